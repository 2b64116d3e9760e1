/*
 * Derives the "mapBody" property from the "me" entry of the "payloadMap" property. It adds the
 * "smg-canal" value under "apiKey" and, when a "refreshBody" property exists, that map's "device"
 * entry.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;

public class BuildMapBodyByTokenProcessor implements Processor {

	@SuppressWarnings("unchecked")
	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException, Exception {
		Map<String, Object> payloadMap = (Map<String, Object>) exchange.getProperty("payloadMap");
		Map<String, Object> modelEspecifico = (Map<String, Object>) payloadMap.get("me");
		String apiKey = (String) payloadMap.get("smg-canal");
		modelEspecifico.put("apiKey", apiKey);
		
		Map<String, Object> refreshBody = (Map<String, Object>) exchange.getProperty("refreshBody");

		if (refreshBody != null) {
			modelEspecifico.put("device", refreshBody.get("device"));
		}

		// This is the same map object as payloadMap's "me" entry. These additions, and any later
		// change made through "mapBody", therefore also appear inside payloadMap.
		exchange.setProperty("mapBody", modelEspecifico);
	}
}
