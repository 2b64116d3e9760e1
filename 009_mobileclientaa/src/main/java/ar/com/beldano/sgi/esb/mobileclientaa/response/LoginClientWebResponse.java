/*
 * Extends LoginResponse with the single LoginAuthClientWeb profile of the logged-in client. Its
 * toString joins that profile's fields with the exp and token values inherited from the parent.
 * The token is masked in the same way as the profile's contra field.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;

public class LoginClientWebResponse extends LoginResponse implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;
	private LoginAuthClientWeb user;

	public LoginAuthClientWeb getUser() {
		return user;
	}

	public void setUser(LoginAuthClientWeb user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Reads user without a null check, so user must be set before toString is called. Null
		// strings print as ]null[ and a present contra or token prints as ****. For example, exp
		// null and token set produce Expiracion: ]null[Token: ****.
		return ("id_user: " + user.getId_user() + ", " + "nombre: " + ((null != user.getNombre()) ? user.getNombre() : "]null[") + ", "
			+ "apellido: " + ((null != user.getApellido()) ? user.getApellido() : "]null[") + ", " + "docu_tipo: " + ((null != user.getDocu_tipo()) ? user.getDocu_tipo() : "]null[") + ", "
			+ "docu_nro: " + user.getDocu_nro() + ", " + "sexo: "+ ((null != user.getSexo()) ? user.getSexo() : "]null[") + ", " + "email: "
				+ ((null != user.getEmail()) ? user.getEmail() : "]null[") + ", "
			 +  "estado: " + ((null != user.getEstado()) ? user.getEstado() : "]null[") + ", "
			 +  "nacimiento: " + ((null != user.getNacimiento()) ? user.getNacimiento() : "]null[") + ", "
			 +  "passNew: " + user.getPassNew() + ", "
			 +  "contra: " + ((null != user.getContra()) ? "****" : "]null[") + ", "
			 +  "inte: " + ((null != user.getInte()) ? user.getInte() : "]null[") + ", "
			 +  "polizaLife: " + ((null != user.getPolizaLife()) ? user.getPolizaLife() : "]null[") + ", "
			 +  "polizaSeguros: " + ((null != user.getPolizaSeguros()) ? user.getPolizaSeguros() : "]null[")
			 + "Expiracion: " + ((null != getExp()) ? getExp() : "]null[") + "Token: " + ((null != getToken()) ? "****" : "]null["));
			 
	}

}
