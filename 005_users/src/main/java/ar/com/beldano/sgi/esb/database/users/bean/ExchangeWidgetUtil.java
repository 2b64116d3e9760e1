/*
 * Static helpers that read the request body, stored as the "mapBody" exchange property, and its
 * nested "device" map. The instance method only throws AlreadyHandledException.
 */
package ar.com.beldano.sgi.esb.database.users.bean;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Has re-utilizable methods for the preparation of exchange.
 */
public class ExchangeWidgetUtil {

	Logger logger = Logger.getLogger(this.getClass());

	public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException {
		throw new AlreadyHandledException();
	}

	public static Map<String, Object> getMapBody(Exchange exchange) {
		return exchange.getProperty("mapBody", Map.class);
	}
	
	@SuppressWarnings("rawtypes")
	public static Map<String, Object> getDeviceBody(Exchange exchange) {
		Map<String, Object> mapBody = exchange.getProperty("mapBody", Map.class);
		// Returns null when the body has no "device" entry; the raw cast does not check the
		// value's type.
		return (Map) mapBody.get("device");
	}

}
