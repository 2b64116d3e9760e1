/*
 * Builds a session token for a Camel route from exchange properties, then signs it, encrypts it
 * and returns it in two forms. process reads the key, the term, the app key,
 * "modelEspecificoToken", "seguridad" and the "mapBody" map set by earlier steps, and puts the
 * claims into a map. It signs the map's JSON with HMAC-SHA256, then passes the compact result
 * through CryptoAESUtil with the same key. The result goes into a LoginResponse, stored as the
 * "loginResponse" property, and into a TokenResponse added to mapBody, which becomes the out body.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.TokenResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import com.google.gson.Gson;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenGenericProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildTokenGenericProcessor.class);

	/**
	 * Fourteen digits with no zone, so iat and exp are in the JVM's default time zone: an instant
	 * at 10:15:30 local time ends in 101530.
	 */
	private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";

	private static final String JWT_ATR_IAT = "iat";	// Data when the token was generated (issued at)
	private static final String JWT_ATR_EXP = "exp";	// Expiration data
	private static final String JWT_ATR_APP = "app";
	private static final String JWT_ATR_ME = "me";
	private static final String JWT_CANAL = "smg-canal";
	private static final String JWT_ATR_USERDEVICEID = "userdevice_id";	// User device id
	

	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building token...");
		Gson gson = new Gson();
		CryptoAESUtil aes256 = new CryptoAESUtil();
		
		Map<String, Object> jwtMap = new HashMap<String, Object>();
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);
		String key   = (String) exchange.getProperty("secretToken");
		// tokenTerm is a length in milliseconds and must be present, since getExpiredTime unboxes
		// it and a null throws NullPointerException.
		Long tokenTerm = (Long) exchange.getProperty("tokenTerm");
		Date exp = getExpiredTime(now, tokenTerm);
		String app = (String) exchange.getProperty("appKey");
		Map<String, Object> modelEspecifico = (Map<String, Object>) exchange.getProperty("modelEspecificoToken");
		Object seguridad = exchange.getProperty("seguridad");
		// mapBody is required: its "apiKey" entry supplies the smg-canal claim, and the same map
		// is returned as the out body.
		Map<String, Object> mapBody = (Map<String, Object>) exchange.getProperty("mapBody");
		
		jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
		jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
		jwtMap.put(JWT_ATR_APP, app);
		jwtMap.put(JWT_CANAL, mapBody.get("apiKey"));
		jwtMap.put(JWT_ATR_ME, modelEspecifico);
		// The cast means the userDeviceId property must be an Integer or absent; any other type
		// throws ClassCastException.
		jwtMap.put(JWT_ATR_USERDEVICEID, (Integer) exchange.getProperty("userDeviceId"));	// User device
		// Gson serializes the claims map into the payload, so the claim order in the JSON follows
		// HashMap iteration, not the order of the put calls.
		JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));

		String jwtToken = null;
		try {
			// Apply the HMAC protection
			jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));

			// Serialize to compact form, produces something like
			// eyJhbGciOiJIUzI1NiJ9.SGVsbG8sIHdvcmxkIQ.onO9Ihudz3WkiauDO2Uhyuz0Y18UASXlSc1eS0NkWyA
			jwtToken = jwsObject.serialize();
			// The value passed on is CryptoAESUtil's encryption of the compact JWS under the same
			// key used for signing, not the readable JWS itself.
			jwtToken = aes256.encrypt(key, jwtToken);

		} catch (JOSEException e) {
			// Signing failures arrive here, including MACSigner rejecting a key shorter than 256
			// bits for HS256; they are rethrown with their cause, while encryption failures below
			// keep only the message.
			LOGGER.error(e.getMessage(), e);
			throw new EntidadExternaException(e.getMessage(), e);
		} catch (CryptoException e) {
			LOGGER.error("Error al encriptar el Token: "+e.getMessage());
			throw new EntidadExternaException("Error al encriptar el Token: "+e.getMessage());
		}
		TokenResponse responseToken = new TokenResponse();
		responseToken.setToken(jwtToken);
		// TokenResponse carries exp as a Date, while LoginResponse below carries the same instant
		// as formatted text.
		responseToken.setExp(exp);
		
		LoginResponse loginResponse = new LoginResponse();
		loginResponse.setToken(jwtToken);
		loginResponse.setModelEspecifico(modelEspecifico);
		loginResponse.setSeguridad(seguridad);
		loginResponse.setExp(dateFormat.format(exp));
		exchange.setProperty("loginResponse", loginResponse);
		
		mapBody.put("responseToken", responseToken);
		
		exchange.getOut().setBody(mapBody);
	}
	
	/**
	 * Crea la fecha de expiración según el TTL recibido
	 */
	private Date getExpiredTime(Date fecha, Long tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		// Adding milliseconds lets Calendar handle day and month rollover: a term of 3600000 from
		// 23:30 gives 00:30 on the next day.
		calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenTerm);
		return calendar.getTime();
	}
}
