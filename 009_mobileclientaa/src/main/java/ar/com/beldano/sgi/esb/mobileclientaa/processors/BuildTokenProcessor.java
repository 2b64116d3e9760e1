/*
 * Builds the login token for a Camel route. It gathers the subject, channel, entity, secret, term
 * and user data from exchange properties into a claim map, serializes the map to JSON with Gson,
 * signs it as an HS256 JWS and then AES-encrypts the compact form with the same secret. The Out
 * body becomes a LoginClientWebResponse when a loginClientRequest property exists, and a
 * LoginResponse otherwise; both carry the encrypted token and the expiry text. Earlier steps must
 * have set the canal, entidad, secretToken, tokenTerm and appKey properties.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginClientRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginClientWebResponse;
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

    // formato de fecha
    private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";

    // atributos del JWT
    private static final String JWT_ATR_SUB  = "sub";
    private static final String JWT_ATR_IAT  = "iat";
    private static final String JWT_ATR_EXP  = "exp";
    private static final String JWT_ATR_APP  = "app";
    private static final String JWT_ATR_CONTRA  = "contra";
    private static final String JWT_ATR_INTE  = "inte";
    private static final String JWT_ATR_IDUSER = "id_user";
    private static final String JWT_CANAL    = "smg-canal";
    /**
     * The separators in this claim name are U+00AD soft-hyphen characters, not ASCII hyphens, and
     * BuildWebClientTokenProcessor uses the same literal, so a consumer must match the key
     * exactly.
     */
    private static final String JWT_ENTIDAD  = "smg\u00adent\u00adasoc\u00adkey";
    private static final String JWT_ATR_USERDEVICEID = "userdevice_id";

    //cantidad de tiempo configurado a agregar a la fecha de expiración
    private static final int ONE_DAY    = 86400000;

    /* (non-Javadoc)
     * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
     */
    @Override
    public void process(Exchange exchange) throws CamelException, EntidadExternaException {

        LOGGER.debug("Building token...");

        // Read once and used twice: as the subject source when there is no loginClientRequest, and
        // below to decide whether contra, inte and id_user are refreshed from a
        // LoginAuthClientWeb.
        Object userProperty = exchange.getProperty("usuario");
        
        // Objeto json
        Gson gson = new Gson();
        CryptoAESUtil aes256 = new CryptoAESUtil();
        Map<String, Object> jwtMap = new HashMap<String, Object>();

        // Fecha actual y formateos
        Date now = Calendar.getInstance().getTime();
        // One formatter writes iat, exp and the response exp, so the response expiry text equals
        // the claim inside the token. UserAndDeviceProcessor later splits this yyyyMMddHHmmss text
        // by index.
        DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);

        // A loginClientRequest property selects the client-login path, and its login name becomes
        // sub. Otherwise the usuario property must be a Usuario, or the cast throws
        // ClassCastException.
        if(null != exchange.getProperty("loginClientRequest")){
        	LoginClientRequest user = (LoginClientRequest) exchange.getProperty("loginClientRequest");
            jwtMap.put(JWT_ATR_SUB, user.getUsrLoginName());
        }else{
        	Usuario user = (Usuario) userProperty;
            jwtMap.put(JWT_ATR_SUB, user.getLoginName());	
        }

        // Datos
        Canal   canal  = (Canal)   exchange.getProperty("canal");
        Entidad entidad= (Entidad) exchange.getProperty("entidad");
        String  key    = (String)  exchange.getProperty("secretToken");
        Integer tokenTerm = (Integer) exchange.getProperty("tokenTerm");
        // tokenTerm is in milliseconds; a null value throws NullPointerException when it is
        // unboxed inside getExpiredTime.
        Date exp = getExpiredTime(now, tokenTerm);
        String  app    = (String)  exchange.getProperty("appKey");

        LoginAuthClientWeb usuario = null;

        // When the user is a LoginAuthClientWeb, its contra, inte and id_user are copied into
        // exchange properties so the claim puts below read them. Otherwise those claims take
        // whatever earlier steps stored under the same names, possibly nothing. id_user is stored
        // as text, so a user id of 7 becomes the claim value "7".
        if (userProperty != null && userProperty instanceof LoginAuthClientWeb) {
        	usuario = (LoginAuthClientWeb) userProperty;
        	exchange.setProperty("contra", usuario.getContra());
        	exchange.setProperty("inte", usuario.getInte());
        	exchange.setProperty("id_user", String.valueOf(usuario.getId_user()));
        }
        jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
        jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
        jwtMap.put(JWT_ATR_APP, app);
        jwtMap.put(JWT_CANAL, canal.getApikey());
        jwtMap.put(JWT_ENTIDAD, entidad.getId());
        jwtMap.put(JWT_ATR_CONTRA, exchange.getProperty("contra"));
        jwtMap.put(JWT_ATR_INTE, exchange.getProperty("inte"));
        jwtMap.put(JWT_ATR_IDUSER, exchange.getProperty("id_user"));
        jwtMap.put(JWT_ATR_USERDEVICEID, exchange.getProperty("userDeviceId"));
        // Seteamos el mapa de sessionToken en el sessionObject
        JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));

        // Objeto JWT y Respuesta
        String               jwtToken  = null;

        // Both failure kinds become EntidadExternaException. A signing error keeps its cause and
        // its full stack in the log, while an encryption error keeps only the message text.
        try {
            // Generamos el token en base al contenido del payload en el sessionObject (jwsObject)
            jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));

            // Serializamos el JWT Token
            jwtToken = jwsObject.serialize();

            // Encriptamos el token con algoritmo Rijndael aes.
            jwtToken = aes256.encrypt(key, jwtToken);
        } catch (JOSEException e) {
            LOGGER.error(e.getMessage(), e);
            // Hubo un error imprevisto
            throw new EntidadExternaException(e.getMessage(), e);
        } catch (CryptoException e) {
            LOGGER.error("Error al encriptar el Token: " + e.getMessage());
            // Fallo en el encrypt del token
            throw new EntidadExternaException("Error al encriptar el Token: " + e.getMessage());
        }

        if(null != exchange.getProperty("loginClientRequest")){
        	LOGGER.info("Generando Response de Clientes");
	        // seteamos la response
			LoginClientWebResponse response = new LoginClientWebResponse();
			// usuario is null unless the usuario property was a LoginAuthClientWeb, so the client
			// response may carry no user.
			response.setUser(usuario);
			response.setToken(jwtToken);
			response.setExp(dateFormat.format(exp));

			exchange.getOut().setBody(response);
        }else{
        	LOGGER.info("Generando Response de Entidades Externas");
        // seteamos la response
		LoginResponse response = new LoginResponse();
		response.setToken(jwtToken);
		response.setExp(dateFormat.format(exp));

        exchange.getOut().setBody(response);
        }

	}
	
	/**
	 * Adds tokenTerm milliseconds to fecha through a Calendar, so 3600000 gives an instant one
	 * hour later and 86400000 one day later; a negative term yields a past expiry.
	 */
	private Date getExpiredTime(Date fecha, Integer tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.add(Calendar.MILLISECOND, tokenTerm);
		return calendar.getTime();
	}
}
