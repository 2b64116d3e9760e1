package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador paras las entidades
 * 
 *
 */
public class EntidadesQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(EntidadesQueryProcessor.class);

	private static final String NOMBRE = "nombre";
	private static final String INCLUYE_BAJAS = "incluyeBajas";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a todas las entidades.
	 * A partir de este map, se setea el body con este mismo.
	 * </pre>
	 */
	public void querySettings(Exchange exchange) {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		String nombre = null;
		Integer incluyeBajas = 0;

		// A missing nombre header becomes an empty string instead of null.
		if (headers.get(NOMBRE) != null) {
			nombre = headers.get(NOMBRE).toString();
		} else {
			nombre = "";
		}
		// A non-numeric incluyeBajas keeps the default 0 and is only logged.
		try {
			if (headers.get(INCLUYE_BAJAS) != null) {
				incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de bajas por default", e);
		}
		Map<String, Object> map = new HashMap<>();
		map.put(NOMBRE, nombre);
		map.put(INCLUYE_BAJAS, incluyeBajas);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
