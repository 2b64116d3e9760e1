package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Logs the caught exception and returns the incoming message as the reply.
 */
public class ErrorMobileClientAaProcessor implements Processor{

	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));
		
		//Set the exchange OUT and copy the headers of the IN
		exchange.setOut(exchange.getIn());

	}

}
