package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para permisos por idRol y idCanal
 * 
 *
 */
public class PermisoByIdRolAndIdCanalQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(PermisoByIdRolAndIdCanalQueryProcessor.class);

	private static final String ID_ROL = "idRol";
	private static final String ID_CANAL = "idCanal";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener un permiso especifico.
	 * Se convierten a las variables idCanal e idRol en long.
	 * En el caso que cualquiera de estos ids no sea un valor numérico, se crea una excepción.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		Long idCanal = null;
		Long idRol = null;

		try {
			// idCanal is parsed before idRol, so when both are invalid the error reports the canal
			// id.
			idCanal = Long.parseLong(headers.get(ID_CANAL).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El id de canal debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de canal debe ser un valor numeríco", e);
		}

		try {
			// Both ids are required: a missing header throws NullPointerException rather than
			// EntidadExternaException.
			idRol = Long.parseLong(headers.get(ID_ROL).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El id de rol debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de rol debe ser un valor numeríco", e);
		}

		Map<String, Object> map = new HashMap<>();
		// Both ids are stored as Long under the same names as the incoming headers.
		map.put(ID_ROL, idRol);
		map.put(ID_CANAL, idCanal);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}
}
