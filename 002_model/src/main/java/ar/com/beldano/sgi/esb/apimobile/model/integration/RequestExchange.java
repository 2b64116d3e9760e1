package ar.com.beldano.sgi.esb.apimobile.model.integration;

/**
 * Pedido que el flujo entrega a la ruta de reglas: canal, URI codificada y metodo.
 */
public class RequestExchange {

	private String channel;
	/**
	 * Kept encoded; parseRequestUri decodes only the segment names.
	 */
	private String encodedUri;
	private String method;
	private String contentType;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getEncodedUri() {
		return encodedUri;
	}

	public void setEncodedUri(String encodedUri) {
		this.encodedUri = encodedUri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getContentType() {
		return contentType;
	}
}
