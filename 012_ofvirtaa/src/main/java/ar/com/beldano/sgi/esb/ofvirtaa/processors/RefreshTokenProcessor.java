/*
 * Re-issues a token the way BuildTokenProcessor does, with two differences. It reads canal and
 * entidad from flat body keys named after the claims it writes, so a body shaped like such a
 * payload fits. It also takes tokenTerm from an exchange property rather than the body. The token
 * is signed with HS256 and encrypted under the secretToken property, then token and exp are added
 * to the body map already set as the out body. Failures become EntidadExternaException.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors;

import ar.com.beldano.sgi.esb.ofvirtaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;
import ar.com.beldano.sgi.esb.ofvirtaa.util.EntidadExternaException;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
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

public class RefreshTokenProcessor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(RefreshTokenProcessor.class);

    private static final String UNIVERSAL_DATE_FORMAT_EXPIRES_JSON = "yyyyMMddHHmmss";
    private static final String JWT_ATR_IAT = "iat";
    private static final String JWT_ATR_EXP = "exp";
    private static final String JWT_ATR_APP = "app";
    private static final String JWT_ATR_USERSEG = "contra";
    private static final String JWT_CANAL = "smg-canal";
    private static final String JWT_ENTIDAD = "smg\u00ADent\u00ADasoc\u00ADkey"; 

    @Override
    public void process(Exchange exchange) throws CamelException, EntidadExternaException {
        LOGGER.debug("Building token...");

        LinkedTreeMap bodyseg = (LinkedTreeMap) exchange.getIn().getBody();
        
        LOGGER.info("BODY DECODED: "+ bodyseg);
        
        Gson gson = new Gson();
        CryptoAESUtil aes256 = new CryptoAESUtil();
        Map<String, Object> jwtMap = new HashMap<>();

        Date now = java.util.Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat(UNIVERSAL_DATE_FORMAT_EXPIRES_JSON);        
        
        String app = (String)bodyseg.get("app");
        // The keys are the claim names themselves, so the entity key in the body must contain the
        // same U+00AD characters.
        String canal = (String)bodyseg.get(JWT_CANAL);
        // The entity value must be a Double, as Gson yields for JSON numbers: a claim of 7 arrives
        // as 7.0 and becomes 7L.
        Long entidad = ((Double) bodyseg.get(JWT_ENTIDAD)).longValue();
        String user = (String) bodyseg.get("usuarioSeguros");        
        String key = (String) exchange.getProperty("secretToken");
        // The property must hold a Long. An Integer value throws ClassCastException, and a missing
        // one fails with NullPointerException in getExpiredTime.
        Long tokenTerm = (Long) exchange.getProperty("tokenTerm");
       
        exchange.getOut().setBody(bodyseg);
        
        // With a term of 900000 ms, exp lands fifteen minutes after now.
        Date exp = this.getExpiredTime(now, tokenTerm);

        jwtMap.put(JWT_ATR_IAT, dateFormat.format(now));
        jwtMap.put(JWT_ATR_EXP, dateFormat.format(exp));
        jwtMap.put(JWT_ATR_APP, app);
        jwtMap.put(JWT_CANAL, canal);
        jwtMap.put(JWT_ENTIDAD, entidad);
        // contra again comes from usrLoginName, not from the body.
        jwtMap.put(JWT_ATR_USERSEG, exchange.getProperty("usrLoginName"));
        
        JWSObject jwsObject = new JWSObject(
                new JWSHeader(JWSAlgorithm.HS256),
                new Payload(gson.toJson(jwtMap)));

        String jwtToken = null;
        try {
            // The secret must be at least 32 UTF-8 bytes, or MACSigner throws a JOSEException that
            // is caught below.
            jwsObject.sign(new MACSigner(key.getBytes(StandardCharsets.UTF_8)));
            jwtToken = jwsObject.serialize();
            jwtToken = aes256.encrypt(key, jwtToken);
            bodyseg.put("token", jwtToken);
            bodyseg.put("exp", exp);
        } catch (JOSEException e) {
            LOGGER.error(e.getMessage(), e);
            throw new EntidadExternaException(e.getMessage(), e);
        } catch (CryptoException e) {
            LOGGER.error("Error al encriptar el Token: " + e.getMessage());
            throw new EntidadExternaException("Error al encriptar el Token: " + e.getMessage());
        }
    }

    /**
     * Shifts fecha forward by tokenTerm milliseconds; a negative term gives an expiry before now.
     */
    private Date getExpiredTime(Date fecha, Long tokenTerm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenTerm);
        return calendar.getTime();
    }

}
