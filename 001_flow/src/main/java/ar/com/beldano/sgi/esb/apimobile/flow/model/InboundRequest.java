package ar.com.beldano.sgi.esb.apimobile.flow.model;

import java.util.Map;

import org.springframework.web.util.UriComponentsBuilder;

/**
 * Request entrante tal como llego: metodo, path relativo codificado (sin query), query cruda,
 * headers, canal y body.
 */
public class InboundRequest {

	private final String method;
	private final String relativeUri;
	private final String queryParams;
	private final Map<String, Object> headers;
	private final String channel;
	private final Object body;
	/**
	 * The only mutable field. It stays null until setPathParams is called, so callers must not
	 * assume it is set.
	 */
	private Map<String, String> pathParams;

	public InboundRequest(String method, String relativeUri, String queryParams, Map<String, Object> headers,
			String channel, Object body) {
		this.method = method;
		this.relativeUri = relativeUri;
		this.queryParams = queryParams;
		this.headers = headers;
		this.channel = channel;
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public String getRelativeUri() {
		return relativeUri;
	}

	public String getQueryParams() {
		return queryParams;
	}

	/**
	 * Cada parametro de la query con la lista de sus valores (sin decodificar).
	 */
	public Map<String, ?> getQueryParamsMap() {
		// The map is parsed again from the raw query on every call, so changes made to it are not
		// kept. For example, "a=1&a=2" gives a -> [1, 2].
		return UriComponentsBuilder.newInstance().query(queryParams).build().getQueryParams();
	}

	public String getChannel() {
		return channel;
	}

	public Object getBody() {
		return body;
	}

	public Map<String, String> getPathParams() {
		return pathParams;
	}

	public void setPathParams(Map<String, String> pathParams) {
		this.pathParams = pathParams;
	}
}
