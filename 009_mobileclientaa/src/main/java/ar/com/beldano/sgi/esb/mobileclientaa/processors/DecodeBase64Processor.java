/*
 * Replaces the login name in the LoginRequest In body with its Base64-decoded text, changing that
 * object in place so later steps read the decoded name from the same body. A body that is not a
 * LoginRequest fails the cast, and a null body throws NullPointerException.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.Base64Helper;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class DecodeBase64Processor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(DecodeBase64Processor.class);

    /* (non-Javadoc)
     * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
     */
    @Override
    public void process(Exchange exchange) throws CamelException {

        LOGGER.debug("Decoding base64 Login");

        LoginRequest loginRequest = (LoginRequest) exchange.getIn().getBody();
        loginRequest.setUsrLoginName(Base64Helper.decode(loginRequest.getUsrLoginName()));

    }

}
