/*
 * Builds a query parameter map from request headers for role and URI lookups, choosing the fields
 * by the exchange's HTTP method. GET puts idRol, idUri and an incluyeBajas flag in the body. PUT
 * and DELETE put only idRol and idUri. POST and any other method leave the body untouched. In
 * every case the in message is then set as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class RolesUrisQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UriValidateQueryParams.class);

    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";
    private static final String PUT_METHOD = "PUT";
    private static final String DELETE_METHOD = "DELETE";

    private static final String INCLUYE_BAJAS_PARAM = "incluyeBajas";
    private static final String ID_ROL_PARAM = "idRol";
    private static final String ID_URI_PARAM = "idUri";

    public void querySettings(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();
        String method = (String) headers.get(Exchange.HTTP_METHOD);

        Map<String, Object> map = new HashMap<>();
        Long idRol = null;
        Long idUri = null;
        // Defaults to 0 when the header is absent or not an integer; for example "abc" is logged
        // at info level and 0 is kept.
        Integer incluyeBajas = 0;

        // Switching on a String throws NullPointerException when the HTTP method header is
        // missing, so that header must be set before this runs.
        switch (method) {
        case GET_METHOD:
            // Both ids must already be Long or absent; a header of any other type, such as a
            // String, fails the cast with ClassCastException.
            idRol = (Long) headers.get(ID_ROL_PARAM);
            idUri = (Long) headers.get(ID_URI_PARAM);
            try {
                if (headers.get(INCLUYE_BAJAS_PARAM) != null)
                    incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS_PARAM).toString());
            } catch (NumberFormatException e) {
                LOGGER.info("Se toma valor de bajas por default", e);
            }
            map.put(ID_ROL_PARAM, idRol);
            map.put(ID_URI_PARAM, idUri);
            map.put(INCLUYE_BAJAS_PARAM, incluyeBajas);
            exchange.getIn().setBody(map);
            break;
        case POST_METHOD:
            break;
        case PUT_METHOD:
            idRol = (Long) headers.get(ID_ROL_PARAM);
            idUri = (Long) headers.get(ID_URI_PARAM);
            map.put(ID_ROL_PARAM, idRol);
            map.put(ID_URI_PARAM, idUri);
            exchange.getIn().setBody(map);
            break;
        case DELETE_METHOD:
            idRol = (Long) headers.get(ID_ROL_PARAM);
            idUri = (Long) headers.get(ID_URI_PARAM);
            map.put(ID_ROL_PARAM, idRol);
            map.put(ID_URI_PARAM, idUri);
            exchange.getIn().setBody(map);
            break;
        default:
            break;
        }
        exchange.setOut(exchange.getIn());
    }
}
