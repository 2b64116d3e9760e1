package ar.com.beldano.sgi.esb.ofvirtaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cuerpo del pedido de login de Oficina Virtual: el usuario de Seguros, su secreto (se envía
 * codificado al login LDAP SGI) y el apikey del canal.
 */
@XmlRootElement(name = "request")
public class LoginOficinaRequest implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;
	private String usuarioSeguros;
	private String secret;
	private String canal;

	public String getUsuarioSeguros() {
		return usuarioSeguros;
	}

	public void setUsuarioSeguros(String usuarioSeguros) {
		this.usuarioSeguros = usuarioSeguros;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

}
