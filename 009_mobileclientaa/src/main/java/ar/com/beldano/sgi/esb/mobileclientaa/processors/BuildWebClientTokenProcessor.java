/*
 * Builds a signed but unencrypted HS256 JWS for the web client user in the usuario property, which
 * must be a LoginAuthClientWeb. The claims are sub, iat, exp, app, the channel API key and the
 * entity id, with no contra, inte, id_user or device claims, and dates use the yyyy/MM/dd HH:mm:ss
 * form. The Out body is always a LoginClientWebResponse with the user, the compact token and the
 * expiry text. The canal, entidad, secretToken, tokenTerm and appKey properties must already be
 * set.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginClientWebResponse;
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
	
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
	// atributos del JWT
    private static final String JWT_ATR_SUB  = "sub";
    private static final String JWT_ATR_IAT  = "iat";
    private static final String JWT_ATR_EXP  = "exp";
    private static final String JWT_ATR_APP  = "app";
    
    private static final String JWT_CANAL    = "smg-canal";
    private static final String JWT_ENTIDAD  = "smg\u00adent\u00adasoc\u00adkey";
    
    //cantidad de tiempo configurado a agregar a la fecha de expiración
    private static final int EXTRA_TERM = 0;

	/* (non-Javadoc)
	 * @see org.apache.camel.Processor#process(org.apache.camel.Exchange)
	 */
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {
		
		LOGGER.debug("Building token...");
		        
        // Objeto json
        Gson gson= new Gson();
        Map<String, Object> jwtMap = new HashMap<String, Object>();
        
       // Fecha actual y formateos
       Date now = Calendar.getInstance().getTime();       
       // This slash-and-colon format differs from the compact yyyyMMddHHmmss used by
       // BuildTokenProcessor; one formatter writes both the claims and the response exp, so they
       // stay equal.
       DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
       
       LoginAuthClientWeb user = (LoginAuthClientWeb) exchange.getProperty("usuario");
       
       // Datos
       Canal   canal  = (Canal)   exchange.getProperty("canal");
       Entidad entidad= (Entidad) exchange.getProperty("entidad");
       String  key    = (String)  exchange.getProperty("secretToken");
       Integer tokenTerm = (Integer) exchange.getProperty("tokenTerm");
       // EXTRA_TERM is 0 here, so the expiry is exactly tokenTerm milliseconds after now; a null
       // tokenTerm throws on unboxing.
       Date exp = getExpiredTime(now, (tokenTerm + EXTRA_TERM));
       String  app    = (String)  exchange.getProperty("appKey");
               
       // sub joins document type and number as text with no separator, so type "A" and number 7
       // give "A7", and a null part appears as "null".
       jwtMap.put(JWT_ATR_SUB, user.getDocu_tipo() + user.getDocu_nro());     
       jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));      
       jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
       jwtMap.put(JWT_ATR_APP, app);     
       jwtMap.put(JWT_CANAL, canal.getApikey());     
       jwtMap.put(JWT_ENTIDAD, entidad.getId());
       
        
       // Seteamos el mapa de sessionToken en el sessionObject
       JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(gson.toJson(jwtMap)));
       
       String jwtToken  = null;

       // The secret's UTF-8 bytes are the HMAC key. A JOSEException is logged with its stack and
       // rethrown as EntidadExternaException, and on success the token is the plain compact
       // serialization.
       try {
           // Generamos el token en base al contenido del payload en el sessionObject (jwsObject)
           jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));
   
           // Serializamos el JWT Token
           jwtToken = jwsObject.serialize();
       } catch (JOSEException e) {
           LOGGER.error(e.getMessage(), e);
           // Hubo un error imprevisto
           throw new EntidadExternaException(e.getMessage(), e);
       } 				   

       // seteamos la response
		LoginClientWebResponse response = new LoginClientWebResponse();
		response.setUser(user);
		response.setToken(jwtToken);
		response.setExp(dateFormat.format(exp));

       exchange.getOut().setBody(response);
       
	}  
	
	/**
	 * Uses the same millisecond addition as BuildTokenProcessor: with tokenTerm 600000 the expiry
	 * is ten minutes after fecha.
	 */
	private Date getExpiredTime(Date fecha, Integer tokenTerm) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.add(Calendar.MILLISECOND, tokenTerm);
		return calendar.getTime();
	}
}
