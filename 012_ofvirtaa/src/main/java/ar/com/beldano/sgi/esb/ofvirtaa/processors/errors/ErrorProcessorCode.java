/*
 * Camel processor that turns the exception caught by the route into an HTTP 500 reply. The reply
 * body is a Response wrapping an ErrorResponse and carries the time elapsed since the request
 * began.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors.errors;

import ar.com.beldano.sgi.esb.ofvirtaa.response.ErrorResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * 
 * Builds a 500 response from the caught exception
 * 
 */
public class ErrorProcessorCode implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorProcessorCode.class);
	
	private static final String ERROR_MESSAGE = "Ha ocurrido un error inesperado";
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		// An earlier step must have stored the start time in milliseconds under initTimeStamp, or
		// unboxing it throws a NullPointerException; for example, a start of 1000 and a now of
		// 1250 give a responseTime of 250.
		Long initTimeStamp =  (Long) exchange.getProperty("initTimeStamp");
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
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
