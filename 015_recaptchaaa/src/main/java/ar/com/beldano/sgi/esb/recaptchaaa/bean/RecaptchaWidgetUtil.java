/*
 * Camel bean methods that build a reCAPTCHA verification request from exchange properties, keep
 * the verification reply, and turn its error codes into configured error codes.
 * getGoogleRecaptchaRequest reads the user token from the "mapBody" property and the secret from
 * the recaptcha info property, then form-encodes both. setGoogleRecaptchaResponse stores the reply
 * body as a property, so invalidRecaptcha and setRecaptchaErrorCode only work once it has run. The
 * error path keeps the highest-priority Google code, resolves its code through a property
 * placeholder, and otherwise falls back to "403".
 */
package ar.com.beldano.sgi.esb.recaptchaaa.bean;

import ar.com.beldano.sgi.esb.recaptchaaa.util.AlreadyHandledException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.camel.Body;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class RecaptchaWidgetUtil {

	/**
	 * Key of the user's token inside the map held in the "mapBody" property.
	 */
	private final static Object GOOGLE_RECAPTCHA_USER_RESPONSE = "recaptchaResponse";

	private static final String GOOGLE_RECAPTCHA_RESPONSE = "google_recaptcha_response";
	private static final String RECAPTCHA_INFO_PROPERTY = "recaptcha_info_property";

	private static final String GOOGLE_RECAPTCHA_TIMEOUT_OR_DUPLICATE = "timeout-or-duplicate";
	private static final String GOOGLE_RECAPTCHA_INVALID_PRIVATE_KEY = "invalid-input-secret";
	private static final String GOOGLE_RECAPTCHA_INVALID_TOKEN = "invalid-input-response";

	Logger logger = Logger.getLogger(getClass());

	/**
	 * Always throws; the exchange argument is not read.
	 */
	public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException {
		throw new AlreadyHandledException();
	}

	public String getGoogleRecaptchaRequest(@Body Map<String, Object> body, Exchange exchange) {
		Map<String, Object> mapBody = getMapBodyProperty(exchange);
		Map<String, Object> recaptchaInfo = getRecaptchaInfoProperty(exchange);

		// String.valueOf turns a missing token into the text "null" rather than failing.
		String recaptchaUserResponse = String.valueOf(mapBody.get(GOOGLE_RECAPTCHA_USER_RESPONSE));
		Map<String, Object> map = new HashMap<>();
		map.put("response", recaptchaUserResponse);
		map.put("secret", recaptchaInfo.get("secret_key"));
		// For response "abc" and secret "k" this yields "response=abc&secret=k" or the reverse,
		// since HashMap iteration order is not fixed.
		return getUrlEncodedString(map);
	}

	public Map<String, Object> getRecaptchaInfoProperty(Exchange exchange) {
		return exchange.getProperty(RECAPTCHA_INFO_PROPERTY, Map.class);
	}

	public void setRecaptchaInfoProperty(Map<String, Object> map, Exchange exchange) {
		exchange.setProperty(RECAPTCHA_INFO_PROPERTY, map);
	}

	private String getUrlEncodedString(Map<String, Object> map) {
		String urlEncodedString = "";
		for (String key : map.keySet()) {
			// Every pair ends with '&', which is trimmed after the loop; an empty map gives ""
			// because the cut index is held at zero.
			urlEncodedString = urlEncodedString + formEncode(key) + "=" + formEncode(String.valueOf(map.get(key))) + "&";
		}

		// drop the trailing '&'
		urlEncodedString = urlEncodedString.substring(0,
				(urlEncodedString.length() - 1) < 0 ? 0 : (urlEncodedString.length() - 1));

		return urlEncodedString;
	}

	private static String formEncode(String value) {
		try {
			// UTF-8 is a charset every JVM must support, so the catch only wraps a checked
			// exception; spaces become '+' in form encoding.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> getMapBodyProperty(Exchange exchange) {
		return exchange.getProperty("mapBody", Map.class);
	}

	public void setGoogleRecaptchaResponse(@Body Map<String, Object> body, Exchange exchange) {
		exchange.setProperty(GOOGLE_RECAPTCHA_RESPONSE, body);
	}

	public Map<String, Object> getGoogleRecaptchaResponse(Exchange exchange) {
		return exchange.getProperty(GOOGLE_RECAPTCHA_RESPONSE, Map.class);
	}

	private Boolean validateRecaptcha(Exchange exchange) {
		// Casts the reply's "success" value to Boolean, so the reply must already be stored by
		// setGoogleRecaptchaResponse.
		return ((Boolean) getGoogleRecaptchaResponse(exchange).get("success")).booleanValue();
	}

	@SuppressWarnings("unchecked")
	public void setRecaptchaErrorCode(Exchange exchange) throws Exception {
		// The reply may carry no "error-codes" entry; a null list is handled by
		// getPrioritizedGoogleError.
		List<String> errorCodes = (List<String>) getGoogleRecaptchaResponse(exchange).get("error-codes");

		String error = getPrioritizedGoogleError(errorCodes);

		String recaptchaErrorCode = getRecaptchaErrorCodeByGoogleError(error, exchange);

		exchange.setProperty("recaptcha-error-code", recaptchaErrorCode);
	}

	private String getPrioritizedGoogleError(List<String> errors) {
		List<String> codesInPriorityOrder = new ArrayList<String>();
		codesInPriorityOrder.add(GOOGLE_RECAPTCHA_TIMEOUT_OR_DUPLICATE);
		codesInPriorityOrder.add(GOOGLE_RECAPTCHA_INVALID_PRIVATE_KEY);
		codesInPriorityOrder.add(GOOGLE_RECAPTCHA_INVALID_TOKEN);
		// A null list becomes empty, so the loop finds nothing and "" is returned.
		errors = errors == null ? new ArrayList<String>() : errors;

		// List order sets priority: for ["invalid-input-response", "timeout-or-duplicate"] the
		// result is "timeout-or-duplicate".
		for (String error : codesInPriorityOrder) {
			if (errors.contains(error)) {
				return error;
			}
		}

		return "";
	}

	private String getRecaptchaErrorCodeByGoogleError(String error, Exchange exchange) throws Exception {
		String errorPropertyName = "";

		switch (error) {
		case GOOGLE_RECAPTCHA_TIMEOUT_OR_DUPLICATE:
			errorPropertyName = "error.recaptcha-timeout-or-duplicate.code";
			break;
		case GOOGLE_RECAPTCHA_INVALID_PRIVATE_KEY:
			errorPropertyName = "error.recaptcha-invalid-secret-key.code";
			break;
		case GOOGLE_RECAPTCHA_INVALID_TOKEN:
			errorPropertyName = "error.recaptcha-invalid-input-response.code";
			break;
		default:
			break;
		}

		// An empty or unknown error leaves the name empty and returns "403" without a property
		// lookup.
		return errorPropertyName == "" ? "403" : getPropertyPlaceHolder(errorPropertyName, exchange);
	}

	private String getPropertyPlaceHolder(String placeHolder, Exchange exchange) throws Exception {
		// Wraps the name in {{ }} so the Camel context resolves it from its property sources.
		return exchange.getContext().resolvePropertyPlaceholders("{{" + placeHolder + "}}");
	}
	
	/**
	 * Returns the same map as the "mapBody" property.
	 */
	public Map<String, Object> prepareToGetPrivateKeyByApiKey(Exchange exchange) {
		return getMapBodyProperty(exchange);
	}
	
	public Map<String, Object> getModeloEspecificoOnLogin(Exchange exchange) {
		return getRecaptchaInfoProperty(exchange);
	}
	
	public Boolean invalidRecaptcha(Exchange exchange) {
		// True when the stored reply's "success" flag is false.
		return !validateRecaptcha(exchange);
	}

}
