package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para todos los permisos de los canales
 * 
 *
 */
public class PermisosCanalesQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(PermisosCanalesQueryProcessor.class);

	private static final String ID_CANAL = "idCanal";
	private static final String ID_ROL = "idRol";
	private static final String INCLUYE_BAJAS = "incluyeBajas";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a todos los permisos de los canales.
	 * Se convierten a las variables idCanal, idRol e incluyeBajas en long, long e Integer, respectivamente.
	 * En el caso que idCanal o idRol no sea un valor numérico, se crea una excepción; para incluyeBajas se toma el valor por default.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		Long idCanal = null;
		Long idRol = null;
		Integer incluyeBajas = 0;

		try {
			// Unlike the by-id lookups, a missing idCanal is allowed and is stored as null, which
			// leaves that filter open.
			if (headers.get(ID_CANAL) != null) {
				idCanal = Long.parseLong(headers.get(ID_CANAL).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.error("El id de canal debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de canal debe ser un valor numeríco", e);
		}

		try {
			// A missing idRol is likewise stored as null; only non-numeric text raises
			// EntidadExternaException.
			if (headers.get(ID_ROL) != null) {
				idRol = Long.parseLong(headers.get(ID_ROL).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.error("El id de rol debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de rol debe ser un valor numeríco", e);
		}

		// A non-numeric incluyeBajas never fails the call; it keeps the default 0.
		try {
			if (headers.get(INCLUYE_BAJAS) != null) {
				incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de bajas por default", e);
		}
		// The map always has all three keys, even when their values are null.
		Map<String, Object> map = new HashMap<>();
		map.put(ID_ROL, idRol);
		map.put(ID_CANAL, idCanal);
		map.put(INCLUYE_BAJAS, incluyeBajas);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
