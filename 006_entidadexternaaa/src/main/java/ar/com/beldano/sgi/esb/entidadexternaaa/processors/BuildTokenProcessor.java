/*
 * Issues an HS256-signed, then AES-encrypted login token for either a client login or an
 * external-entity login. The choice depends on whether the "loginClientRequest" exchange property
 * is set, and it decides both where the sub claim comes from and which response type becomes the
 * out body. When the "usuario" property is a LoginAuthClientWeb, its contra, inte and id_user
 * values are first copied onto exchange properties. The claims then read those properties, so an
 * earlier step may also supply them. The canal, entidad, secretToken, tokenTerm and appKey
 * properties must all be present.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.sgi.esb.entidadexternaaa.request.LoginClientRequest;
import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginClientWebResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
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

public class BuildTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildTokenProcessor.class);

	private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";

	private static final String JWT_ATR_SUB = "sub";	// User loginName
	private static final String JWT_ATR_IAT = "iat";	// Data when the token was generated (issued at)
	private static final String JWT_ATR_EXP = "exp";	// Expiration data
	private static final String JWT_ATR_APP = "app";
	private static final String JWT_ATR_CONTRA = "contra";
	private static final String JWT_ATR_INTE = "inte";
	private static final String JWT_ATR_IDUSER = "id_user";
	private static final String JWT_CANAL = "smg-canal";
	private static final String JWT_ENTIDAD = "smg\u00adent\u00adasoc\u00adkey";
	private static final String JWT_ATR_USERDEVICEID = "userdevice_id";	// User device id
	private static final int ONE_DAY = 86400000;

	/*
	 * (non-Javadoc)
	 *
	 * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
	 */
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		LOGGER.debug("Building token...");
		Object userProperty = exchange.getProperty("usuario");
		String xSec = exchange.getProperty("securityRule", String.class);


		Gson gson = new Gson();
		CryptoAESUtil aes256 = new CryptoAESUtil();
		Map<String, Object> jwtMap = new HashMap<String, Object>();
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);

		// With a client request, sub is that request's login name; otherwise the "usuario"
		// property is cast to Usuario and its login name is used.
		if (null != exchange.getProperty("loginClientRequest")){
			LoginClientRequest user = (LoginClientRequest) exchange.getProperty("loginClientRequest");
			jwtMap.put(JWT_ATR_SUB, user.getUsrLoginName());
		} else{
			Usuario user 	= (Usuario)userProperty;
			jwtMap.put(JWT_ATR_SUB, user.getLoginName());
		}
		Canal canal 	= (Canal) exchange.getProperty("canal");
		Entidad entidad 	= (Entidad) exchange.getProperty("entidad");
		String key   	= (String) exchange.getProperty("secretToken");
		Long tokenTerm 	= (Long) exchange.getProperty("tokenTerm");
		// exp is now plus tokenTerm milliseconds, so a term of 1800000 puts it thirty minutes
		// later.
		Date exp 		= getExpiredTime(now, tokenTerm);
		String app 		= (String) exchange.getProperty("appKey");

		LoginAuthClientWeb usuario = null;
		if(userProperty!=null){
			// Only a LoginAuthClientWeb user fills contra, inte and id_user. For any other type
			// usuario stays null, and the claims take whatever those properties already hold.
			if(userProperty instanceof LoginAuthClientWeb){
				usuario = (LoginAuthClientWeb)userProperty;
				exchange.setProperty("contra", usuario.getContra());
				exchange.setProperty("inte", usuario.getInte());
				// String.valueOf makes the id_user claim a JSON string, so 42 becomes "42".
				exchange.setProperty("id_user",String.valueOf(usuario.getId_user()));
			}
		}

		// Generating JWT claims set
		jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
		jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
		jwtMap.put(JWT_ATR_APP, app);
		// canal and entidad must be non-null; their api key and id become the smg-canal claim and
		// the entity claim.
		jwtMap.put(JWT_CANAL, canal.getApikey());
		jwtMap.put(JWT_ENTIDAD, entidad.getId());
		jwtMap.put(JWT_ATR_CONTRA, exchange.getProperty("contra"));
		jwtMap.put(JWT_ATR_INTE, exchange.getProperty("inte"));
		jwtMap.put(JWT_ATR_IDUSER, exchange.getProperty("id_user"));
		// userDeviceId is taken without a cast, so any value Gson can serialize is accepted.
		jwtMap.put(JWT_ATR_USERDEVICEID, exchange.getProperty("userDeviceId"));	// User device

		JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));

		String jwtToken = null;
		try {
			// Apply the HMAC protection
			jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));

			// Serialize to compact form, produces something like
			// eyJhbGciOiJIUzI1NiJ9.SGVsbG8sIHdvcmxkIQ.onO9Ihudz3WkiauDO2Uhyuz0Y18UASXlSc1eS0NkWyA
			jwtToken = jwsObject.serialize();
			// The token returned is CryptoAESUtil's encryption of the compact JWS, keyed with the
			// signing secret.
			jwtToken = aes256.encrypt(key, jwtToken);

		} catch (JOSEException e) {
			// Signing errors, such as a key under 256 bits, keep their cause; encryption errors
			// below are rethrown with the message only.
			LOGGER.error(e.getMessage(), e);
			throw new EntidadExternaException(e.getMessage(), e);
		} catch (CryptoException e) {
			LOGGER.error("Error al encriptar el Token: "+e.getMessage());
			throw new EntidadExternaException("Error al encriptar el Token: "+e.getMessage());
		}

		// The same property test as above picks the response. A LoginClientWebResponse carries the
		// user too, which is null unless the usuario property was a LoginAuthClientWeb; otherwise
		// the response is a plain LoginResponse.
		if (null != exchange.getProperty("loginClientRequest")){
			LOGGER.info("Generando Response de Clientes");

			LoginClientWebResponse response = new LoginClientWebResponse();
			response.setUser(usuario);
			response.setToken(jwtToken);
			response.setExp(dateFormat.format(exp));
			exchange.getOut().setBody(response);
		}else{
			LOGGER.info("Generando Response de Entidades Externas");
			// Genera la respuesta a Producer
			LoginResponse response = new LoginResponse();
			response.setToken(jwtToken);
			response.setExp(dateFormat.format(exp));
			exchange.getOut().setBody(response);
		}

	}

	/**
	 * Crea la fecha de expiración según el TTL recibido
	 */
	private Date getExpiredTime(Date fecha, Long tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		// The addition runs on the millisecond value, so a null term fails on unboxing.
		calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenTerm);
		return calendar.getTime();
	}
}
