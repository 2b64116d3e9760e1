/*
 * Logs the exception Camel recorded on the exchange and answers with the incoming message
 * unchanged.
 */
package ar.com.beldano.sgi.esb.proveedoresaa.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorProveedoresAaProcessor implements Processor {

	Logger logger = Logger.getLogger(getClass());
	
	public void process(Exchange exchange) throws CamelException {

		this.logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		// Sends the inbound message back as the reply.
		exchange.setOut(exchange.getIn());
		
	}

}
