/*
 * Serializable JAXB bean, root element rolUri, pairing a role id with a uri id. Both are boxed
 * Longs, null until set.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Asignación de una uri a un rol.
 */
@XmlRootElement(name = "rolUri")
public class RolUri implements Serializable {

	private static final long serialVersionUID = -1252982898394650595L;

	private Long idRol;
	private Long idUri;

	public Long getIdRol() {
		return idRol;
	}
	public void setIdRol(Long idRol) {
		this.idRol = idRol;
	}
	public Long getIdUri() {
		return idUri;
	}
	public void setIdUri(Long idUri) {
		this.idUri = idUri;
	}

}
