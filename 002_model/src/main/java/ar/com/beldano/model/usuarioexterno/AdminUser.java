/*
 * Serializable bean holding two login names, marshalled by JAXB as the root element adminUser.
 * Each field is set and read independently, and either may be null.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Usuario administrador: el usuario (loginName) que administra el usuario loginNameAdmin.
 */
@XmlRootElement(name = "adminUser")
public class AdminUser implements Serializable {

	private static final long serialVersionUID = 100442833709071429L;

	private String loginNameAdmin;
	private String loginName;

	public String getLoginNameAdmin() {
		return loginNameAdmin;
	}
	public void setLoginNameAdmin(String loginNameAdmin) {
		this.loginNameAdmin = loginNameAdmin;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

}
