package ar.com.beldano.sgi.esb.entidadexternaadm.response;

/**
 * Base de las respuestas del servicio de administración: el tiempo de respuesta en milisegundos.
 */
public abstract class AbstractResponse {

	/**
	 * Boxed Long, so it stays null until a caller sets a time.
	 */
	private Long responseTime;

	public Long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(final Long responseTime) {
		this.responseTime = responseTime;
	}

}
