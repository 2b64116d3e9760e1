/*
 * Wraps the current message body in a Response stamped with the milliseconds since the
 * "initTimeStamp" property and makes it the out body. The in headers are copied to the out message
 * so they are kept when the out message replaces the in message.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildResponseEntidadProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildResponseEntidadProcessor.class);
	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("building response object");
		
		// Must be set earlier in the route; a null value makes the subtraction throw
		// NullPointerException, and e.g. 1000 then 1250 gives 250.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		// Elapsed milliseconds, as in BuildResponseProcessor. initTimeStamp must be set earlier,
		// or auto-unboxing throws.
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		
		Response<Object> response = new Response<>();
		response.setResponseTime(responseTime);
		response.setData(exchange.getIn().getBody());
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());
		exchange.getOut().setBody(response);
		
	}
}
