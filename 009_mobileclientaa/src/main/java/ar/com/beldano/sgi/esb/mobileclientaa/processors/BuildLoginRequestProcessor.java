package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Esta clase se encarga de construir el objeto {@link LoginRequest} a partir del 
 * JWT recibido desde el cliente.
 */
public class BuildLoginRequestProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildLoginRequestProcessor.class);
	
	/** Claim del payload correspondiente al usuario. */
	private static final String JWT_ATR_SUB = "sub";
	
	/** Claim del payload correspondiente al canal. */
	private static final String JWT_CANAL = "smg-canal";
	
	
	/**
	 * Constructor 
	 */
	public BuildLoginRequestProcessor() {
		super();
	}


	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building login response from token...");
		
		// Obtiene las properties necesarias para generar el objeto response
		Map<String,Object> payload = exchange.getProperty("payload", Map.class);
		
		LoginRequest loginRequest = new LoginRequest();
	
		// The user name comes from the sub claim and the canal from smg-canal. If the payload
		// property is missing, these calls throw a NullPointerException.
		loginRequest.setUsrLoginName((String) payload.get(JWT_ATR_SUB));
		loginRequest.setCanal((String) payload.get(JWT_CANAL));
		
		exchange.setProperty("loginRequest", loginRequest);
		// The request is both stored as a property and set as the body, so later steps can read it
		// from either place.
		exchange.getOut().setBody(loginRequest);
	}

}
