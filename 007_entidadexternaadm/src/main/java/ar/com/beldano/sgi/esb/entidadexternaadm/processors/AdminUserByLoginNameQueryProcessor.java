package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;

/**
 * Procesador para las administradores por login
 * 
 *
 */
public class AdminUserByLoginNameQueryProcessor {

	private static final String LOGIN_NAME = "loginName";
	private static final String LOGIN_NAME_ADMIN = "loginNameAdmin";
	
	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a un administrador especifico de usuario externo.
	 * A partir de este map, se setea el body con este mismo.
	 * </pre>
	 */
	public void querySettings(Exchange exchange) {

		Map<String, Object> headers = exchange.getIn().getHeaders();
		// A missing loginName or loginNameAdmin header throws NullPointerException here; both
		// headers are required.
		String loginName = headers.get(LOGIN_NAME).toString();
		String loginNameAdmin = headers.get(LOGIN_NAME_ADMIN).toString();

		Map<String, Object> map = new HashMap<>();
		map.put(LOGIN_NAME, loginName);
		map.put(LOGIN_NAME_ADMIN, loginNameAdmin);

		exchange.getIn().setBody(map);

		// The out message is the same object as the in message, so the map body set above reaches
		// the next step.
		exchange.setOut(exchange.getIn());

	}

}
