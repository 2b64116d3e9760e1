package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.model.usuarioexterno.Route;

import java.util.Map;

import org.apache.camel.Exchange;

/**
 * Procesador para todos los routes de todos los canales
 * 
 *
 */
public class CanalesRoutesQueryProcessor {

	private static final String GET_METHOD = "GET";
	private static final String POST_METHOD = "POST";
	private static final String PUT_METHOD = "PUT";
	private static final String DELETE_METHOD = "DELETE";
	private static final String ID_CANAL = "idCanal";
	private static final String ID = "id";

	/**
	 * <pre>
	 *  Según el metodo utilizado (POST, PUT, DELETE o GET), se setea el body del mensaje intercambiado con los 
	 *  valores necesarios para cada uno de los casos.
	 *  La propiedad route que se obtiene en las operaciones POST, PUT y DELETE, representa los datos de las rutas.
	 *  A partir de esta representación, se obtienen los valores que se asignan a la instancia del objeto Route.
	 *  </pre>
	 * 
	 */
	public void querySettings(Exchange exchange) {

		Map<String, Object> headers = exchange.getIn().getHeaders();

		String method = (String) headers.get(Exchange.HTTP_METHOD);

		// A request without an HTTP method header makes the switch throw NullPointerException; a
		// method other than these four leaves the body unchanged.
		switch (method) {
		case PUT_METHOD:
			// POST, PUT and DELETE all need a Route in the "route" exchange property set by an
			// earlier step.
			Route route = (Route) exchange.getProperty("route");
			exchange.getIn().setBody(route);
			break;
		case POST_METHOD:
			Route routePost = (Route) exchange.getProperty("route");
			// On POST the idCanal header is stored as the route's apiKey.
			String apiKeyPost = headers.get(ID_CANAL).toString();
			routePost.setApiKey(apiKeyPost);
			exchange.getIn().setBody(routePost);
			break;
		case DELETE_METHOD:
			Route routeDelete = (Route) exchange.getProperty("route");
			String apiKeyDelete = headers.get(ID_CANAL).toString();
			// The id header is converted to Integer, so it may also arrive as text.
			Integer id = exchange.getIn().getHeader(ID, Integer.class);
			routeDelete.setId(id);
			routeDelete.setApiKey(apiKeyDelete);
			exchange.getIn().setBody(routeDelete);
			break;
		case GET_METHOD:
			// GET sends only the idCanal string as the body, not a Route.
			String idCanal = (String) headers.get(ID_CANAL);
			exchange.getIn().setBody(idCanal);
			break;
		}

		exchange.setOut(exchange.getIn());

	}

}
