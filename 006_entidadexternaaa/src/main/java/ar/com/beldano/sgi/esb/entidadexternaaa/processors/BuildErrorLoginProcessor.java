/*
 * Turns the "errorCode" and "errorMessage" exchange properties into an ErrorLoginResponse body and
 * sets the HTTP status. It then throws AlreadyHandledException, which ends normal processing with
 * the response already in place.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AlreadyHandledException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildErrorLoginProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildErrorLoginProcessor.class);

	@Override
	public void process(Exchange exchange) throws CamelException, AlreadyHandledException {

		LOGGER.debug("building error object");

		ErrorLoginResponse errorLogin = new ErrorLoginResponse();

		errorLogin.setErrNumber((String) exchange.getProperty("errorCode"));
		errorLogin.setErrMessage((String) exchange.getProperty("errorMessage"));

		// Only the exact string "403" yields status 403. Any other code, including a missing one,
		// yields 401.
		if ("403".equals(errorLogin.getErrNumber())) {
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 403);
		} else {
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 401);
		}
		exchange.getOut().setBody(errorLogin);

		throw new AlreadyHandledException();
	}
}
