/*
 * Static helpers that read the request map kept in the exchange property mapBody: one extracts its
 * token entry and another wraps that token in a new map under the key Token.
 */
package ar.com.beldano.sgi.esb.ovproveedoresaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public final class ExchangeUtil {
	
	private static final Logger logger = Logger.getLogger(ExchangeUtil.class);
	
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getMapBody(Exchange exchange){
		return exchange.getProperty("mapBody", Map.class);
	}
	
	public static String getSegurosToken(Exchange exchange) {
		// A missing mapBody property makes this null, and the get call then throws
		// NullPointerException.
		Map<String, Object> mapBody = getMapBody(exchange);
		return (String) mapBody.get("token");
	}
	
	public static Map<String, Object> setSegurosPayload(Exchange exchange){
		Map<String, Object> payload = new HashMap<String, Object>();
		payload.put("Token", getSegurosToken(exchange));
		return payload;
	}

}
