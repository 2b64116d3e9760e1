/*
 * Helpers for Camel exchanges. One method always throws AlreadyHandledException, and getMapBody
 * returns the "mapBody" exchange property as a map, or null when the property is unset.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.bean;

import ar.com.beldano.sgi.esb.mobileclientaa.util.AlreadyHandledException;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class ExchangeWidgetUtil {

	Logger logger = Logger.getLogger(getClass());

	public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException{
		 
		throw new AlreadyHandledException();
	}

	public static Map<String, Object> getMapBody(Exchange exchange) {
		@SuppressWarnings("unchecked")
		Map<String,Object> mapBody = (Map<String, Object>) exchange.getProperty("mapBody", Map.class);
		return mapBody;
	}
}
