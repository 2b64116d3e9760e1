/*
 * Turns the id header into a Long and puts it alone in a map that becomes the message body, then
 * sets the in message as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UriByIdQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UriByIdQueryProcessor.class);

    private static final String ID = "id";

    public void querySettings(Exchange exchange) throws EntidadExternaException {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        Long id = null;
        try {
            // A non-numeric id is logged and rethrown as EntidadExternaException; a missing id
            // header makes toString throw NullPointerException instead.
            id = Long.parseLong(headers.get(ID).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("El id de entidad debe ser un valor num\u00e9rico", e);
            throw new EntidadExternaException("El id de entidad debe ser un valor num\u00e9rico", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(ID, id);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
