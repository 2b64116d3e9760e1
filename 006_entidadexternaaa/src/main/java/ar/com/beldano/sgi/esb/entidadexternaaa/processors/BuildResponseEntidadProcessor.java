/*
 * Wraps the incoming body in a Response together with the time elapsed since the "initTimeStamp"
 * property, and makes that Response the out body.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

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

		// The property must be a Long set earlier; if it is absent, unboxing in the subtraction
		// throws a NullPointerException. For example, a start of 1000 with a current time of 1250
		// gives 250.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		
		// Elapsed milliseconds, as in BuildResponseProcessor.
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;

		Response<Object> response = new Response<Object>();
		response.setResponseTime(responseTime);
		
		response.setData(exchange.getIn().getBody());
		
		// Headers are copied explicitly because a new out message does not inherit them.
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());

		exchange.getOut().setBody(response);
	}
}
