/*
 * Serializable JAXB bean, root element permisoCanal, pairing a channel id with a role id. Both are
 * boxed Longs and stay null until set.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Permiso de un canal sobre un rol.
 */
@XmlRootElement(name = "permisoCanal")
public class PermisoCanal implements Serializable {

	private static final long serialVersionUID = -12346031351148731L;

	private Long idCanal;
	private Long idRol;

	public Long getIdCanal() {
		return idCanal;
	}
	public void setIdCanal(Long idCanal) {
		this.idCanal = idCanal;
	}
	public Long getIdRol() {
		return idRol;
	}
	public void setIdRol(Long idRol) {
		this.idRol = idRol;
	}

}
