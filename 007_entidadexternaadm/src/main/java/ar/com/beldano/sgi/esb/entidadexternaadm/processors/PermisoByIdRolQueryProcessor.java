package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para permisos por idRol
 * 
 *
 */
public class PermisoByIdRolQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(PermisoByIdRolQueryProcessor.class);

	private static final String ID_ENTIDAD = "idEntidad";
	private static final String CLAVE_NEGOCIO = "claveNegocio";
	private static final String ID_ROL = "idRol";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener un permiso especifico.
	 * Se convierten a las variables idEntidad e idRol en long.
	 * En el caso que cualquiera de estos ids no sea un valor numérico, se crea una excepción.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		// claveNegocio is required and read before any id is parsed, so a missing header fails
		// with NullPointerException first.
		String claveNegocio = headers.get(CLAVE_NEGOCIO).toString();
		Long idEntidad = null;
		Long idRol = null;

		try {
			// idEntidad is parsed before idRol, so when both are invalid the error reports the
			// entidad id.
			idEntidad = Long.parseLong(headers.get(ID_ENTIDAD).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El id de entidad debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de entidad debe ser un valor numeríco", e);
		}

		try {
			idRol = Long.parseLong(headers.get(ID_ROL).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El id de rol debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de rol debe ser un valor numeríco", e);
		}

		// All three keys are always filled; the two ids are stored as Long.
		Map<String, Object> map = new HashMap<>();
		map.put(ID_ENTIDAD, idEntidad);
		map.put(CLAVE_NEGOCIO, claveNegocio);
		map.put(ID_ROL, idRol);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
