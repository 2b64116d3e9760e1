package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Token generado y su fecha de expiracion, tal como se guardan para el dispositivo del usuario.
 */
@XmlRootElement(name = "token")
public class TokenResponse implements Serializable {

	private static final long serialVersionUID = 6402155981409950322L;

	private String token;
	/**
	 * A Date here, whereas LoginResponse.exp carries an expiry as yyyyMMddHHmmss text.
	 */
	private Date exp;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public Date getExp() {
		return exp;
	}
	public void setExp(Date exp) {
		this.exp = exp;
	}

}
