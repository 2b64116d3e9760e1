/*
 * Decrypts and checks the bearer token from the Authorization header, then publishes its claims
 * for later processors. The encrypted token is stored as originalToken and decrypted with the
 * secretToken property as the AES key. The result is parsed as a JWS, and its payload is turned
 * into a map stored as payloadMap, with the userdevice_id claim also stored as userDeviceId. The
 * same secretToken then checks the HMAC signature. Header, parse and signature failures throw
 * InvalidTokenException, and a CryptoException from decryption becomes DecryptionException.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.processors.errors.ErrorTokenProcessor;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.DecryptionException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.google.gson.Gson;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class ValidateTokenEncryptionProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);

	private static final String HEADER_BEARER 	= "Bearer";
	private static final String AUTHORIZATION 	= "Authorization";
	private static final String INVALID_TOKEN_MSG 	= "Token invalido";
	
	@Override
	public void process(Exchange exchange) throws Exception {

		CryptoAESUtil aes256 = new CryptoAESUtil();
		
		LOGGER.debug("Checking token...");
		String authorization = exchange.getIn().getHeader(AUTHORIZATION, String.class);
		String key = (String) exchange.getProperty("secretToken");

		if (authorization == null) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		LOGGER.info("Token encriptado recibido");
		// The header is split on single spaces: "Bearer abc" gives [Bearer, abc], while "Bearer
		// abc" with two spaces gives [Bearer, "", abc], so an empty second element goes on to
		// decryption.
		String[] headerArray = authorization.split(" ");

		// Basic info validation
		if (headerArray.length < 2) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		// The scheme match is case-sensitive, so "bearer abc" is rejected.
		if (!HEADER_BEARER.equals(headerArray[0])) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		// Token extraction
		exchange.setProperty("originalToken", headerArray[1]);
		try {
			// The decrypted text overwrites the array slot, so the encrypted form survives only in
			// originalToken, which ValidateTokenProcessor compares later.
			headerArray[1] = aes256.decrypt(key, headerArray[1]);
		} catch (CryptoException e) {
			throw new DecryptionException("Error al desencriptar el Token: " + e.getMessage());
		}
		LOGGER.info("Token desencriptado");
		// Parse JWS
		Gson gson = new Gson();
		JWSObject jwsObject;
		try {
			jwsObject = JWSObject.parse(headerArray[1]);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
			throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> payloadMap = gson.fromJson(jwsObject.getPayload().toString(),
				new ValidateTokenProcessor.TypeTokenImpl().getType());
		exchange.setProperty("payloadMap", payloadMap);
		exchange.setProperty("userDeviceId", payloadMap.get("userdevice_id"));

		// Token validation
		if (!validateTokenKey(jwsObject, key)) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

	}

	private Boolean validateTokenKey(JWSObject jwsObject, String key) throws InvalidTokenException {
		boolean isValid;
		try {
			isValid = jwsObject.verify(new MACVerifier(key.getBytes(StandardCharsets.UTF_8)));
		} catch (JOSEException e) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
		}
		return isValid;
	}
}
