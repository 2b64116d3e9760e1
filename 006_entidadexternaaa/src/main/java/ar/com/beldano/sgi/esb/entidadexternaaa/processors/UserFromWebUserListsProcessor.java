/*
 * Copies the first user record from a list of maps in the message body into a LoginAuthClientWeb
 * and stores it in the exchange property "usuario" for later route steps; fillUser does the
 * field-by-field copy with casts and reformats the birth date.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class UserFromWebUserListsProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(UserFromWebUserListsProcessor.class);
	
	@Override
	public void process(Exchange exchange) throws CamelException, WebUserException {
		LoginAuthClientWeb user = null;
		
		LOGGER.debug("Get User from Users List Web");
		// The body must be a non-empty list of maps keyed by user field names; an empty list makes
		// get(0) throw, and only the first element is ever read.
		List<LinkedHashMap<String,Object>> users = (ArrayList)exchange.getIn().getBody();

		//obtengo el primer documento de la lista de objetos
		LOGGER.debug("Convert body first element to LoginAuthClientWeb");
		user = fillUser(users.get(0));
		
		LOGGER.debug("Hold LoginAuthClientWeb to 'usuario' property into exchange.");
		//guardo en la variable el usuario
		exchange.setProperty("usuario",  user);
		
	}
	
	/***
	 * crea y completa el objeto LoginAuthClientWeb
	 */
	private LoginAuthClientWeb fillUser(LinkedHashMap<String, Object> data){
		LoginAuthClientWeb user = null;
		// A null map yields a null user, which process still stores in "usuario".
		if(null != data){
			LOGGER.debug("Init fill user object.");
			user = new LoginAuthClientWeb();
			// id_user, docu_nro and passNew must be stored as Integer and the other fields as
			// String, or the cast throws ClassCastException and the copy stops.
			user.setId_user((Integer)data.get("id_user"));
			user.setNombre((String)data.get("nombre"));
			user.setApellido((String)data.get("apellido"));
			user.setDocu_tipo((String)data.get("docu_tipo"));
			user.setDocu_nro((Integer)data.get("docu_nro"));
			user.setSexo((String)data.get("sexo"));
			user.setEmail((String)data.get("email"));
			user.setEstado((String)data.get("estado"));
			if(null != data.get("naci_fecha")){
				try{
					String nacim = (String)data.get("naci_fecha");
					DateFormat format = new SimpleDateFormat("dd/MM/yyyy");					
					DateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");					
					// Turns dd/MM/yyyy text into the eight-digit yyyyMMdd form; on a parse failure
					// the exception is dropped, nacimiento stays unset and the remaining fields
					// are still copied.
					Date date = format.parse(nacim);
					String formattedDate=targetFormat.format(date); 
					user.setNacimiento(formattedDate);
				}catch(ParseException e){
				}				
			}
			user.setPassNew((Integer)data.get("passNew"));
			user.setContra((String)data.get("contra"));
			user.setInte((String)data.get("inte"));
			user.setPolizaLife((String)data.get("polizaLife"));
			user.setPolizaSeguros((String)data.get("polizaSeguros"));
			LOGGER.debug("End fill user object: " + user);
		}
		return user;		
	}
	
}
