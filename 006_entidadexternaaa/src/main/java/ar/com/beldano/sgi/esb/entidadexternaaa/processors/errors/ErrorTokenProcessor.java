/*
 * Builds the HTTP error reply for token failures, using the same Response and ErrorLoginResponse
 * shape as ErrorProcessor. The code, message and status come only from exchange properties, and it
 * also reports the elapsed time. It logs the requested URI and whether a token property exists.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors.errors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);

	public void process(Exchange exchange) throws CamelException,EntidadExternaException {
		// The route must set "initTimeStamp" as a Long before this runs, or unboxing fails.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		
		LOGGER.info("Endpoint Solicitado: " + exchange.getIn().getHeader(Exchange.HTTP_URI));
		// Logs only whether the token is present, never the token value itself.
		LOGGER.info("Token presente: " + (exchange.getProperty("token") != null));
		
		ErrorLoginResponse error = new ErrorLoginResponse();
		// errInfo is never set here, so it stays null in this reply.
		error.setErrNumber((String) exchange.getProperty("errorCode"));
		error.setErrMessage((String) exchange.getProperty("errorMessage"));
		Response<ErrorLoginResponse> response = new Response<ErrorLoginResponse>();
	    response.setResponseTime(responseTime);
	    response.setData(error);
	    exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE,  (String) exchange.getProperty("httpCode"));
	    exchange.getOut().setBody(response);
	}

}
