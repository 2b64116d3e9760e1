/*
 * Login request body whose XML root is "request". It carries document, password, canal and an
 * optional nested ClientDeviceRequest. Its toString builds a log-ready line that hides the
 * password and prints ]null[ for any absent value.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="request")
public class LoginClientRequest implements Serializable {
	
	private static final long serialVersionUID = 4543992011257230968L;

	/**
	 * Starts as "userWebClient", so the login name has that value unless a setter or unmarshalling
	 * overwrites it.
	 */
	private String usrLoginName = "userWebClient";
	private String tipodoc;
	private String documento;
	private String password;
	private String canal;
	private ClientDeviceRequest device;
	
	
	public String getTipodoc() {
		return tipodoc;
	}
	public void setTipodoc(String tipodoc) {
		this.tipodoc = tipodoc;
	}
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCanal() {
		return canal;
	}
	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getUsrLoginName() {
		return usrLoginName;
	}

	public void setUsrLoginName(String usrLoginName) {
		this.usrLoginName = usrLoginName;
	}
	public ClientDeviceRequest getDevice() {
		return device;
	}
	public void setDevice(ClientDeviceRequest device) {
		this.device = device;
	}
	
	/**
	 * A non-null password always prints as ****. When device is null, every device field, the two
	 * booleans included, prints ]null[. When device is present, the booleans print as true or
	 * false. The label ", , bloqueado" is printed exactly as written.
	 */
	@Override
	public String toString() {
	return "usrLoginName: "            + getUsrLoginName()  
			+ ", tipodoc: "			+ (null != getTipodoc() ? getTipodoc() : "]null[") 
			+ ", documento: "			+ (null != getDocumento() ? getDocumento() : "]null[")  
			+ ", password: "	        + (null != getPassword() ? "****" : "]null[")
			+ ", canal: "	        	+ (null != getCanal() ? getCanal() : "]null[")  
			+ ", , bloqueado: "	        			+ (null != device ? device.isBloqueado()  : "]null[")
			+ ", recordar: "	        			+ (null != device ? device.isRecordar()  : "]null[")
			+ ", deviceid: "	        			+ (null != device && null != device.getDeviceid() ? device.getDeviceid()  : "]null[")
			+ ", messagingid: "	        			+ (null != device && null != device.getMessagingid() ? device.getMessagingid()  : "]null[")
			+ ", nombre device: "	        			+ (null != device && null != device.getNombre() ? device.getNombre()  : "]null[");
	}
	
	
}
