package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para el Rol por id
 * 
 *
 */
public class RolByIdQueryProcessor {

	private static final Logger LOGGER = Logger.getLogger(RolByIdQueryProcessor.class);

	private static final String ID = "id";

	/**
	 * <pre>
	 * Se crea un map con los parámetros que se utilizan para obtener el rol especifico considerando su id.
	 * Se convierte a la variable id en long.
	 * En el caso que el id no sea un valor numérico, se crea una excepción.
	 * Finalmente, se setea el body del mensaje intercambiado.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		Long id = null;
		try {
			// A missing id header throws NullPointerException, not EntidadExternaException; only
			// non-numeric text is mapped to EntidadExternaException.
			id = Long.parseLong(headers.get(ID).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El id de rol debe ser un valor numeríco", e);
			throw new EntidadExternaException("El id de rol debe ser un valor numeríco", e);
		}
		Map<String, Object> map = new HashMap<>();
		// The id is stored as a Long, so consumers of the map must read it as Long.
		map.put(ID, id);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
