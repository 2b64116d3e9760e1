/*
 * Camel bean step that replaces the in message body with a new, empty HashMap.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.beldano.sgi.esb.apimobile.flow.model.InboundRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public final class ResponseRendererUtil {

    private static final Logger logger = Logger.getLogger(ResponseRendererUtil.class);

    /**
     * Setea un mapa vacío como cuerpo del mensaje
     */
    public void checkUri(@Body Object body, Exchange exchange) throws InterruptedException, CamelException {
        // Both properties are cast to InboundRequest, so a property of another type throws
        // ClassCastException before the body is set.
        InboundRequest request = (InboundRequest) exchange.getProperty("in_request");
        InboundRequest config = (InboundRequest) exchange.getProperty("uri_rule_conf");

        Map<String, Object> result = new HashMap<>();

        exchange.getIn().setBody(result);
    }

}
