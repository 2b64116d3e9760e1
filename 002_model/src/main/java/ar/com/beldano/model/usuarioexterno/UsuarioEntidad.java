/*
 * Serializable JAXB bean (root element usuarioEntidad) that assigns a user, by login name, to an
 * entity id under a business key. The three fields are plain values with no checks.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Asignación de un usuario a una entidad con su clave de negocio.
 */
@XmlRootElement(name = "usuarioEntidad")
public class UsuarioEntidad implements Serializable {

	private static final long serialVersionUID = -4513675883192229462L;

	private Long idEntidad;
	/**
	 * Kept as given; nothing in this class ties it to the entity id.
	 */
	private String claveNegocio;
	private String loginName;

	public Long getIdEntidad() {
		return idEntidad;
	}
	public void setIdEntidad(Long idEntidad) {
		this.idEntidad = idEntidad;
	}
	public String getClaveNegocio() {
		return claveNegocio;
	}
	public void setClaveNegocio(String claveNegocio) {
		this.claveNegocio = claveNegocio;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

}
