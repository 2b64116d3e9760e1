package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors.copy;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Turns any caught exception into a generic HTTP 500 response wrapped in Response.
 */
public class ErrorProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorProcessor.class);

	private static final String ERROR_MESSAGE = "Ha ocurrido un error inesperado";

	@Override
	public void process(Exchange exchange) throws CamelException {
		// Requires the "initTimeStamp" property; if it is missing, unboxing throws a
		// NullPointerException before any logging happens.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long timeStamp = Calendar.getInstance().getTimeInMillis() - initTimeStamp;

		LOGGER.error("Endpoint Solicitado: " + exchange.getIn().getHeader("CamelHttpUri"));
		LOGGER.error("Token: " + (null != exchange.getProperty("token") ? "****" : "]null["));

		// Assumes Camel stored the exception under "CamelExceptionCaught"; a null here fails on
		// ex.getMessage().
		Exception ex = exchange.getProperty("CamelExceptionCaught", Exception.class);
		LOGGER.error(ex.getMessage(), ex);
		ErrorResponse error = new ErrorResponse();
		error.setUserMessage(ERROR_MESSAGE);
		// The raw exception message reaches the client next to the fixed user message.
		error.setErrorMesage(ex.getMessage());

		Response<ErrorResponse> response = new Response<>();
		response.setResponseTime(timeStamp);
		response.setData(error);
		exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 500);
		exchange.getOut().setBody(response);
	}

}
