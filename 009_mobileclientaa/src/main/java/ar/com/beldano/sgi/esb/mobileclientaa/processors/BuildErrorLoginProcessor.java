package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AlreadyHandledException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Builds the error body for login failures and then stops normal processing of the exchange.
 */
public class BuildErrorLoginProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildErrorLoginProcessor.class);

	@Override
	public void process(Exchange exchange) throws CamelException, AlreadyHandledException {

		LOGGER.debug("building error object");

		// Obtiene las properties necesarias para enviar el response de error.
		ErrorLoginResponse errorLogin = new ErrorLoginResponse();
		errorLogin.setErrNumber((String) exchange.getProperty("errorCode"));
		errorLogin.setErrMessage((String) exchange.getProperty("errorMessage"));
		errorLogin.setErrInfo(exchange.getProperty("errorInfo", Map.class));
	
		// The HTTP status set with the error (httpCode, as MobileWidgetUtil.webExceptionHandler
		// leaves it) wins. Without it only the exact code "403" yields 403; any other code,
		// including a null errorCode, is answered with 401.
		String httpCode = exchange.getProperty("httpCode", String.class);
		if (httpCode != null) {
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, Integer.valueOf(httpCode));
		} else if("403".equals(errorLogin.getErrNumber())) {
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 403);
		}else {
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 401);
		}
		
		// Construye el ErrorResponse para enviar al cliente.
		exchange.getOut().setBody(errorLogin);
		
		// Thrown on purpose after the out message is fully set, so the route can stop without the
		// exception handling replacing this body.
		throw new AlreadyHandledException();
	}

}
