/*
 * User profile returned after a client-web login, with XML root "request". Most fields are plain
 * values, but prepaga is derived: setContra stores the contract string and recalculates prepaga
 * from it. No setter exists for prepaga. toString prints every field, with ]null[ for absent
 * Strings.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="request")
public class LoginAuthClientWeb implements Serializable {
	
	private static final long serialVersionUID = 4543992011257230968L;

	
	private int id_user;
	private String nombre;
	private String apellido;
	private String docu_tipo;
	private int docu_nro;
	private String sexo;
	private String email;
	private	String estado;
	private	String nacimiento;
	private	int passNew;
	/**
	 * Written only through setContra; it stays 0 if setContra is never called.
	 */
	private int prepaga;
	private String contra;
	private	String inte;
	private String polizaLife;
	private String polizaSeguros;
	
	public int getId_user() {
		return id_user;
	}
	public void setId_user(int id_user) {
		this.id_user = id_user;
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
	public String getDocu_tipo() {
		return docu_tipo;
	}
	public void setDocu_tipo(String docu_tipo) {
		this.docu_tipo = docu_tipo;
	}
	public int getDocu_nro() {
		return docu_nro;
	}
	public void setDocu_nro(int docu_nro) {
		this.docu_nro = docu_nro;
	}
	public String getSexo() {
		return sexo;
	}
	public void setSexo(String sexo) {
		this.sexo = sexo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getNacimiento() {
		return nacimiento;
	}
	public void setNacimiento(String nacimiento) {
		this.nacimiento = nacimiento;
	}
	public int getPassNew() {
		return passNew;
	}
	public void setPassNew(int passNew) {
		this.passNew = passNew;
	}
	public String getContra() {
		return contra;
	}
	public void setContra(String contra) {
		this.contra = contra;
		// Recomputed on every call, so prepaga always matches the latest contra passed in.
		this.prepaga = calculatePrepaga(contra);
	}
	public String getInte() {
		return inte;
	}
	public void setInte(String inte) {
		this.inte = inte;
	}
	
	
	
	public String getPolizaLife() {
		return polizaLife;
	}
	public void setPolizaLife(String polizaLife) {
		this.polizaLife = polizaLife;
	}
	public String getPolizaSeguros() {
		return polizaSeguros;
	}
	public void setPolizaSeguros(String polizaSeguros) {
		this.polizaSeguros = polizaSeguros;
	}
	
	/**
	 * Unlike the request bodies, nothing is masked here: contra and the personal fields print as
	 * stored.
	 */
	public String toString() {
		return  "id_user: "            + getId_user()  
				+ ", nombre: "			+ (null != getNombre() ? getNombre() : "]null[") 
				+ ", apellido: "			+ (null != getApellido() ? getApellido() : "]null[")  
				+ ", docu_tipo: "	        + (null != getDocu_tipo() ? getDocu_tipo() : "]null[")
				+ ", docu_nro: "	        + getDocu_nro() 
				+ ", sexo: "	        	+ (null != getSexo() ? getSexo() : "]null[")  
				+ ", email: "	        	+ (null != getEmail() ? getEmail() : "]null[")  
				+ ", estado: "	        	+ (null != getEstado() ? getEstado() : "]null[")  
				+ ", nacimiento: "	        	+ (null != getNacimiento() ? getNacimiento() : "]null[") 
				+ ", passNew: "	        + getPassNew() 
				+ ", prepaga: "	        + getPrepaga() 
				+ ", contra: "	        + (null != getContra() ? getContra() : "]null[")
				+ ", inte: "	        	+ (null != getInte() ? getInte() : "]null[")  
				+ ", polizaLife: "	        	+ (null != getPolizaLife() ? getPolizaLife() : "]null[")   
				+ ", polizaSeguros: "	        	+ (null != getPolizaSeguros() ? getPolizaSeguros() : "]null[")   
				;   
	}
	
	// La prepaga son los ultimos seis digitos del contrato
	private int calculatePrepaga(String contra) {
		// Example: "123456789" parses to 123456789, and 123456789 % 1000000 gives 456789. Leading
		// digits beyond six are dropped.
		int DIVISOR = 1000000;
		// A null contract gives 0 instead of a parse error.
		if(null == contra) {
			
			return 0;
		}
		// Text that is not an int, or is out of int range, throws NumberFormatException out of
		// setContra. A negative value keeps its sign: "-1234567" gives -234567.
		int numeroContrato = Integer.valueOf(contra);
		return numeroContrato % DIVISOR;
	}
	
	public int getPrepaga() {
		return prepaga;
	}
	
}
