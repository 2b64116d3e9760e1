/*
 * Login reply for client-web users that extends LoginResponse with one LoginAuthClientWeb profile.
 * Its toString repeats the profile's fields and then appends the inherited expiry and token
 * values. The token is shown only as **** or ]null[.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.response;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;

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
	// The profile must be set before calling this, because user.getId_user() throws a
	// NullPointerException on a null user. The expiry and token labels follow the previous value
	// directly, with no comma between them.
	return  
				"id_user: "            + user.getId_user()  
				+ ", nombre: "			+ (null != user.getNombre() ? user.getNombre() : "]null[") 
				+ ", apellido: "			+ (null != user.getApellido() ? user.getApellido() : "]null[")  
				+ ", docu_tipo: "	        + (null != user.getDocu_tipo() ? user.getDocu_tipo() : "]null[")
				+ ", docu_nro: "	        + user.getDocu_nro() 
				+ ", sexo: "	        	+ (null != user.getSexo() ? user.getSexo() : "]null[")  
				+ ", email: "	        	+ (null != user.getEmail() ? user.getEmail() : "]null[")  
				+ ", estado: "	        	+ (null != user.getEstado() ? user.getEstado() : "]null[")  
				+ ", nacimiento: "	        	+ (null != user.getNacimiento() ? user.getNacimiento() : "]null[") 
				+ ", passNew: "	        + user.getPassNew() 
				+ ", prepaga: "	        + user.getPrepaga() 
				+ ", contra: "	        + (null != user.getContra() ? user.getContra() : "]null[")
				+ ", inte: "	        	+ (null != user.getInte() ? user.getInte() : "]null[")  
				+ ", polizaLife: "	        	+ (null != user.getPolizaLife() ? user.getPolizaLife() : "]null[")   
				+ ", polizaSeguros: "	        	+ (null != user.getPolizaSeguros() ? user.getPolizaSeguros() : "]null[")   
				+ "Expiracion: "		+ (null != getExp() ? getExp() : "]null[")
				+ "Token: "		+ (null != getToken() ? "****" : "]null[");   
	}
}
