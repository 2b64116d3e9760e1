/*
 * Wraps a RequestExchange and exposes normalized request data. The version is stored upper-cased,
 * the channel is upper-cased with MOBILE as the fallback, and the HTTP method is parsed once and
 * cached.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.integration.RequestExchange;

import org.springframework.http.HttpMethod;

public class RequestExchangeWrapper {

	private RequestExchange request;
	private String version;
	private String channel;
	private String pathUri;
	private HttpMethod method;

	public RequestExchangeWrapper(RequestExchange request) {
		this.request = request;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * A null version stays null; "v1" is stored as "V1".
	 */
	public void setVersion(String version) {
		if (version != null) {
			this.version = version.toUpperCase();
		} else {
			this.version = null;
		}
	}

	public RequestExchange getRequest() {
		return request;
	}

	public String getEncodedUri() {
		return this.request.getEncodedUri();
	}

	/**
	 * This is recomputed from the wrapped request on every call and overwrites the field. For
	 * example, "web" gives "WEB" and null gives "MOBILE".
	 */
	public String getChannel() {
		if (this.request.getChannel() != null) {
			this.channel = this.request.getChannel().toUpperCase();
		} else {
			this.channel = "MOBILE";
		}
		return channel;
	}

	/**
	 * The request's method string is parsed only on first use; later calls return the cached value
	 * even if the request changes.
	 */
	public HttpMethod getMethod() {
		if (method == null) {
			this.method = HttpMethod.valueOf(this.request.getMethod());
		}

		return method;
	}

	public String getContentType() {
		return this.request.getContentType();
	}

	public String getPathUri() {
		return pathUri;
	}

	public void setPathUri(String pathUri) {
		this.pathUri = pathUri;
	}
}
