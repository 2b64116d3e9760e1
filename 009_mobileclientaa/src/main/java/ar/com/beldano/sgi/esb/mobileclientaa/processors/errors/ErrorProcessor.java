/*
 * Turns a caught exception into an HTTP 500 reply whose body wraps a fixed user message, the
 * exception text and the elapsed time. It needs initTimeStamp as epoch milliseconds and the
 * caught-exception property to be set. It logs the requested URI but only whether a token was
 * present, not the token itself.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorProcessor.class);
	private static final String ERROR_MESSAGE = "Ha ocurrido un error inesperado";
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		Long initTimeStamp 	= (Long) exchange.getProperty("initTimeStamp");
		// Elapsed time since the route started: a start of 1000 and a current time of 1250 give
		// 250 ms.
		Long responseTime		= Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		
		LOGGER.error("Endpoint Solicitado: " + exchange.getIn().getHeader(Exchange.HTTP_URI));
		LOGGER.error("Token: " + (null != exchange.getProperty("originalToken") ? "****" : "]null["));
		Exception ex = exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class);
		LOGGER.error(ex.getMessage(), ex);
		
		ErrorResponse error = new ErrorResponse();
		error.setUserMessage(ERROR_MESSAGE);
		error.setErrorMesage(ex.getMessage());
		
		Response<ErrorResponse> response = new Response<ErrorResponse>();
		response.setResponseTime(responseTime);
		response.setData(error);
		
		exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 500);
		exchange.getOut().setBody(response);
	}

}
