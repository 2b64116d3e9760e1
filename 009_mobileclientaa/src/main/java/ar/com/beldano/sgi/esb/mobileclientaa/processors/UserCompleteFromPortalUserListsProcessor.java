package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Completa el usuario web con los datos (contra, inte) del xml de usuario portal recibido en el body.
 */
public class UserCompleteFromPortalUserListsProcessor implements Processor {

    /**
     * Body must be an XML string; "usuario" must already hold a LoginAuthClientWeb or setContra
     * throws.
     */
    private static final Logger LOGGER = Logger.getLogger(UserCompleteFromPortalUserListsProcessor.class);


    @Override
    public void process(Exchange exchange) throws CamelException, WebUserException {
    	
    	String portalUsersString = (String) exchange.getIn().getBody();
        
        Map<String, Object> portalUser = getPortalUser(portalUsersString);
        
        LoginAuthClientWeb usuario = exchange.getProperty("usuario", LoginAuthClientWeb.class);   


        usuario.setContra((String) portalUser.get("contra"));
        usuario.setInte((String) portalUser.get("inte"));

        exchange.setProperty("usuarioPortal", portalUser);
    }

    /**
     * Extracts contra, inte, fechabaja and fechaingreso by text search; absent tags leave the key
     * out of the map.
     */
    private Map<String, Object> getPortalUser(String xml) {
    	Map<String, Object> user = new HashMap<String, Object>();
    	
    	addPropertyFromXml(user, "contra", xml);
    	addPropertyFromXml(user, "inte", xml);
    	addPropertyFromXml(user, "fechabaja", xml);
    	addPropertyFromXml(user, "fechaingreso", xml);
    	
    	return user;
    }
    
    private void addPropertyFromXml(Map<String, Object> map, String propertyName, String xml) {
    	
    	// Takes the text between the last opening tag before the first closing tag, e.g.
    	// "<inte>7</inte>" gives "7" and an empty element gives "".
    	if (xml.contains("</" + propertyName + ">")) {
	    	map.put(propertyName, xml.substring(0, xml.indexOf("</" + propertyName + ">"))
	    	.split("<" + propertyName + ">", -1)[1]);
    	}
    }
    
    
}
