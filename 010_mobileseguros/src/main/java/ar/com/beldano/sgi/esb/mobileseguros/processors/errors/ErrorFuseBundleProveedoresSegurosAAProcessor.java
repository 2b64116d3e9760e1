/*
 * Camel error-route step that logs the exception stored under the caught-exception property, then
 * passes the incoming message through unchanged.
 */
package ar.com.beldano.sgi.esb.mobileseguros.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ErrorFuseBundleProveedoresSegurosAAProcessor implements Processor {
    Logger logger = Logger.getLogger(getClass());

    public void process(Exchange exchange) throws CamelException {

        logger.error(exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class));

        // Reusing the inbound message as the outbound one keeps the original body and headers
        // downstream.
        exchange.setOut(exchange.getIn());
    }
}
