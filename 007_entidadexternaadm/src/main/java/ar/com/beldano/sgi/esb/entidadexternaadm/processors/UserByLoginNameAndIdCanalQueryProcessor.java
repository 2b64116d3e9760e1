/*
 * Reads loginName and idCanal from headers into a map that becomes the message body, failing the
 * exchange when idCanal is not numeric, then sets the in message as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UserByLoginNameAndIdCanalQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UserByLoginNameAndIdCanalQueryProcessor.class);

    private static final String LOGIN_NAME = "loginName";
    private static final String ID_CANAL = "idCanal";

    public void querySettings(Exchange exchange) throws EntidadExternaException {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        // Both headers are required: a missing one makes toString throw NullPointerException.
        String loginName = headers.get(LOGIN_NAME).toString();
        Long idCanal = null;
        try {
            // For example "12" gives 12L, while "12a" is logged at error level and rethrown as
            // EntidadExternaException.
            idCanal = Long.parseLong(headers.get(ID_CANAL).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("El id de canal debe ser un valor numer\u00edco", e);
            throw new EntidadExternaException("El id de canal debe ser un valor numer\u00edco", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(LOGIN_NAME, loginName);
        map.put(ID_CANAL, idCanal);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
