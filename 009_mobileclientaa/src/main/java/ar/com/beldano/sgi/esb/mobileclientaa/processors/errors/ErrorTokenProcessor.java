/*
 * Builds the reply for token failures: an ErrorLoginResponse wrapped with the time elapsed since
 * initTimeStamp. Only errorCode "110" keeps its own code and the errorMessage property, and it
 * returns HTTP 400. Any other code, including none, becomes code 107 with the fixed
 * expired-or-invalid message and HTTP 401.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors;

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
	private static final String ERROR_CODE_TOKEN	= "107";
	private static final String ERROR_MSG	= "Token expirado o inv\u00e1lido";
	
	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;

		LOGGER.info("Endpoint Solicitado: " + exchange.getIn().getHeader(Exchange.HTTP_URI));
		LOGGER.info("Token: " + (null != exchange.getProperty("originalToken") ? "****" : "]null["));
		String errorCode = exchange.getProperty("errorCode", String.class);
		String errorMessage = exchange.getProperty("errorMessage", String.class);
		Integer status;
		ErrorLoginResponse error = new ErrorLoginResponse();
		
		// For example, errorCode "105" takes the else branch and replies 107 with status 401,
		// dropping the given message.
		if( (errorCode !=null )  && (!errorCode.isEmpty()) && (errorCode.equals("110"))){
			error.setErrNumber(errorCode);
			error.setErrMessage(errorMessage);
			status = 400;
		} else {
			error.setErrNumber(ERROR_CODE_TOKEN);
			error.setErrMessage(ERROR_MSG);
			status = 401;
			
		}
		
		Response<ErrorLoginResponse> response = new Response<ErrorLoginResponse>();
		response.setResponseTime(responseTime);
		response.setData(error);

		// The status and body are set on the out message, which Camel sends as the reply in place
		// of the in message.
		exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, status);
		exchange.getOut().setBody(response);
	}
}
