package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.processors.errors.ErrorTokenProcessor;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.DecryptionException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Checks the encrypted bearer token: AES-decrypts it, parses it as a JWS, stores its payload and
 * verifies its HMAC with the same secret.
 */
public class ValidateTokenEncryptionProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ErrorTokenProcessor.class);
	private static final String HEADER_BEARER = "Bearer";
	private static final String AUTHORIZATION = "Authorization";
	private static final String INVALID_TOKEN_MSG = "Token invalido";
	
	@Override
	public void process(Exchange exchange) throws Exception {
		CryptoAESUtil aes256 = new CryptoAESUtil(); 
		
		LOGGER.debug("Checking token...");
		// A missing Authorization header, a scheme other than exactly "Bearer", or a header
		// without a space all end in InvalidTokenException.
		String authorization = exchange.getIn().getHeader(AUTHORIZATION, String.class);		
		String key = (String)exchange.getProperty("secretToken");
		
		if (authorization == null) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}

		LOGGER.info("Token encriptado recibido");
		String[] headerArray = authorization.split(" ");
		
		// The format must be Bearer {Token}
		if (headerArray.length >= 2 && HEADER_BEARER.equals(headerArray[0])) {
			//almacenar el token original en una propiedad del exchange
			exchange.setProperty("originalToken", headerArray[1]);
			//Desencriptar el token para manejo interno
			try {
				// The same "secretToken" property serves as the AES key here and as the HMAC key
				// below.
				headerArray[1] = aes256.decrypt(key, headerArray[1]);
			} catch (CryptoException e1) {
				//hubo problemas al desencryptar el token
				throw new DecryptionException("Error al desencriptar el Token: " + e1.getMessage());				
			}			
			LOGGER.info("Token desencriptado correctamente");

			// Pass the Token to check its integrity and validity
			JWSObject jwsObject;
			try {
				jwsObject = JWSObject.parse(headerArray[1]);
			} catch (ParseException e) {
				LOGGER.error(e.getMessage(), e);
				throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
			}

			// Parsear de string a JSONObject
			JSONParser parser = new JSONParser();
			Map<String, Object> payloadMap = (JSONObject) parser.parse(jwsObject.getPayload().toString());
			
			//almacenar el payload del token desencriptado en una variable para hacer validaciones
			//despues
			exchange.setProperty("payloadMap", payloadMap);
			//se guarda el id del device desde acá tanto para el caso de hacer refresh
			//como en el caso de simplemente hacer un login
			// json-simple lee los numeros como Long; los que lo usan esperan un Integer
			Number userDeviceId = (Number) payloadMap.get("userdevice_id");
			exchange.setProperty("userDeviceId", userDeviceId == null ? null : userDeviceId.intValue());
			
			// Check if key is valid
			if (!validateTokenKey(jwsObject, key)) {
				throw new InvalidTokenException(INVALID_TOKEN_MSG);
			}
		} else {
			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}		
	}	
	
	
	/**
	 * MACVerifier rejects keys that are too short for HMAC; that JOSEException is reported as an
	 * invalid token.
	 */
	private Boolean validateTokenKey(JWSObject jwsObject, String key) throws InvalidTokenException {
		try {
			return jwsObject.verify(new MACVerifier(key.getBytes(StandardCharsets.UTF_8)));
		} catch (JOSEException e) {
			throw new InvalidTokenException(INVALID_TOKEN_MSG, e);
		}
	}


}
