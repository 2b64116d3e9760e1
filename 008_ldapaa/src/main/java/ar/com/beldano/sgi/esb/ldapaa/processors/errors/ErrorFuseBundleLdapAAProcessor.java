/*
 * Logs the exception that Camel stored on the exchange and then replies with the incoming message
 * as the out message.
 */
package ar.com.beldano.sgi.esb.ldapaa.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorFuseBundleLdapAAProcessor implements Processor{
	
	Logger logger = Logger.getLogger(this.getClass());

	public void process(Exchange exchange) throws CamelException {
		// If no exception is stored under this property, null is logged.
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		exchange.setOut(exchange.getIn());
		
	}

}
