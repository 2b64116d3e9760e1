/*
 * Serializable bean for error bodies: userMessage holds the text meant for the user and
 * errorMesage the technical detail, both plain strings with no checks.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.response;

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
