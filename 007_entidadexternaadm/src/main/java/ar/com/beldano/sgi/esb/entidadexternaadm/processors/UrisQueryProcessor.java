/*
 * Copies the metodo, ctxroot and path headers and the incluyeBajas flag into a map that replaces
 * the message body, then sets the in message as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class UrisQueryProcessor {

    private static final Logger LOGGER = Logger.getLogger(UrisQueryProcessor.class);

    private static final String METODO = "metodo";
    private static final String CTXROOT = "ctxroot";
    private static final String PATH = "path";
    private static final String INCLUYE_BAJAS_PARAM = "incluyeBajas";

    public void querySettings(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        String metodo = null;
        String ctxroot = null;
        String path = null;
        Integer incluyeBajas = 0;

        // Absent headers become empty strings rather than null, so each of these three keys always
        // holds a String in the map.
        metodo = (headers.get(METODO) != null) ? headers.get(METODO).toString() : "";
        ctxroot = (headers.get(CTXROOT) != null) ? headers.get(CTXROOT).toString() : "";
        path = (headers.get(PATH) != null) ? headers.get(PATH).toString() : "";
        // incluyeBajas stays 0 when absent; a value like "x" is logged at info level and 0 is
        // kept.
        try {
            if (headers.get(INCLUYE_BAJAS_PARAM) != null)
                incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS_PARAM).toString());
        } catch (NumberFormatException e) {
            LOGGER.info("Se toma valor de bajas por default", e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(METODO, metodo);
        map.put(CTXROOT, ctxroot);
        map.put(PATH, path);
        map.put(INCLUYE_BAJAS_PARAM, incluyeBajas);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
