/*
 * Logs a decryption failure without revealing the token, writing "****" when originalToken is set
 * and "]null[" otherwise, and leaves the exchange unchanged.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorDecryptionProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);
	
	@Override
	public void process(Exchange exchange) throws Exception {
		
		String originalToken = (String) exchange.getProperty("originalToken");
		LOGGER.error("Error desencriptando el token! Token: " + (null != originalToken ? "****" : "]null[")); 
		LOGGER.error("---FALTA HACER CORRECTO MANEJO DE TOKENS VIEJOS---");
	}

}
