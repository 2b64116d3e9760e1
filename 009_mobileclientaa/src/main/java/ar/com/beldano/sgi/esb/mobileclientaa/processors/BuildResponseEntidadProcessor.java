package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildResponseEntidadProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildResponseEntidadProcessor.class);
	/**
	 * This is one day in milliseconds: 24*60*60*1000 = 86,400,000. It still fits in an int.
	 */
	private static final int ONE_DAY = 24*60*60*1000;
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("building response object");
		
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		// Elapsed time plus ONE_DAY. For example, 120 ms elapsed gives 86,400,120. initTimeStamp
		// must be set earlier, or auto-unboxing throws.
		Long timeStamp = (Calendar.getInstance().getTimeInMillis()+ONE_DAY) - initTimeStamp;
		
		Response<Object> response = new Response<>();
		response.setResponseTime(timeStamp);
		response.setData(exchange.getIn().getBody());
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());
		exchange.getOut().setBody(response);
		
	}
}
