/*
 * Serializable JAXB bean (root element usuarioCanal) that links a user, by login name, to a
 * channel by its numeric id; both fields stay null until set.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Asignación de un canal a un usuario.
 */
@XmlRootElement(name = "usuarioCanal")
public class UsuarioCanal implements Serializable {

	private static final long serialVersionUID = -2172272721219593114L;

	private String loginName;
	private Long idCanal;

	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public Long getIdCanal() {
		return idCanal;
	}
	public void setIdCanal(Long idCanal) {
		this.idCanal = idCanal;
	}

}
