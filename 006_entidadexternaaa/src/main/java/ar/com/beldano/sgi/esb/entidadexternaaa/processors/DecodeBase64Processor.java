/*
 * Replaces the login name of the LoginRequest in the in body with its Base64-decoded value,
 * changing the body in place.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.Base64Helper;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class DecodeBase64Processor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(DecodeBase64Processor.class);

	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Decoding base64 Login");
		LoginRequest loginRequest = (LoginRequest)exchange.getIn().getBody();

		// No out message is set, so the same LoginRequest object, now with the decoded name,
		// continues down the route.
		loginRequest.setUsrLoginName(Base64Helper.decode(loginRequest.getUsrLoginName()));

	}

}
