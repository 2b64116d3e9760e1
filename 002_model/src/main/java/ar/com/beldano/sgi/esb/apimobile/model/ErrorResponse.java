/*
 * Immutable holder for an HTTP status, a message and a detail, all fixed in the constructor and
 * exposed only through getters.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

/**
 * Cuerpo JSON de una respuesta de error.
 */
public class ErrorResponse {

	private final int status;
	private final String message;
	private final String detail;

	public ErrorResponse(int status, String message, String detail) {
		this.status = status;
		this.message = message;
		this.detail = detail;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}
}
