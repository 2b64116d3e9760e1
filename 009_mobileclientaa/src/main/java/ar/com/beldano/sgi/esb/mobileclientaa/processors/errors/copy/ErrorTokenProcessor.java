package ar.com.beldano.sgi.esb.mobileclientaa.processors.errors.copy;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.Calendar;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Builds the response for token failures: 401 with code 107 by default, or 400 echoing the
 * upstream code and message when it is "110".
 */
public class ErrorTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);
	private static final String ERROR_CODE_TOKEN = "107";
	private static final String ERROR_MSG = "Token expirado o inválido";

	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		// Requires the "initTimeStamp" property, or unboxing throws before a response is built.
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		Long timeStamp = Calendar.getInstance().getTimeInMillis() - initTimeStamp;

		LOGGER.info("Endpoint Solicitado: " + exchange.getIn().getHeader("CamelHttpUri"));
		LOGGER.info("Token: " + (null != exchange.getProperty("token") ? "****" : "]null["));

		// Both properties may be absent; a null errorCode falls through to the default 401 branch.
		String errorCode = (String) exchange.getProperty("errorCode", String.class);
		String errorMessage = (String) exchange.getProperty("errorMessage", String.class);

		Integer status = 401;
		ErrorLoginResponse error = new ErrorLoginResponse();
		// Only the exact code "110" is passed through; any other code, including empty, is
		// replaced by code 107 with the fixed message.
		if (errorCode != null && !errorCode.isEmpty() && errorCode.equals("110")) {
			error.setErrNumber(errorCode);
			error.setErrMessage(errorMessage);
			status = 400;
		} else {
			error.setErrNumber(ERROR_CODE_TOKEN);
			error.setErrMessage(ERROR_MSG);
		}

		Response<ErrorLoginResponse> response = new Response<>();
		response.setResponseTime(timeStamp);
		response.setData(error);

		exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, status);

		exchange.getOut().setBody(response);
	}

}
