package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para las consultas de administradores de usuarios
 * 
 *
 */
public class AdminUsersQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(AdminUsersQueryProcessor.class);

	private static final String LOGIN_NAME_ADMIN = "loginNameAdmin";
	private static final String INCLUYE_BAJAS = "incluyeBajas";
	
	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a todos los administradores de usuarios externos.
	 * A partir de este map, se setea el body con este mismo.
	 * </pre>
	 */
	public void querySettings(Exchange exchange) {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		String loginNameAdmin = null;
		Integer incluyeBajas = 0;

		// A missing loginNameAdmin header becomes an empty string, so the map never holds null for
		// this key.
		if (headers.get(LOGIN_NAME_ADMIN) != null) {
			loginNameAdmin = headers.get(LOGIN_NAME_ADMIN).toString();
		} else {
			loginNameAdmin = "";
		}

		// A non-numeric incluyeBajas, e.g. "si", is only logged and keeps the default 0; it never
		// fails the call.
		try {
			if (headers.get(INCLUYE_BAJAS) != null) {
				incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de bajas por default", e);
		}
		Map<String, Object> map = new HashMap<>();
		map.put(LOGIN_NAME_ADMIN, loginNameAdmin);
		// Both keys are always present in the body map, with "" and 0 as the defaults.
		map.put(INCLUYE_BAJAS, incluyeBajas);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
