/*
 * Builds a query map of loginName, idCanal and incluyeBajas from headers, sets it as the message
 * body, then sets the in message as the out message. loginName is required, idCanal is optional
 * but must be numeric when given, and incluyeBajas falls back to 0.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UsersCanalesQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UsersCanalesQueryProcessor.class);

    private static final String ID_CANAL = "idCanal";
    private static final String LOGIN_NAME = "loginName";
    private static final String INCLUYE_BAJAS = "incluyeBajas";

    public void querySettings(Exchange exchange) throws EntidadExternaException {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        Long idCanal = null;
        Integer incluyeBajas = 0;
        String loginName = null;

        // A missing loginName header throws NullPointerException from toString.
        loginName = headers.get(LOGIN_NAME).toString();

        try {
            // An absent idCanal stays null in the map; "abc" is logged and rethrown as
            // EntidadExternaException.
            if (headers.get(ID_CANAL) != null)
                idCanal = Long.parseLong(headers.get(ID_CANAL).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("El id de canal debe ser un valor numer\u00edco", e);
            throw new EntidadExternaException("El id de canal debe ser un valor numer\u00edco", e);
        }
        try {
            // Unlike idCanal, a bad incluyeBajas does not fail the exchange: it is logged at info
            // level and 0 is kept.
            if (headers.get(INCLUYE_BAJAS) != null)
                incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
        } catch (NumberFormatException e) {
            LOGGER.info("Se toma valor de bajas por default", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(LOGIN_NAME, loginName);
        map.put(ID_CANAL, idCanal);
        map.put(INCLUYE_BAJAS, incluyeBajas);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
