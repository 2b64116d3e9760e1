/*
 * Encrypts the current and the new password of the LoginRequest in the loginRequest property with
 * AESEncryptorHelper, using the secretKey property, and writes the ciphertext back into the same
 * object.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class EncryptPasswdProcessor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(EncryptPasswdProcessor.class);

    /* (non-Javadoc)
     * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
     */
    @Override
    public void process(Exchange exchange) throws CamelException, EntidadExternaException {

        LOGGER.debug("Encrypting pass...");

        LoginRequest loginRequest = exchange.getProperty("loginRequest", LoginRequest.class);
        String key = (String) exchange.getProperty("secretKey");

        // When the request is absent, nothing is done. The values are overwritten in place, so
        // running this step twice on one exchange encrypts the ciphertext again.
        if (loginRequest != null) {
            loginRequest.setUsrPassword(AESEncryptorHelper.encrypt(key, loginRequest.getUsrPassword()));
            loginRequest.setNewUsrPassword(AESEncryptorHelper.encrypt(key, loginRequest.getNewUsrPassword()));
        }

    }
}
