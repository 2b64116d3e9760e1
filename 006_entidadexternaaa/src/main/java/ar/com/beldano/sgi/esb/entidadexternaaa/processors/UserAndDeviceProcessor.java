package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.entidadexternaaa.response.LoginClientWebResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.util.HashMap;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Merges the token response with the web user from the earlier step into one map, stored as the
 * "userdevice" property; the out body stays the original response.
 */
public class UserAndDeviceProcessor implements Processor{

	private static final Logger LOGGER = Logger.getLogger(UserAndDeviceProcessor.class);
	
	/***
	 * fusionar la respuesta del token y la información del usuario web retornada en la traza anterior
	 */
	@Override
	public void process(Exchange exchange) throws CamelException, WebUserException {
		
		HashMap<String, Object> mapa = new HashMap<>();
		//Obtengo la respuesta
		exchange.setProperty("responseBuildTokenProcessor", exchange.getIn().getBody());

		/***
		 * Proceso de fusión de respuestas
		 */
		//seteo la información del usuario web necesaria
		LOGGER.debug("Add Web User to Map");
		mapa.put("usuario", exchange.getProperty("usuario"));
		// Expects an expiration of at least 12 characters in yyyyMMddHHmm... form, e.g.
		// "20240131235959" becomes "20240131 23:59:59"; a shorter value throws
		// StringIndexOutOfBoundsException.
		String expiration = "";
		
		//en la variable loginClientRequest se guarda el body de login client
		LOGGER.debug("Add Request User");
		// The presence of "loginClientRequest" decides the flow: login bodies are
		// LoginClientWebResponse, otherwise the body is cast to LoginResponse for the refresh
		// flow.
		if(null != exchange.getProperty("loginClientRequest")){
			mapa.put("requser", exchange.getProperty("loginClientRequest"));
			//obtengo la expiracion del token
			LoginClientWebResponse resp = (LoginClientWebResponse)exchange.getIn().getBody();
			expiration = resp.getExp();			
		}else{
			mapa.put("requser", exchange.getProperty("refreshDeviceBody"));
			//obtengo la expiracion del token
			LoginResponse resp = (LoginResponse)exchange.getIn().getBody();
			expiration = resp.getExp();
		}
		//formateo el string de la fecha de expiración
		expiration = expiration.substring(0, 8) + " " + 
				     expiration.substring(8, 10) + ":" + 
				     expiration.substring(10, 12) + ":" +
				     expiration.substring(12, expiration.length());
		
		//guardo el response, la expiracion y el codigo de respuesta 0
		LOGGER.debug("Add Web User and Token Response");
		mapa.put("response", exchange.getIn().getBody());		
		mapa.put("expirationtoken", expiration);
		// A response code of 0 is stored alongside the merged data.
		mapa.put("responseCode", 0);
		
		//inserto el id del device
		if(null != exchange.getProperty("userDeviceId")){
			// The device id is added only when an earlier step set it, so readers of the map must
			// handle its absence.
			mapa.put("userDeviceId", exchange.getProperty("userDeviceId"));
		}
		
		
		exchange.setProperty("userdevice", mapa);
		
		//seteo el nuevo body con la respuesta original
		exchange.getOut().setBody(mapa.get("response"));
	}
	
}
