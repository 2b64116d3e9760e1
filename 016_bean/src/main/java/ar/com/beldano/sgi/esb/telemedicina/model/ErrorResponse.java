package ar.com.beldano.sgi.esb.telemedicina.model;

/**
 * Respuesta de error de la subida de un archivo.
 */
public class ErrorResponse {

	/**
	 * Every refusal the test checks has error true and the reason in message.
	 */
	private boolean error;
	private String message;

	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
