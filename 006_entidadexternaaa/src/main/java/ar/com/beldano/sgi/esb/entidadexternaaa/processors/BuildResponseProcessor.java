package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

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

/**
 * Wraps the built token in a Response and, when no error occurred, sets an HTTP Expires header
 * from the token's exp value.
 */
public class BuildResponseProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildResponseProcessor.class);

	/**
	 * exp arrives in the form yyyyMMddHHmmss, for example 20240101120000; the header is written as
	 * an HTTP date, for example Mon, 01 Jan 2024 15:00:00 GMT.
	 */
	private static final String DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";
	private static final String DATE_FORMAT_EXPIRES_HEADER = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
	
	@Override
	public void process(Exchange exchange) throws CamelException {

		LOGGER.debug("building response object");

		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;

		Response<Object> response = new Response<Object>();
		response.setResponseTime(responseTime);

		response.setData(exchange.getProperty("responseBuildTokenProcessor"));

		exchange.getOut().setHeaders(exchange.getIn().getHeaders());

		// The header is only added on success, because without an error code the token property is
		// taken to be a LoginResponse.
		if (null == exchange.getProperty("errorCode"))
		{
			LoginResponse data = (LoginResponse)exchange.getProperty("responseBuildTokenProcessor");
			LOGGER.info("Objeto Response que llega: " + data);
			
			
            // New SimpleDateFormat instances are created on each call because that class is not
            // thread-safe; exp is read in the JVM's default time zone, the header is written in
            // English and in GMT.
            try {
                DateFormat httpDate = new SimpleDateFormat(DATE_FORMAT_EXPIRES_HEADER, Locale.US);
                httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                String formattedDate = getDateConverted(data.getExp(), 
                		new SimpleDateFormat(DATE_FORMAT_EXPIRES_JSON), httpDate);
                exchange.getOut().setHeader("Expires", formattedDate);
            } catch (ParseException e) {
                // the Expires header is left out when the date cannot be parsed
            }
		}
		 
		
		exchange.getOut().setBody(response);
	}
	
	/**
	 * Converts a date string from one format to another; it throws ParseException if the input
	 * does not match the origin format.
	 */
	private String getDateConverted(String data, DateFormat origin, DateFormat target) throws ParseException {
		Date date = origin.parse(data);
		
		return target.format(date);
	}
	
}
