/*
 * Serializable JAXB bean, root element route, with an apiKey string and an Integer id, unlike the
 * Long ids of the other beans here.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Ruta de un canal (identificado por su apiKey).
 */
@XmlRootElement(name = "route")
public class Route implements Serializable {

	private static final long serialVersionUID = 2572164455534597445L;

	private Integer id;
	private String apiKey;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

}
