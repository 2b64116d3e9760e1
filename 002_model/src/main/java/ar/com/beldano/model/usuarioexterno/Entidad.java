/*
 * Serializable JAXB bean, root element entidad, holding a numeric id and a name. The id is a boxed
 * Long, so it stays null until set.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entidad externa a la que pertenecen los usuarios.
 */
@XmlRootElement(name = "entidad")
public class Entidad implements Serializable {

	private static final long serialVersionUID = 2246690929098035446L;

	private Long id;
	private String nombre;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}
