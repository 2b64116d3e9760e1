package ar.com.beldano.sgi.esb.entidadexternaaa.processors.errors;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Camel error step for token decryption failures; it only logs and leaves the body, headers and
 * HTTP status untouched.
 */
public class ErrorDecryptionProcessor implements Processor {

	/**
	 * This logger is registered under ErrorTokenProcessor, so these lines appear under that
	 * category.
	 */
	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);

	@Override
	public void process(Exchange exchange) throws Exception {
		
		LOGGER.error("Error desencriptando el token!");
		//TODO: ESTE DECRYPTION puede devolver un error cuando tratan de acceder con un token viejo
		LOGGER.error("---FALTA HACER CORRECTO MANEJO DE TOKENS VIEJOS---");
	}

}
