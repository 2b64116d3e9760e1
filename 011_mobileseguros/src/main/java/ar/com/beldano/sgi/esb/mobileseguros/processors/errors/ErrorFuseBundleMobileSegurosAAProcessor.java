/*
 * Logs at error level the exception Camel recorded on the exchange, then passes the incoming
 * message on as the outgoing message.
 */
package ar.com.beldano.sgi.esb.mobileseguros.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorFuseBundleMobileSegurosAAProcessor implements Processor {
	Logger logger = Logger.getLogger(this.getClass());
	@Override
	public void process(Exchange exchange) throws CamelException {
		
		// Logs null when the exchange holds no caught exception.
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		exchange.setOut(exchange.getIn());
	}

}
