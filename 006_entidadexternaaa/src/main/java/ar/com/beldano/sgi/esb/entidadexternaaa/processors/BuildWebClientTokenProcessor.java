/*
 * Builds an HS256-signed token for a web client from exchange properties and returns it with the
 * user in a LoginClientWebResponse. Unlike the other token builders here, it returns the compact
 * JWS without further encryption. It also uses the readable yyyy/MM/dd HH:mm:ss pattern in both
 * the claims and the response. The "usuario" property must be a LoginAuthClientWeb, and the canal,
 * entidad, secretToken and tokenTerm properties must be present.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginClientWebResponse;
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

public class BuildWebClientTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildWebClientTokenProcessor.class);

	/**
	 * Local time with separators, so an expiry ends in text such as 09:05:00, and readers must
	 * parse this pattern rather than the fourteen-digit one in the other builders.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	private static final String JWT_ATR_SUB = "sub";	// User docu_tipo + docu_nro
	private static final String JWT_ATR_IAT = "iat";	// Data when the token was generated (issued at)
	private static final String JWT_ATR_EXP = "exp";	// Expiration data
	private static final String JWT_ATR_APP = "app";
	private static final String JWT_CANAL = "smg-canal";
	private static final String JWT_ENTIDAD = "smg\u00adent\u00adasoc\u00adkey";
	
	private static final int EXTRA_TERM = 0;

	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building token...");

		Gson gson = new Gson();

		Map<String, Object> jwtMap = new HashMap<String, Object>();
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

		LoginAuthClientWeb user = (LoginAuthClientWeb) exchange.getProperty("usuario");
		Canal canal = (Canal) exchange.getProperty("canal");
		Entidad entidad 	= (Entidad) exchange.getProperty("entidad");
		String key   = (String) exchange.getProperty("secretToken");
		Long tokenTerm = (Long) exchange.getProperty("tokenTerm");
		// EXTRA_TERM is zero, so exp is exactly now plus tokenTerm milliseconds; a null tokenTerm
		// fails on unboxing.
		Date exp = getExpiredTime(now,  tokenTerm + EXTRA_TERM);
		String app = (String) exchange.getProperty("appKey");

		// Generating JWT claims set
		jwtMap.put(JWT_ATR_SUB, user.getDocu_tipo()+user.getDocu_nro());
		jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
		jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
		jwtMap.put(JWT_ATR_APP, app);
		jwtMap.put(JWT_CANAL, canal.getApikey());
		jwtMap.put(JWT_ENTIDAD, entidad.getId());
		JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));

		String jwtToken = null;
		try {
			// Apply the HMAC protection
			jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));

			// Serialize to compact form, produces something like
			// eyJhbGciOiJIUzI1NiJ9.SGVsbG8sIHdvcmxkIQ.onO9Ihudz3WkiauDO2Uhyuz0Y18UASXlSc1eS0NkWyA
			jwtToken = jwsObject.serialize();

		} catch (JOSEException e) {
			// Signing failures, including a key under 256 bits for HS256, are logged and rethrown
			// with their cause; there is no CryptoException path because nothing is encrypted.
			LOGGER.error(e.getMessage(), e);
			throw new EntidadExternaException(e.getMessage(), e);
		}

		LoginClientWebResponse response = new LoginClientWebResponse();
		// The response echoes the user object together with the token and the expiry formatted in
		// DATE_FORMAT.
		response.setUser(user);
		response.setToken(jwtToken);
		response.setExp(dateFormat.format(exp));
		exchange.getOut().setBody(response);
	}

	private Date getExpiredTime(Date fecha, Long tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenTerm);
		return calendar.getTime();
	}
}
