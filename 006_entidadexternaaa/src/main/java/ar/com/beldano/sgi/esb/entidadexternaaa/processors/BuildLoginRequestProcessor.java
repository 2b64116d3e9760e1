/*
 * Builds a LoginRequest from the token payload map in the "payload" property, taking the "sub"
 * claim as the login name and "smg-canal" as the canal. The request is published both as the
 * "loginRequest" property and as the out body.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildLoginRequestProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildLoginRequestProcessor.class);
	private static final String JWT_ATR_SUB = "sub";
	private static final String JWT_CANAL = "smg-canal";

	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {

		LOGGER.debug("Building login response from token...");
		
		@SuppressWarnings("unchecked")
		Map<String, Object> payload = exchange.getProperty("payload", Map.class);

		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUsrLoginName((String) payload.get(JWT_ATR_SUB));
		loginRequest.setCanal((String)payload.get(JWT_CANAL));
		
		exchange.setProperty("loginRequest", loginRequest);

		// Writing to getOut starts a new message, so this step does not carry the incoming headers
		// forward.
		exchange.getOut().setBody(loginRequest);
	}
}
