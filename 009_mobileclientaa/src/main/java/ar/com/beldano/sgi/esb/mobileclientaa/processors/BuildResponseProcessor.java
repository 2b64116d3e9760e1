/*
 * Wraps the token result in the property "responseBuildTokenProcessor" in a Response stamped with
 * elapsed milliseconds and makes it the out body. When no "errorCode" property exists, it also
 * turns the token's exp into an HTTP Expires header. In headers are copied to the out message
 * first, so Expires is added on top of them.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildResponseProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildResponseProcessor.class);
	
	private static final String DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";
	private static final String DATE_FORMAT_EXPIRES_HEADER = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
		
	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("building response object");
		
		// initTimeStamp must be set earlier; a null makes unboxing throw NullPointerException, and
		// e.g. 1000 then 1250 gives a responseTime of 250.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		
		Response<Object> response = new Response<>();
		response.setResponseTime(responseTime);
		response.setData(exchange.getProperty("responseBuildTokenProcessor"));
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());
		
		
		// A null errorCode is the success path; the property is then cast to LoginResponse, so any
		// other type throws ClassCastException.
		if (null == exchange.getProperty("errorCode")) {
						
			LoginResponse data = (LoginResponse) exchange.getProperty("responseBuildTokenProcessor");
			LOGGER.info("Objeto Response que llega: " + data);
			
			// exp is parsed with yyyyMMddHHmmss in the JVM default time zone and written in GMT,
			// so the header hour is shifted by that zone's offset; an unparseable exp leaves
			// Expires unset, and a null exp throws NullPointerException, which is not caught.
			try {
				//Transformo a un formato que se acepte para el header (fecha HTTP, en inglés y en GMT)
				DateFormat httpDate = new SimpleDateFormat(DATE_FORMAT_EXPIRES_HEADER, Locale.US);
				httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
				String formattedDate = getDateConverted(data.getExp(), new SimpleDateFormat(DATE_FORMAT_EXPIRES_JSON), httpDate);
				exchange.getOut().setHeader("Expires",formattedDate);			
			} catch (ParseException e) {
				//nothing to make 
				}	
			
		}
		
		exchange.getOut().setBody(response);
		
	}

	 /**
	  * DateFormat.parse(String) reads from the start of the text and may stop before the end, so
	  * trailing characters after a valid prefix are ignored.
	  */
	 private  String getDateConverted (String data, DateFormat origin, DateFormat target) throws ParseException {
		 Date date = origin.parse(data);
		 return target.format(date);
	 }
}
