package ar.com.beldano.sgi.esb.ofvirtaa.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
* Logs the caught exception and passes the incoming message on
*/
public class ErrorOfvirtAaProcessor implements Processor {
	
	/**
	 * Logger is per instance and keyed on the runtime class, so subclasses log under their own
	 * name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Log the caught exception
	 */
	@Override
	public void process(Exchange exchange) throws CamelException {
		// Logs only the exception's toString, with no stack trace; logs "null" when no exception
		// was caught.
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		// Passes the incoming message on unchanged as the reply.
		exchange.setOut(exchange.getIn());
	}

}
