/*
 * Error-route step that logs the exception Camel caught and copies the in message to out, so the
 * reply carries the original request.
 */
package ar.com.beldano.sgi.esb.database.users.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorFuseBundleDatabaseUserAAProcessor implements Processor {

	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));

		exchange.setOut(exchange.getIn());
	}
}
