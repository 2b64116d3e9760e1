package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para todos los permisos
 * 
 *
 */
public class PermisosQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(PermisosQueryProcessor.class);

	private static final String ID_ENTIDAD = "idEntidad";
	private static final String CLAVE_NEGOCIO = "claveNegocio";
	private static final String ID_ROL = "idRol";
	private static final String INCLUYE_BAJAS = "incluyeBajas";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener a todos los permisos.
	 * Se convierten a las variables idEntidad, idRol e incluyeBajas en long, long e Integer, respectivamente.
	 * En el caso que idEntidad o idRol no sea un valor numérico, se crea una excepción; para incluyeBajas se toma el valor por default.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		Long idEntidad = null;
		String claveNegocio = null;
		Long idRol = null;
		Integer incluyeBajas = 0;

		try {
			// A missing idEntidad is allowed and is stored as null.
			if (headers.get(ID_ENTIDAD) != null) {
				idEntidad = Long.parseLong(headers.get(ID_ENTIDAD).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.error("El id de entidad debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de entidad debe ser un valor numeríco", e);
		}

		// claveNegocio is required, unlike the ids: a missing header throws NullPointerException.
		claveNegocio = headers.get(CLAVE_NEGOCIO).toString();

		try {
			// A missing idRol is stored as null; non-numeric text raises EntidadExternaException.
			if (headers.get(ID_ROL) != null) {
				idRol = Long.parseLong(headers.get(ID_ROL).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.error("El id de rol debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de rol debe ser un valor numeríco", e);
		}

		// A bad incluyeBajas keeps the default 0 and is only logged.
		try {
			if (headers.get(INCLUYE_BAJAS) != null) {
				incluyeBajas = Integer.parseInt(headers.get(INCLUYE_BAJAS).toString());
			}
		} catch (NumberFormatException e) {
			LOGGER.info("Se toma valor de bajas por default", e);
		}
		// The map always has all four keys, even when some values are null.
		Map<String, Object> map = new HashMap<>();
		map.put(ID_ENTIDAD, idEntidad);
		map.put(CLAVE_NEGOCIO, claveNegocio);
		map.put(ID_ROL, idRol);
		map.put(INCLUYE_BAJAS, incluyeBajas);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}
}
