/*
 * Collects the login outcome into a map stored as the userdevice property: the user, the
 * originating request, the token response, its reformatted expiry, a zero response code and any
 * device id. The incoming body is saved as responseBuildTokenProcessor and is set again as the Out
 * body, so the response passes through unchanged.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginClientWebResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.util.HashMap;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class UserAndDeviceProcessor implements Processor{

	private static final Logger LOGGER = Logger.getLogger(UserAndDeviceProcessor.class);

	public void process(Exchange exchange) throws CamelException, WebUserException {

		HashMap<String, Object> mapa = new HashMap<String,Object>();
		exchange.setProperty("responseBuildTokenProcessor", exchange.getIn().getBody());

		LOGGER.debug("Add Web User to Map");
		mapa.put("usuario", exchange.getProperty("usuario"));
		String expiration = "";

		LOGGER.debug("Add Request User");
		// This is the same condition BuildTokenProcessor uses to pick its response type, so the
		// cast matches that processor's output; without a client request, requser comes from
		// refreshDeviceBody.
		if (null != exchange.getProperty("loginClientRequest")){
			mapa.put("requser", exchange.getProperty("loginClientRequest"));
			
			LoginClientWebResponse resp = (LoginClientWebResponse) exchange.getIn().getBody();
			expiration = resp.getExp();
		} else {
			mapa.put("requser", exchange.getProperty("refreshDeviceBody"));

			LoginResponse resp = (LoginResponse) exchange.getIn().getBody();
			expiration = resp.getExp();
		}
		// Expects the yyyyMMddHHmmss expiry and produces yyyyMMdd HH:mm:ss; text shorter than 12
		// characters throws StringIndexOutOfBoundsException.
		expiration = expiration.substring(0, 8) + " " + expiration.substring(8, 10) + ":" + expiration.substring(10, 12) + ":" + expiration.substring(12, expiration.length());

		LOGGER.debug("Add Web User and Token Response");
		mapa.put("response", exchange.getIn().getBody());
		mapa.put("expirationtoken", expiration);
		mapa.put("responseCode", 0);

		if (null != exchange.getProperty("userDeviceId")) {
			mapa.put("userDeviceId", exchange.getProperty("userDeviceId"));
		}

		exchange.setProperty("userdevice", mapa);

		exchange.getOut().setBody(mapa.get("response"));
	}

}
