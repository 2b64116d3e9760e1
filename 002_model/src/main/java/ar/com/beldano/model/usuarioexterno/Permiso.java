/*
 * Serializable JAXB bean, root element permiso, linking an entity id and a business-key string to
 * a role id. Both ids are boxed Longs and remain null until set, so a partly filled permiso is
 * possible.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Permiso de una entidad (con su clave de negocio) sobre un rol.
 */
@XmlRootElement(name = "permiso")
public class Permiso implements Serializable {

	private static final long serialVersionUID = -2730590365937309336L;

	private Long idEntidad;
	private String claveNegocio;
	private Long idRol;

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
	public Long getIdRol() {
		return idRol;
	}
	public void setIdRol(Long idRol) {
		this.idRol = idRol;
	}

}
