package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Procesador para las habilitaciones de las entidades
 * 
 *
 */
public class ReactivateProcessor {

	private static final Logger LOGGER = Logger.getLogger(ReactivateProcessor.class);

	private static final String HABILITAR = "habilitar";

	/**
	 * <pre>
	 * Se asigna a la variable habilitar el valor numérico del parametro habilitar.
	 * Se agrega al map del body el parámetro que se utiliza para la habilitación de la entidad.
	 * En el caso que habilitar no sea un valor numérico, se crea una excepción.
	 * Finalmente, se setea el body del mensaje intercambiado con el map, manteniendo el resto de los parametros
	 * obtenidos en exchange.getIn().getBody()
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 * 
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		Integer habilitar = 0;

		try {
			// The habilitar header is required: missing throws NullPointerException, and
			// non-numeric text raises EntidadExternaException.
			habilitar = Integer.parseInt(headers.get(HABILITAR).toString());
		} catch (NumberFormatException e) {
			LOGGER.error("El parámetro habilitar debe ser un valor numeríco", e);
			throw new EntidadExternaException("El parámetro habilitar debe ser un valor numeríco", e);
		}

		// The incoming body must already be a mutable Map; habilitar is added to it, so the keys
		// already in it are kept.
		Map<String, Object> map = (Map) exchange.getIn().getBody();

		// An existing habilitar key in the body is overwritten.
		map.put(HABILITAR, habilitar);

		exchange.getIn().setBody(map);

		exchange.setOut(exchange.getIn());

	}

}
