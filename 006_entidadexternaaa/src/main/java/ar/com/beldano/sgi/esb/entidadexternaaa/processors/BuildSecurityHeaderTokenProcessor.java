/*
 * Serializes the "me" entry of the "payloadMap" property into a semicolon-separated rule string
 * and stores that string as the "securityRule" property.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;

public class BuildSecurityHeaderTokenProcessor implements Processor {

	@SuppressWarnings("unchecked")
	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException {

		Map<String, Object> payloadMap = (Map<String, Object>) exchange.getProperty("payloadMap");

		Map<String, Object> modelEspecifico = (Map<String, Object>) payloadMap.get("me");

		Object xsecurity = buildXsecurity(modelEspecifico);

		exchange.setProperty("securityRule", xsecurity);
	}

	/**
	 * Starts with "rules;" and appends key=value; for each entry in the map's iteration order. For
	 * example, {a=1, b=x} gives rules;a=1;b=x;, an empty map gives just rules;, and a null value
	 * is written as null.
	 */
	private Object buildXsecurity(Map<String, Object> modelEspecifico) {
		StringBuilder sb = new StringBuilder();

		sb.append("rules;");

		for (Map.Entry<String, Object> entry : modelEspecifico.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + ";");
		}

		return sb.toString();
	}

	/**
	 * Subclassing TypeToken captures the full Map<String, Object> type, which Gson needs in order
	 * to deserialize into that generic shape.
	 */
	public static class TypeTokenImpl extends TypeToken<Map<String, Object>> {
	}
}
