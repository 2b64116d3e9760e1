package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

/**
 * Generación del token genérico de la plataforma
 * 
 * JWT (JSON Web Token) con los claims:
 * 
 *          - iat: fecha de emision.
 * 
 *          - exp: fecha de expiracion.
 * 
 *          - app: clave de la aplicacion.
 * 
 *          - me: modelo especifico.
 * 
 * Firmado con HS256 y luego encriptado con AES.
 */
public class BuildTokenGenericProcessor implements Processor {

	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(BuildTokenGenericProcessor.class);

	/** Formato de las fechas del token */
	private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";
	/** Claims del JWT */
	private static final String JWT_ATR_IAT = "iat";
	private static final String JWT_ATR_EXP = "exp";
	private static final String JWT_ATR_APP = "app";
	private static final String JWT_ATR_ME = "me";

	/**
	 * Constructor.
	 */
	public BuildTokenGenericProcessor() {
		super();
	}

	/**
	 * Produces an HS256-signed JWT, then encrypts it with AES using the same secretToken, and puts
	 * a LoginResponse with the token and its expiry on the out body.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		
		LOGGER.debug("Building token...");

		// Objetos necesarios			 
	   	Gson gson = new Gson();
	    CryptoAESUtil aes256 = new CryptoAESUtil();
		String jwtToken;
		Map<String, Object> jwtMap = new HashMap<>();
		// One instant, now, is used for both iat and the computed exp, so their difference equals
		// tokenTerm exactly.
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);
		
		// Obtiene las properties necesarias para crear el token
		String key = (String) exchange.getProperty("secretToken");
		// tokenTerm is in milliseconds and must be an Integer. A null value throws when
		// getExpiredTime adds it.
		Integer tokenTerm = (Integer) exchange.getProperty("tokenTerm");
		Date exp = getExpiredTime(now, tokenTerm);
		String app = (String) exchange.getProperty("appKey");
		//Json Builder con formato de fechas ISO
		Gson gsonHelper =  new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
		String modelEspecificoString  = (String)exchange.getProperty("modelEspecificoToken");
		Map<String, Object> modelEspecifico = gsonHelper.fromJson(modelEspecificoString, Map.class);
		
		// iat and exp are written as yyyyMMddHHmmss strings, not as epoch seconds. Readers of the
		// token must parse them in this format and in the server's default time zone.
		jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
		jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
		jwtMap.put(JWT_ATR_APP, app);
		jwtMap.put(JWT_ATR_ME, modelEspecifico);
		
        // Create the JWS object
        JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256),new Payload(gson.toJson(jwtMap)));

        try {
			// Firma y Encripta el JWS
			jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));
			jwtToken = jwsObject.serialize();
			// Encryption happens after signing, so the client receives opaque ciphertext rather
			// than a readable JWS.
			jwtToken = aes256.encrypt(key, jwtToken);
		} catch (JOSEException e) {
			LOGGER.error(e.getMessage(), e);
			throw new EntidadExternaException(e.getMessage(), e);
		} catch (CryptoException e) {
			LOGGER.error("Error al encriptar el Token: " + e.getMessage());
			throw new EntidadExternaException("Error al encriptar el Token: " + e.getMessage());
		}

		LoginResponse response = new LoginResponse();
		response.setToken(jwtToken);
		// The exp in the response uses the same formatted string as the claim, which is what
		// BuildResponseProcessor parses for the Expires header.
		response.setExp(dateFormat.format(exp));
		// Construye el LoginResponse para enviar al cliente.
		exchange.getOut().setBody(response);
	}


	/**
	 * Adds tokenTerm milliseconds to fecha. For example, a tokenTerm of 3,600,000 gives one hour
	 * later, and a negative term yields a past date.
	 */
	private Date getExpiredTime(Date fecha, Integer tokenTerm) {
		Calendar calendar = Calendar.getInstance();  
		calendar.setTime(fecha);
		calendar.add(Calendar.MILLISECOND, tokenTerm);
		return calendar.getTime();
	}

}
