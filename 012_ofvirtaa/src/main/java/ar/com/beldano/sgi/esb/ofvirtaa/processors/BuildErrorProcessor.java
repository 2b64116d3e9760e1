/*
 * Turns the errorCode and errorMessage exchange properties into an ErrorLoginResponse set as the
 * out body, and picks the HTTP status from the code.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.ofvirtaa.util.AlreadyHandledException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildErrorProcessor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(BuildErrorProcessor.class);

    public void process(Exchange exchange) throws CamelException, AlreadyHandledException {

        LOGGER.debug("building error object");
        ErrorLoginResponse errorResponseCode = new ErrorLoginResponse();

        // Both casts need String properties; a numeric errorCode would throw ClassCastException.
        errorResponseCode.setErrNumber((String)exchange.getProperty("errorCode"));
        errorResponseCode.setErrMessage((String)exchange.getProperty("errorMessage"));

        // The code is matched as a string: 401 and 403 pass through, and any other value, such as
        // 404, becomes 500. A null code makes the string switch throw NullPointerException.
        switch(errorResponseCode.getErrNumber()) {
            case "401":
                exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 401);
                break;
            case "403":
                exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 403);
                break;
            default:
                exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 500);
        }
        exchange.getOut().setBody(errorResponseCode);
    }

}
