/*
 * Camel bean with a render step that reads and changes nothing on the exchange.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public final class RendererUtil {

    private static final Logger logger = Logger.getLogger(RendererUtil.class);

    public void render(Exchange exchange) throws InterruptedException, CamelException {
    }
}
