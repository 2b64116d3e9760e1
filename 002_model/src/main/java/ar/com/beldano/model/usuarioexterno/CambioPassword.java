/*
 * Serializable JAXB bean, root element cambioPassword, with three string fields: the login name,
 * the current password and the new password. Each value is stored exactly as given, with no check
 * here between the current and the new password or for missing values.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Pedido de cambio de password: el password actual y el nuevo del usuario loginName.
 */
@XmlRootElement(name = "cambioPassword")
public class CambioPassword implements Serializable {

	private static final long serialVersionUID = -17475401831951500L;

	private String loginName;
	private String password;
	private String nuevaPassword;

	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNuevaPassword() {
		return nuevaPassword;
	}
	public void setNuevaPassword(String nuevaPassword) {
		this.nuevaPassword = nuevaPassword;
	}

}
