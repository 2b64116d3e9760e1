package ar.com.beldano.sgi.esb.entidadexternaadm.response;

/**
 * Error informado al cliente: el mensaje para el usuario y el de la excepción.
 */
public class Error {

	/**
	 * These names match the userMessage and errorMessage keys the tests read from a 500 response.
	 */
	private String userMessage;
	private String errorMessage;

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(final String userMessage) {
		this.userMessage = userMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
