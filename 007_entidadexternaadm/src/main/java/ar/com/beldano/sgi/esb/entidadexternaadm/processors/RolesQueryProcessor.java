package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para todos los roles
 * 
 *
 */
public class RolesQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(RolesQueryProcessor.class);

	private static final String NOMBRE = "nombre";
	private static final String NAME = "name";
	private static final String ES_AMBITO = "esAmbito";
	private static final String INCLUYE_BAJAS = "incluyeBajas";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a todos los roles.
	 * Se convierten a las variables esAmbito e incluyeBajas en Integer.
	 * En el caso que alguna de estas variables no sea un valor numérico, se toma el valor por default.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 */
	public void querySettings(Exchange exchange) {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		String nombre = null;
		Integer esAmbito = 0;
		Integer incluyeBajas = 0;

		// A missing nombre header becomes an empty string.
		if (headers.get(NOMBRE) != null) {
			nombre = headers.get(NOMBRE).toString();
		} else {
			nombre = "";
		}
		// Each optional number falls back to 0 on its own, so a bad incluyeBajas does not affect
		// esAmbito.
		try {
			if (headers.get(INCLUYE_BAJAS) != null) {
				incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de bajas por default", e);
		}
		try {
			if (headers.get(ES_AMBITO) != null) {
				esAmbito = Integer.parseInt(headers.get(ES_AMBITO).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de ambito por default", e);
		}
		Map<String, Object> map = new HashMap<>();
		// The value read from the nombre header is stored under the key "name", not "nombre".
		map.put(NAME, nombre);
		map.put(ES_AMBITO, esAmbito);
		map.put(INCLUYE_BAJAS, incluyeBajas);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
