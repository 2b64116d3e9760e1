/*
 * Checks and prepares a URI request according to its HTTP method. GET builds a body map of
 * loginName and incluyeBajas from headers. POST and PUT expect a Uri body and reject it unless its
 * metodo is one of GET, POST, PUT, DELETE or PATCH. DELETE and other methods pass through
 * unchanged, and the in message is then set as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.model.usuarioexterno.Uri;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UriValidateQueryParams {

    private static final Logger LOGGER = Logger.getLogger(UriValidateQueryParams.class);

    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";
    private static final String PUT_METHOD = "PUT";
    private static final String DELETE_METHOD = "DELETE";
    private static final String PATCH_METHOD = "PATCH";

    private static final String INCLUYE_BAJAS_PARAM = "incluyeBajas";
    private static final String LOGIN_NAME_PARAM = "loginName";

    public void validateParameters(Exchange exchange) throws EntidadExternaException {
        Uri uri = null;
        Integer incluyeBajas = 0;
        String loginName = "";
        Map<String, Object> headers = exchange.getIn().getHeaders();
        String method = (String) headers.get(Exchange.HTTP_METHOD);

        switch (method) {
        case GET_METHOD:
            // loginName is taken as is, so it is null in the map when the header is absent.
            loginName = (String) headers.get(LOGIN_NAME_PARAM);
            try {
                if (headers.get(INCLUYE_BAJAS_PARAM) != null)
                    incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS_PARAM).toString());
            } catch (NumberFormatException e) {
                LOGGER.info("Se toma valor de bajas por default", e);
            }
            Map<String, Object> map = new HashMap<>();
            map.put(LOGIN_NAME_PARAM, loginName);
            map.put(INCLUYE_BAJAS_PARAM, incluyeBajas);
            exchange.getIn().setBody(map);
            break;
        case POST_METHOD:
        case PUT_METHOD:
            // The body must already be a Uri; a null body makes the metodo check throw
            // NullPointerException.
            uri = (Uri) exchange.getIn().getBody();
            // The comparison is exact and case-sensitive, so "get" or a null metodo fails and
            // raises EntidadExternaException.
            if (!GET_METHOD.equals(uri.getMetodo()) && !POST_METHOD.equals(uri.getMetodo())
                    && !PUT_METHOD.equals(uri.getMetodo()) && !DELETE_METHOD.equals(uri.getMetodo())
                    && !PATCH_METHOD.equals(uri.getMetodo()))
                throw new EntidadExternaException("Parámetro 'metodo' incorrecto(GET|POST|PUT|DELETE|PATCH).");
            break;
        case DELETE_METHOD:
            break;
        default:
            break;
        }
        exchange.setOut(exchange.getIn());
    }
}
