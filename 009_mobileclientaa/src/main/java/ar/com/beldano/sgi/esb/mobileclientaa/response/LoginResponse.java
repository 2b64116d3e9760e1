package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta de login y refresh: el token encriptado y su expiracion (yyyyMMddHHmmss); el token
 * generico agrega el modelo especifico y los datos de seguridad del usuario.
 */
@XmlRootElement(name = "login")
public class LoginResponse implements Serializable {

	private static final long serialVersionUID = -3154713874011598052L;

	private String token;
	/**
	 * Text in yyyyMMddHHmmss, the same string as the token's exp claim and, to the second, the
	 * Expires header.
	 */
	private String exp;
	/**
	 * Only the generic login fills it; for a client without prepaga, idMegacuenta is absent from
	 * the map.
	 */
	private Map<String, Object> modelEspecifico;
	private Object seguridad;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public Map<String, Object> getModelEspecifico() {
		return modelEspecifico;
	}
	public void setModelEspecifico(Map<String, Object> modelEspecifico) {
		this.modelEspecifico = modelEspecifico;
	}
	public Object getSeguridad() {
		return seguridad;
	}
	public void setSeguridad(Object seguridad) {
		this.seguridad = seguridad;
	}

}
