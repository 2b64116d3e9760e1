/*
 * Serializable JAXB bean, bound to the XML root element usuario, that holds an external user's
 * login name, password, secret question and answer, and contact data. Every field is a plain
 * String read and written through its getter and setter, with no checks or transformation. Values
 * therefore come out exactly as they were set, null included.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Usuario externo. El password se guarda encriptado con AES.
 */
@XmlRootElement(name = "usuario")
public class Usuario implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable when the class is recompiled.
	 */
	private static final long serialVersionUID = 3594084152692006475L;

	/**
	 * UsuarioCanal and UsuarioEntidad carry this same login name to refer to a user.
	 */
	private String loginName;
	private String password;
	private String preguntaSecreta;
	private String respuestaSecreta;
	private String email;
	private String nombre;
	private String apellido;
	private String telefono;

	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPreguntaSecreta() {
		return preguntaSecreta;
	}
	public void setPreguntaSecreta(String preguntaSecreta) {
		this.preguntaSecreta = preguntaSecreta;
	}
	public String getRespuestaSecreta() {
		return respuestaSecreta;
	}
	public void setRespuestaSecreta(String respuestaSecreta) {
		this.respuestaSecreta = respuestaSecreta;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getApellido() {
		return apellido;
	}
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

}
