/*
 * Serializable JAXB bean, root element uri, with a Long id and three strings for the method,
 * context root and path. The setters store any text, so nothing here limits the method to the
 * verbs listed above.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Uri de un servicio: método HTTP (GET, POST, PUT, DELETE, PATCH), contexto y path.
 */
@XmlRootElement(name = "uri")
public class Uri implements Serializable {

	private static final long serialVersionUID = -3284779680203156649L;

	private Long id;
	private String metodo;
	private String ctxroot;
	private String path;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getMetodo() {
		return metodo;
	}
	public void setMetodo(String metodo) {
		this.metodo = metodo;
	}
	public String getCtxroot() {
		return ctxroot;
	}
	public void setCtxroot(String ctxroot) {
		this.ctxroot = ctxroot;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
