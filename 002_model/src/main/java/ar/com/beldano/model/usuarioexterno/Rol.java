/*
 * Serializable JAXB bean, root element rol, with an id, a name and an Integer esAmbito. Being
 * boxed, esAmbito can be null as well as 1, so comparisons must allow for null.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Rol que agrupa uris; esAmbito vale 1 para los roles de ámbito.
 */
@XmlRootElement(name = "rol")
public class Rol implements Serializable {

	private static final long serialVersionUID = 2917372050160720546L;

	private Long id;
	private String nombre;
	private Integer esAmbito;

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
	public Integer getEsAmbito() {
		return esAmbito;
	}
	public void setEsAmbito(Integer esAmbito) {
		this.esAmbito = esAmbito;
	}

}
