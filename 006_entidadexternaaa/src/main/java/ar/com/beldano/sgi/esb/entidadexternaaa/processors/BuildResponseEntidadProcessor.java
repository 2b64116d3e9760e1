package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Wraps the current body in a Response and times it from "initTimeStamp".
 */
public class BuildResponseEntidadProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildResponseEntidadProcessor.class);

	private static final int ONE_DAY = 86400000;

	@Override
	public void process(Exchange exchange) throws CamelException {

		LOGGER.debug("building response object");

		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		
		// One day is added on top of the elapsed time; for example, if 200 ms have passed, the
		// reported value is 86400200.
		Long timeStamp = (Calendar.getInstance().getTimeInMillis() + ONE_DAY) - initTimeStamp;

		Response<Object> response = new Response<Object>();
		response.setResponseTime(timeStamp);
		
		response.setData(exchange.getIn().getBody());
		
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());

		exchange.getOut().setBody(response);
	}
}
