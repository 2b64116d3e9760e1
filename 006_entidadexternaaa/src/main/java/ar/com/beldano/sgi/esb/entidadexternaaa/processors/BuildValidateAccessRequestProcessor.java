/*
 * Returns, as the out body, the ValidateAccess object an earlier step stored in the "validatedata"
 * property, so the caller receives it as the response.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.request.ValidateAccess;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildValidateAccessRequestProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildValidateAccessRequestProcessor.class);

	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building validate access response ...");
		// The typed getProperty yields null when the property is missing, and the out body is then
		// null.
		ValidateAccess data = exchange.getProperty("validatedata", ValidateAccess.class);
		exchange.getOut().setBody(data);
	}

}
