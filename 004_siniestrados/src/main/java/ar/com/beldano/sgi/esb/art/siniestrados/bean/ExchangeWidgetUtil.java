/*
 * Static helpers that read the "mapBody" exchange property and its nested "device" map, plus a
 * method that unconditionally throws AlreadyHandledException.
 */
package ar.com.beldano.sgi.esb.art.siniestrados.bean;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class ExchangeWidgetUtil {

    Logger logger = Logger.getLogger(getClass());

    /**
     * Throws every time, so a route that calls it stops at this point.
     */
    public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException {
        throw new AlreadyHandledException();
    }

    public static Map<String, Object> getMapBody(Exchange exchange) {
        return exchange.getProperty("mapBody", Map.class);
    }

    /**
     * Needs "mapBody" to be set, and returns null when the body has no "device" entry.
     */
    public static Map<String, Object> getDeviceBody(Exchange exchange) {
        Map<String, Object> mapBody = exchange.getProperty("mapBody",Map.class);
        return (Map<String, Object>)mapBody.get("device");
    }
}
