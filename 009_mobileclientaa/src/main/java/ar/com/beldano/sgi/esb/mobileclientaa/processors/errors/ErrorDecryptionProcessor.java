package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Only logs; it sets no response on the exchange.
 */
public class ErrorDecryptionProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);
	
	@Override
	public void process(Exchange exchange) throws Exception {
		
		LOGGER.error("Error desencriptando el token!"); 
		LOGGER.error("---FALTA HACER CORRECTO MANEJO DE TOKENS VIEJOS---");
	}

}
