/*
 * Reads idEntidad, claveNegocio and loginName from headers into a map that becomes the message
 * body, rejecting a non-numeric idEntidad, then sets the in message as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UserEntidadByLoginNameQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UserEntidadByLoginNameQueryProcessor.class);

    private static final String ID_ENTIDAD = "idEntidad";
    private static final String CLAVE_NEGOCIO = "claveNegocio";
    private static final String LOGIN_NAME = "loginName";

    public void querySettings(Exchange exchange) throws EntidadExternaException {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        // claveNegocio and loginName are read before idEntidad is parsed, and all three headers
        // are required; a missing one throws NullPointerException from toString.
        String claveNegocio = headers.get(CLAVE_NEGOCIO).toString();
        String loginName = headers.get(LOGIN_NAME).toString();
        Long idEntidad = null;
        try {
            // A value such as "7" becomes 7L; anything Long.parseLong rejects is logged and
            // rethrown as EntidadExternaException.
            idEntidad = Long.parseLong(headers.get(ID_ENTIDAD).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("El id de entidad debe ser un valor numer\u00edco", e);
            throw new EntidadExternaException("El id de entidad debe ser un valor numer\u00edco", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(ID_ENTIDAD, idEntidad);
        map.put(CLAVE_NEGOCIO, claveNegocio);
        map.put(LOGIN_NAME, loginName);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
