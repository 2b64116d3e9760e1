/*
 * Copies three claims of the decoded token payload into exchange properties, using "unknown" for
 * any missing claim, and then joins them into the securityRule property. It needs payloadMap to be
 * set earlier in the route, as ValidateTokenEncryptionProcessor does. Unlike
 * ValidateTokenProcessor, it checks neither token equality nor expiration.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;

public class ValidateTokenAfiliadoProcessor  implements Processor {

	private static final String JWT_ATR_CONTRA		= "contra";
	private static final String JWT_ATR_INTE		= "inte";
	private static final String JWT_ATR_IDUSER		= "id_user";

	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException {

		@SuppressWarnings("unchecked")
		Map<String, Object> payloadMap = (Map<String, Object>) exchange.getProperty("payloadMap");
		
		exchange.setProperty(JWT_ATR_CONTRA, payloadMap.get(JWT_ATR_CONTRA) != null ? payloadMap.get(JWT_ATR_CONTRA).toString()  : "unknown");
		exchange.setProperty(JWT_ATR_INTE, payloadMap.get(JWT_ATR_INTE)     != null ? payloadMap.get(JWT_ATR_INTE).toString()    : "unknown");
		exchange.setProperty(JWT_ATR_IDUSER, payloadMap.get(JWT_ATR_IDUSER) != null ? payloadMap.get(JWT_ATR_IDUSER).toString() : "unknown");
		
		exchange.setProperty("securityRule", buildXsecurity(exchange));
	}


	/**
	 * Reads the values back from the properties set just before, so it must run after them; with
	 * contra "A", no inte claim and id_user "7" it yields rules;contra=A;inte=unknown;id_user=7.
	 */
	private Object buildXsecurity(Exchange exchange) {
		StringBuilder sb = new StringBuilder();

		sb.append("rules;contra=");      sb.append( exchange.getProperty(JWT_ATR_CONTRA));
		sb.append(";inte=");  			 sb.append(exchange.getProperty(JWT_ATR_INTE));
		sb.append(";id_user="); 		 sb.append(exchange.getProperty(JWT_ATR_IDUSER));


		return sb.toString();
	}

	public static class TypeTokenImpl extends TypeToken<Map<String, Object>> {
	}
}
