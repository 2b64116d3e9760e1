package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Canal por el que acceden los usuarios, identificado ante los servicios por su apikey.
 */
@XmlRootElement(name = "canal")
public class Canal implements Serializable {

	private static final long serialVersionUID = -3655162336003280299L;

	/**
	 * Boxed, so the id may be null. Unboxing a null id throws NullPointerException.
	 */
	private Long id;
	private String nombre;
	private String apikey;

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
	public String getApikey() {
		return apikey;
	}
	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

}
