/*
 * Logs the exception held in the exchange, then sends the incoming message on unchanged as the
 * reply.
 */
package ar.com.beldano.sgi.esb.art.siniestrados.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorFuseBundleARTSiniestradosAAProcessor implements Processor {

	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		// Copies the in message to out, so the caller gets back its original request.
		exchange.setOut(exchange.getIn());
	}

}
