package ar.com.beldano.sgi.esb.mobileclientaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cuerpo del pedido de validacion de acceso (el metodo y el path pedidos); el token viaja en el
 * header Authorization.
 */
@XmlRootElement(name = "request")
public class ValidateAccess implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;

	/**
	 * Both fields come back unchanged as the data of a successful validation, so the test compares
	 * the answer with the request body.
	 */
	private String metodo;
	private String path;

	public String getMetodo() {
		return metodo;
	}
	public void setMetodo(String metodo) {
		this.metodo = metodo;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
