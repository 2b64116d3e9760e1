package ar.com.beldano.sgi.esb.apimobile.model.constraint;

/**
 * Mensaje y status con que se responde cuando una constraint no se cumple.
 */
public class ContraintFailure {

	private String message;
	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
