/*
 * Restores the readable password of the Usuario in the usuario property, using the secretKey
 * property and replacing the value in place; when there is no user, nothing happens.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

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

	/* (non-Javadoc)
	 * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
	 */
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {

		 LOGGER.debug("Decrypting pass...");

		 Usuario usuario = (Usuario) exchange.getProperty("usuario");
		 String key = (String) exchange.getProperty("secretKey");
		 
		 if(usuario != null){
			 // AES decryption comes first and Base64 decoding is applied to its output, so the
			 // stored value must be the AES ciphertext of Base64 text.
			 usuario.setPassword((Base64Helper.decode(AESEncryptorHelper.decrypt(key, usuario.getPassword()))));
		 }
		
	}

}
