/*
 * Builds a user search map from the loginName, email, nombre and apellido headers plus an
 * incluyeBajas flag, sets it as the message body, then sets the in message as the out message. No
 * header is required, so missing input does not fail this step.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UsersQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UsersQueryProcessor.class);

    private static final String LOGIN_NAME = "loginName";
    private static final String EMAIL = "email";
    private static final String NOMBRE = "nombre";
    private static final String APELLIDO = "apellido";
    private static final String INCLUYE_BAJAS = "incluyeBajas";

    public void querySettings(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        String loginName = null;
        String email = null;
        String nombre = null;
        String apellido = null;
        Integer incluyeBajas = 0;

        // Each absent text header becomes an empty string rather than null, so every text key in
        // the map holds a String.
        loginName = (headers.get(LOGIN_NAME) != null) ? headers.get(LOGIN_NAME).toString() : "";
        email = (headers.get(EMAIL) != null) ? headers.get(EMAIL).toString() : "";
        nombre = (headers.get(NOMBRE) != null) ? headers.get(NOMBRE).toString() : "";
        apellido = (headers.get(APELLIDO) != null) ? headers.get(APELLIDO).toString() : "";
        // incluyeBajas stays 0 when absent or not an integer; "2" gives 2.
        try {
            if (headers.get(INCLUYE_BAJAS) != null)
                incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
        } catch (NumberFormatException e) {
            LOGGER.info("Se toma valor de bajas por default", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(LOGIN_NAME, loginName);
        map.put(EMAIL, email);
        map.put(NOMBRE, nombre);
        map.put(APELLIDO, apellido);
        map.put(INCLUYE_BAJAS, incluyeBajas);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
