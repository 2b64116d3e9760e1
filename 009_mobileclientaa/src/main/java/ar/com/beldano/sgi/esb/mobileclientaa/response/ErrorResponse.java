/*
 * Holds a serializable error reply made of two plain strings, a user-facing message and an error
 * message, with no logic beyond getters and setters.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

	private static final long serialVersionUID = -6657273336524298428L;
	private String userMessage;
	private String errorMesage;

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	public String getErrorMesage() {
		return errorMesage;
	}

	public void setErrorMesage(String errorMesage) {
		this.errorMesage = errorMesage;
	}
}
