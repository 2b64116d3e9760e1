/*
 * Validates a login by opening a JDBC connection with the caller's username and password; if the
 * database accepts them, the user is valid. Host, port, database name, driver class and URL
 * template come from exchange properties, and the credentials come from the "mapBody" map. The
 * boolean result is stored as the "userValid" property, which BuildTokenUserProcessor reads on
 * login. Any failure, including rejected credentials that make the driver throw, is rethrown
 * wrapped in CamelException instead of yielding false.
 */
package ar.com.beldano.sgi.esb.database.users.bean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class VerifyUserPassDatabaseProcessor implements Processor {
	
	private static final Logger LOGGER = Logger.getLogger(VerifyUserPassDatabaseProcessor.class);
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Verifying Database User and Password...");

		// PREPARE
		// Prepare Database Properties 
		Map<String, String> dbprops = new HashMap<String, String>();
		Map<String, Object> user = (Map<String, Object>) exchange.getProperty("mapBody");
		dbprops.put("serverIP", (String) exchange.getProperty("dnsipdatabase"));
		dbprops.put("serverPort", (String) exchange.getProperty("portdatabase"));
		dbprops.put("database.name", (String) exchange.getProperty("database.name"));
		dbprops.put("database.driver", (String) exchange.getProperty("database.driver"));
		dbprops.put("database.url", (String) exchange.getProperty("database.url"));
		dbprops.put("username", (String) user.get("username"));
		dbprops.put("password", (String) user.get("password"));
		// Debugging
		Iterator<String> keys = dbprops.keySet().iterator();
		while(keys.hasNext()){
			String key = keys.next();
			String value = dbprops.get(key);
			// Logs each setting at info level, masking the password and printing "__[NULL]__" for
			// missing values.
			LOGGER.info("Clave: "+ key + " value: " + (null != value ? (key.equals("password") ? "********" : value) : "__[NULL]__"));
		}

		try {			
			// CONNECT TO THE DATABASE AND SET PROPERTY "userValid"
			exchange.setProperty("userValid", testDatbaseConnection(dbprops));
		} catch (Exception e) {
			throw new CamelException(e);
		}
	}

	/**
	 * Connects to the Database and returns whether the user could connect.
	 * @param dbprops
	 * @throws Exception
	 */
	private boolean testDatbaseConnection(Map<String, String> dbprops) throws Exception {
		Connection connection = null;
		// DEFAULT FALSE
		boolean isValidUser = false;
		
		try {
			
			// Load the JDBC driver
			Class.forName(dbprops.get("database.driver"));

			// Create a connection to the database
			String dburl = dbprops.get("database.url");
			dburl = dburl.replace("{server}", dbprops.get("serverIP"));
			dburl = dburl.replace("{port}", dbprops.get("serverPort"));
			dburl = dburl.replace("{databasename}", dbprops.get("database.name"));
			LOGGER.info("Database URL: "+dburl);
			
			connection = DriverManager.getConnection(dburl,  dbprops.get("username"), dbprops.get("password"));
			// DriverManager reports failure by throwing, so a null connection is an unusual case;
			// it leaves the result false.
			if (null != connection) {
				isValidUser = true;
				LOGGER.debug("User " + dbprops.get("username") + " is valid in database!");
			} else {
				LOGGER.error("Database Security Module: Connection to Sybase database failed!!!");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The connection exists only to test the credentials and is closed whenever it was
			// opened; a failure while closing propagates as an SQLException.
			try{	
			  if(connection != null){
			      connection.close();
			  }
			}catch(SQLException e){
			  throw e;
			}
		}
		return isValidUser;
	}
}
