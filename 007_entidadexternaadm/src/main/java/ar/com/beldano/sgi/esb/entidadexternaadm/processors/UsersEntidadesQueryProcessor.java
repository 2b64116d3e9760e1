/*
 * Builds a query map of idEntidad, claveNegocio, loginName and incluyeBajas from headers, sets it
 * as the message body, then sets the in message as the out message. idEntidad is optional but must
 * be numeric, claveNegocio is required, loginName may be null and incluyeBajas defaults to 0.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UsersEntidadesQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UsersEntidadesQueryProcessor.class);

    private static final String ID_ENTIDAD = "idEntidad";
    private static final String CLAVE_NEGOCIO = "claveNegocio";
    private static final String LOGIN_NAME = "loginName";
    private static final String INCLUYE_BAJAS = "incluyeBajas";

    public void querySettings(Exchange exchange) throws EntidadExternaException {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        Long idEntidad = null;
        String claveNegocio = null;
        String loginName = null;
        Integer incluyeBajas = 0;

        try {
            // An absent idEntidad stays null; a non-numeric one is logged at error level and
            // rethrown as EntidadExternaException.
            if (headers.get(ID_ENTIDAD) != null)
                idEntidad = Long.parseLong(headers.get(ID_ENTIDAD).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("El id de entidad debe ser un valor numer\u00edco", e);
            throw new EntidadExternaException("El id de entidad debe ser un valor numer\u00edco", e);
        }
        // claveNegocio must be present or toString throws NullPointerException, while loginName is
        // only cast, so it must be a String or absent.
        claveNegocio = headers.get(CLAVE_NEGOCIO).toString();
        loginName = (String) headers.get(LOGIN_NAME);

        // For example "1" gives 1, and "si" is logged with 0 kept.
        try {
            if (headers.get(INCLUYE_BAJAS) != null)
                incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
        } catch (NumberFormatException e) {
            LOGGER.info("Se toma valor de bajas por default", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(ID_ENTIDAD, idEntidad);
        map.put(CLAVE_NEGOCIO, claveNegocio);
        map.put(LOGIN_NAME, loginName);
        map.put(INCLUYE_BAJAS, incluyeBajas);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
