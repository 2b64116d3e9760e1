/*
 * Accepts a request only when its Authorization header carries a token that CryptoAESUtil
 * decrypts, that parses as a JWS, has not expired and verifies against the HMAC key, and then
 * stores the decoded claims in the exchange property "payload". The key from the "secretToken"
 * property serves both for decryption and for verification. validateExpiration and
 * validateTokenKey turn their failures into InvalidTokenException, and the expiration step is
 * skipped when a "refreshDeviceBody" property is present.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import java.nio.charset.StandardCharsets;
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

public class ValidateTokenOVProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ValidateTokenProcessor.class);
	private static final String HEADER_BEARER = "Bearer";
	private static final String AUTHORIZATION = "Authorization";
	/**
	 * Expiration claims are read as 14 digits: four-digit year, then month, day, hour, minute and
	 * second, in the JVM's default time zone.
	 */
	private static final String DATE_FORMAT = "yyyyMMddHHmmss";
	private static final String JWT_ATR_EXP = "exp";
	private static final String INVALID_TOKEN_MSG = "Token invalido";
	private static final String EXPIRED_TOKEN_MSG = "Token vencido";

	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException {
		CryptoAESUtil aes256 = new CryptoAESUtil(); 
		
		LOGGER.debug("Checking token...");
		String authorization = exchange.getIn().getHeader(AUTHORIZATION, String.class);
		String key = (String)exchange.getProperty("secretToken");
		
		if (authorization == null) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		LOGGER.info("Token encriptado recibido");
		// Splitting on a single space gives "Bearer" and the token as the first two parts; further
		// parts are ignored, and a header without a space fails the length check and ends in the
		// else branch.
		String[] headerArray = authorization.split(" ");
		
		// The format must be Bearer {Token}
		if (headerArray.length >= 2 && HEADER_BEARER.equals(headerArray[0])) {
			//Desencriptar el token para manejo interno
			try {
				headerArray[1] = aes256.decrypt(key, headerArray[1]);
			} catch (CryptoException e1) {
				//hubo problemas al desencryptar el token
				throw new InvalidTokenException("Error al desencriptar el Token: " + e1.getMessage());				
			}			
			LOGGER.info("Token desencriptado correctamente");

			// Parsear el payload de string a Map
			Gson gson = new Gson();			

			JWSObject jwsObject;
			try {
				jwsObject = JWSObject.parse(headerArray[1]);
			} catch (ParseException e) {
				LOGGER.error(e.getMessage(), e);
				throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
			}
			// Gson needs TypeTokenImpl to keep the generic Map<String, Object> type; JSON numbers
			// arrive as Double, so "exp" must be a JSON string for the cast below.
			Map<String, Object> payloadMap = gson.fromJson(jwsObject.getPayload().toString(), new TypeTokenImpl().getType());	

			// Check if token is expired usamos exp. (solo si no es un refresh)
			if( null == exchange.getProperty("refreshDeviceBody")){
				LOGGER.info("PayloadMap: " +payloadMap);
				// Expiration is checked before the signature, so an expired token is reported as
				// expired even if its signature would not verify.
				if (!validateExpiration((String) payloadMap.get(JWT_ATR_EXP))) {
					throw new InvalidTokenException(EXPIRED_TOKEN_MSG);
				}
			}

			// Check if key is valid
			if (!validateTokenKey(jwsObject, key)) {
				throw new InvalidTokenException(INVALID_TOKEN_MSG);
			}

			
			//almacenar el payload del token desencriptado en una variable para hacer validaciones
			//despues
			exchange.setProperty("payload", payloadMap);

		} else {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}		
	}

	private Boolean validateExpiration(String expirationDate) throws InvalidTokenException {		
		
		Date nowDate = Calendar.getInstance().getTime();
		
		DateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			// Returns true only while the current time is strictly before exp, so at the exact
			// expiration second the token already counts as expired; text that doesn't parse
			// becomes InvalidTokenException.
			Date expDate = format.parse(expirationDate);
			
			LOGGER.info("Exp: " + expDate + ", Now: "  + nowDate);
			
			//comprobar si el token ha vencido
			return nowDate.before(expDate);
			
        } catch (ParseException e) {
        	throw new InvalidTokenException(INVALID_TOKEN_MSG, e);        
        }
		
	}

	private Boolean validateTokenKey(JWSObject jwsObject, String key) throws InvalidTokenException {
		try {
			// The key's UTF-8 bytes are the HMAC secret; a JOSEException from building the
			// verifier or verifying is rethrown as InvalidTokenException, while a plain signature
			// mismatch returns false.
			return jwsObject.verify(new MACVerifier(key.getBytes(StandardCharsets.UTF_8)));
		} catch (JOSEException e) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
		}
	}
	
	public static class TypeTokenImpl extends TypeToken<Map<String, Object>> {}	

}
