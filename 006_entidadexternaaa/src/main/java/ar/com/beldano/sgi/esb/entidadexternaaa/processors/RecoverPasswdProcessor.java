/*
 * Restores a stored password on the Usuario held in the "usuario" property. The value is
 * AES-decrypted with the "secretKey" property, then Base64-decoded, which reverses an encoding of
 * Base64 first and AES second.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.mobileclientaa.util.Base64Helper;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class RecoverPasswdProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(RecoverPasswdProcessor.class);

	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Decrypting pass...");

		Usuario usuario = (Usuario)exchange.getProperty("usuario");

		String key   = (String) exchange.getProperty("secretKey");

		if(usuario != null) {
			// The decoded value replaces the password on the same object, so later steps reading
			// the property see it; a missing user skips the step.
			usuario.setPassword(Base64Helper.decode(AESEncryptorHelper.decrypt(key, usuario.getPassword())));
		}

	}
	
}
