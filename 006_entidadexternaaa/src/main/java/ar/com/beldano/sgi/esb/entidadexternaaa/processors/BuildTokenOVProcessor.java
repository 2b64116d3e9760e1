/*
 * Signs and encrypts a token whose claims are the incoming message body itself, and returns the
 * token and its expiry as a LoginClientWebResponse. process requires the in body to be a mutable
 * Map. It adds iat, exp and app to that map, overwriting any entries with those names. It then
 * serializes the map with Gson, signs it with HMAC-SHA256 under the "secretToken" property and
 * passes the compact form through CryptoAESUtil with the same key.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginClientWebResponse;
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
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenOVProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildTokenGenericProcessor.class);

	private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";

	private static final String JWT_ATR_IAT = "iat";	// Data when the token was generated (issued at)
	private static final String JWT_ATR_EXP = "exp";	// Expiration data
	private static final String JWT_ATR_APP = "app";


	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building token...");
		Gson gson = new Gson();
		CryptoAESUtil aes256 = new CryptoAESUtil();
		// The body map is changed in place; an unmodifiable map would make the put calls below
		// throw UnsupportedOperationException.
		Map<String, Object> jwtMap  = (Map<String, Object>) exchange.getIn().getBody();
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);
		String key   = (String) exchange.getProperty("secretToken");
		Long tokenTerm = (Long) exchange.getProperty("tokenTerm");

		// exp is now plus tokenTerm milliseconds; a missing tokenTerm fails on unboxing here, and
		// a missing secretToken fails on key.getBytes before signing.
		Date exp = getExpiredTime(now, tokenTerm);
		String app = (String) exchange.getProperty("appKey");

		jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
		jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
		jwtMap.put(JWT_ATR_APP, app);
		JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));
		String jwtToken = null;
		try {
			jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));
			jwtToken = jwsObject.serialize();
			// The token returned is the encrypted form of the compact JWS, so a reader must
			// decrypt it with the same key before it can check the HS256 signature.
			jwtToken = aes256.encrypt(key, jwtToken);
		} catch (JOSEException e) {
			LOGGER.error(e.getMessage(), e);
			throw new EntidadExternaException(e.getMessage(), e);
		} catch (CryptoException e) {
			LOGGER.error("Error al encriptar el Token: "+e.getMessage());
			throw new EntidadExternaException("Error al encriptar el Token: "+e.getMessage());
		}
		LoginClientWebResponse response = new LoginClientWebResponse();
		response.setToken(jwtToken);
		// exp is sent as yyyyMMddHHmmss text, the same string placed in the exp claim.
		response.setExp(dateFormat.format(exp));
		exchange.getOut().setBody(response);
	}

	/**
	 * Crea la fecha de expiración según el TTL recibido
	 */
	private Date getExpiredTime(Date fecha, Long tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenTerm);
		return calendar.getTime();
	}
}
