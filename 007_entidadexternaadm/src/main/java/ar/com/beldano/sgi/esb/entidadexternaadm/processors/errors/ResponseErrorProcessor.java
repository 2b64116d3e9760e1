/*
 * Turns a failed exchange into an HTTP 500 reply. The body is a single-item envelope holding an
 * error built from the exchange's exceptionObject and caught-exception properties, plus the time
 * elapsed since the initTime header.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors.errors;

import ar.com.beldano.sgi.esb.entidadexternaadm.response.CustomSingleResponse;

import java.util.Calendar;

import org.apache.camel.Exchange;

public class ResponseErrorProcessor {

	private static final String INIT_TIME = "initTime";
	private static final String EXCEPTION_OBJECT = "exceptionObject";
	
	public void buildResponse(Exchange exchange){
		int status = 500;
		exchange.getIn().setHeader(Exchange.HTTP_RESPONSE_CODE, status);
		CustomSingleResponse<Object> response = new CustomSingleResponse<Object>();
		response.setData(buildError(exchange));
		// Elapsed time since the request started
		Long initTimeStamp = (Long) exchange.getIn().getHeader(INIT_TIME);
		// initTime must hold epoch milliseconds; for example, initTime 1000 and now 1250 give a
		// responseTime of 250. The header must be present, because a null Long cannot be unboxed
		// in the subtraction.
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		response.setResponseTime(responseTime);
		//set body out an headers out
		exchange.getIn().setBody(response);
		// Copying the in message to out keeps its headers, including the 500 code, with the new
		// body.
		exchange.setOut(exchange.getIn());
		
	}

	private Object buildError(Exchange exchange) {
		Exception exceptionObject = (Exception) exchange.getProperty(EXCEPTION_OBJECT);
		String message = null;
		// The user message prefers the cause's message, so a wrapped exception reports its
		// underlying reason; errorMessage gets the caught exception's full toString.
		if(exceptionObject.getCause() != null) {
			message = exceptionObject.getCause().getMessage(); 
		}
		else {
			message = exceptionObject.getMessage();
		}
		ar.com.beldano.sgi.esb.entidadexternaadm.response.Error error = new ar.com.beldano.sgi.esb.entidadexternaadm.response.Error();
		error.setUserMessage(message);
		error.setErrorMessage(exchange.getProperty(Exchange.EXCEPTION_CAUGHT).toString());
		return error;
	}

}
