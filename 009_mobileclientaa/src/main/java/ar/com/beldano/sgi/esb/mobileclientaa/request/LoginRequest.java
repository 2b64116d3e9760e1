package ar.com.beldano.sgi.esb.mobileclientaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Binds the "request" XML root for credential login and password change; it shares the
 * serialVersionUID of other request classes.
 */
@XmlRootElement(name = "request")
public class LoginRequest implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;
	private String usrLoginName;
	private String usrPassword;
	/**
	 * Carries the replacement password when the request changes it; it may be null otherwise.
	 */
	private String newUsrPassword;
	private String canal;

	/**
	 * @return the usrLoginName
	 */
	public String getUsrLoginName() {
		return usrLoginName;
	}

	/**
	 * @param usrLoginName
	 *            the usrLoginName to set
	 */
	public void setUsrLoginName(String usrLoginName) {
		this.usrLoginName = usrLoginName;
	}

	/**
	 * @return the usrPassword
	 */
	public String getUsrPassword() {
		return usrPassword;
	}

	/**
	 * @param usrPassword
	 *            the usrPassword to set
	 */
	public void setUsrPassword(String usrPassword) {
		this.usrPassword = usrPassword;
	}

	/**
	 * @return the newUsrPassword
	 */
	public String getNewUsrPassword() {
		return newUsrPassword;
	}

	/**
	 * @param newUsrPassword
	 *            the newUsrPassword to set
	 */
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
