/*
 * Compares the token kept by earlier steps with the response token and, unless the device is
 * secured, checks its expiration before publishing the claims as the exchange property "payload".
 * It reads "responseToken", "originalToken" and "payloadMap" from the exchange, and on the expired
 * or mismatched case it fills "errorCode" and "errorMessage" from configuration placeholders
 * before throwing.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.TokenExpiredException;

import com.google.gson.reflect.TypeToken;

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

public class ValidateTokenProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ValidateTokenProcessor.class);
	private static final String DATE_FORMAT = "yyyyMMddHHmmss";
	private static final String JWT_ATR_EXP = "exp";
	private static final String INVALID_TOKEN_MSG = "Token invalido";
	private static final String EXPIRED_TOKEN_MSG = "Token vencido";

	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException, Exception {
				
		// A null responseToken, or one that differs from originalToken, goes to the invalid
		// branch.
		String responseToken = (String)exchange.getProperty("responseToken");
		String originalToken = (String)exchange.getProperty("originalToken");
		// When expiration is checked, this map must hold "exp" as a String in yyyyMMddHHmmss form,
		// as in the payload ValidateTokenEncryptionProcessor stores under "payloadMap".
		Map<String, Object> payloadMap = (Map<String, Object>)exchange.getProperty("payloadMap");
		
		
		//validamos que el token de respuesta coincida con el token original
		if(null != responseToken && responseToken.equals(originalToken)){
			//solo se valida la expiracion si el device no esta asegurado
			if(exchange.getProperty("deviceSecured") == null || 
					!exchange.getProperty("deviceSecured", Boolean.class)){
				// Reached only when deviceSecured is absent or false; a true value skips the
				// expiration check so an older token still passes.
				LOGGER.info("PayloadMap: " + payloadMap);
				// A parse failure inside validateExpiration throws InvalidTokenException with
				// errorCode and errorMessage left as they were, unlike the expired case below.
				if (!validateExpiration((String) payloadMap.get(JWT_ATR_EXP))) {
					exchange.setProperty("errorCode", 
							exchange.getContext().resolvePropertyPlaceholders("{{error.token-expirado.code}}"));					
					exchange.setProperty("errorMessage", 
							exchange.getContext().resolvePropertyPlaceholders("{{error.token-expirado.msj}}"));
					
					throw new TokenExpiredException(EXPIRED_TOKEN_MSG);
				}
			}
			//almacenar el payload del token en una variable para hacer validaciones
			//despues
			exchange.setProperty("payload", payloadMap);			
		}else{
			exchange.setProperty("errorCode", 
					exchange.getContext().resolvePropertyPlaceholders("{{error.token-invalido.code}}"));
			
			exchange.setProperty("errorMessage", 
					exchange.getContext().resolvePropertyPlaceholders("{{error.token-invalido.msj}}"));

			throw new InvalidTokenException(INVALID_TOKEN_MSG);
		}		
	}

	private Boolean validateExpiration(String expirationDate) throws InvalidTokenException {		
		
		Date nowDate = Calendar.getInstance().getTime();
		
		DateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			// Valid only while now is strictly before exp, read as 14 digits in the default time
			// zone; the same rule as in ValidateTokenOVProcessor.
			Date expDate = format.parse(expirationDate);
			
			LOGGER.info("Exp: " + expDate + ", Now: "  + nowDate);
			
			//comprobar si el token ha vencido
			return nowDate.before(expDate);
			
        } catch (ParseException e) {
        	throw new InvalidTokenException(INVALID_TOKEN_MSG, e);        
        }
		
	}

	public static class TypeTokenImpl extends TypeToken<Map<String, Object>> {}	

}
