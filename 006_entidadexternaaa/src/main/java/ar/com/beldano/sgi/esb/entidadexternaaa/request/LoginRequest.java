/*
 * Login body with root "request" that carries a login name, current and new password and canal as
 * plain Strings. It has no defaults, no validation and no toString.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="request")
public class LoginRequest implements Serializable {
	
	private static final long serialVersionUID = 4543992011257230968L;
	
	private String usrLoginName;
	private String usrPassword;
	/**
	 * Stays null unless the caller supplies it.
	 */
	private String newUsrPassword;
	private String canal;
	
	
	public String getUsrLoginName() {
		return usrLoginName;
	}
	public void setUsrLoginName(String usrLoginName) {
		this.usrLoginName = usrLoginName;
	}
	public String getUsrPassword() {
		return usrPassword;
	}
	public void setUsrPassword(String usrPassword) {
		this.usrPassword = usrPassword;
	}
	public String getNewUsrPassword() {
		return newUsrPassword;
	}
	public void setNewUsrPassword(String newUsrPassword) {
		this.newUsrPassword = newUsrPassword;
	}
	public String getCanal() {
		return canal;
	}
	public void setCanal(String canal) {
		this.canal = canal;
	}
	
	

}
