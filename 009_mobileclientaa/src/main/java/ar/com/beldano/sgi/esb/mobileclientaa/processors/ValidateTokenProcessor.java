/*
 * Confirms that the token decoded earlier matches responseToken and has not expired, then derives
 * the security properties from its claims. It expects originalToken and payloadMap from
 * ValidateTokenEncryptionProcessor, and responseToken must also be set before this runs. For
 * requests that carry a refreshDeviceBody property, the expiration check is skipped, so an expired
 * token still passes. The claims contra, inte and id_user become properties, set to "unknown" when
 * absent, and feed securityRule; the whole map is also stored as payload.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ValidateTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ValidateTokenProcessor.class);

	private static final String DATE_FORMAT 	= "yyyyMMddHHmmss";
	private static final String JWT_ATR_EXP		= "exp";
	private static final String JWT_ATR_CONTRA	= "contra";
	private static final String JWT_ATR_INTE	= "inte";
	private static final String JWT_ATR_IDUSER	= "id_user";
	private static final String INVALID_TOKEN_MSG 	= "Token invalido";
	private static final String EXPIRED_TOKEN_MSG 	= "Token vencido";

	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException {

		String responseToken 	= (String) exchange.getProperty("responseToken");
		String originalToken 	= (String) exchange.getProperty("originalToken");
		
		@SuppressWarnings("unchecked")
		Map<String, Object> payloadMap = (Map<String, Object>) exchange.getProperty("payloadMap");

		// Check if tokens are equals
		if (null == responseToken || !responseToken.equals(originalToken)) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		//*** Check Expiration Date only if no RefreshDevice Request
		if (null == exchange.getProperty("refreshDeviceBody")) {

			LOGGER.info("PayloadMap: " + payloadMap);
			// The exp claim must be a JSON string, since the cast fails on any other type.
			if (!validateExpiration((String) payloadMap.get(JWT_ATR_EXP))) {
				throw new InvalidTokenException(EXPIRED_TOKEN_MSG);
			}
		}
		
		exchange.setProperty(JWT_ATR_CONTRA,   payloadMap.get(JWT_ATR_CONTRA) != null ? payloadMap.get(JWT_ATR_CONTRA).toString()  : "unknown");
		exchange.setProperty(JWT_ATR_INTE,     payloadMap.get(JWT_ATR_INTE)    != null ? payloadMap.get(JWT_ATR_INTE).toString()    : "unknown");
		exchange.setProperty(JWT_ATR_IDUSER,   payloadMap.get(JWT_ATR_IDUSER)  != null ? payloadMap.get(JWT_ATR_IDUSER).toString() : "unknown");
		exchange.setProperty("securityRule", buildXsecurity(exchange));
		exchange.setProperty("payload", payloadMap);
	}


	private Object buildXsecurity(Exchange exchange) {
		StringBuilder sb = new StringBuilder();

		sb.append("rules;contra=");      sb.append( exchange.getProperty(JWT_ATR_CONTRA));
		sb.append(";inte=");  			 sb.append(exchange.getProperty(JWT_ATR_INTE));
		sb.append(";id_user="); 		 sb.append(exchange.getProperty(JWT_ATR_IDUSER));

		return sb.toString();
	}

	/**
	 * Parses a 14-digit yyyyMMddHHmmss value in the default time zone and returns true only while
	 * now is strictly before it. At the exact expiry instant the token counts as expired, and text
	 * that cannot be parsed becomes InvalidTokenException.
	 */
	private Boolean validateExpiration(String expirationDate) throws InvalidTokenException {

		Date nowDate = Calendar.getInstance().getTime();
		DateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Date expDate;
		try {
			expDate = format.parse(expirationDate);
			LOGGER.info("Exp: " + expDate + ", Now: " + nowDate);
		} catch (ParseException e) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
		}
		return nowDate.before(expDate);
	}

	/**
	 * A subclass is needed for Gson to capture Map<String, Object> as the target type;
	 * ValidateTokenEncryptionProcessor uses this one.
	 */
	public static class TypeTokenImpl extends TypeToken<Map<String, Object>> {
	}
}
