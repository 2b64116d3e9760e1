/*
 * Encrypts, in place, both the current and the new password of the LoginRequest held in the
 * "loginRequest" property, using AESEncryptorHelper and the "secretKey" property.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class EncryptPasswdProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(EncryptPasswdProcessor.class);

	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Encrypting pass...");

		LoginRequest loginRequest = exchange.getProperty("loginRequest", LoginRequest.class);
		String key   = (String) exchange.getProperty("secretKey");

		// When no LoginRequest is stored the step does nothing, so the property stays absent
		// rather than an error being raised.
		if(loginRequest != null) {
			loginRequest.setUsrPassword(AESEncryptorHelper.encrypt(key, loginRequest.getUsrPassword()));
			loginRequest.setNewUsrPassword(AESEncryptorHelper.encrypt(key, loginRequest.getNewUsrPassword()));
		}

	}

}
