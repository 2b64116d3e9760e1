/*
 * Device data carried inside LoginClientRequest and RefreshTokenBody, with plain getters and
 * setters and no checks.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.request;

public class ClientDeviceRequest {
	
	 /**
	  * Primitive booleans, so an unset flag reads as false. The String fields read as null, which
	  * the owning toString methods print as ]null[.
	  */
	 private boolean bloqueado;  
	 private boolean recordar;
	 private String deviceid;    
	 private String messagingid;    
	 private String nombre; 
	 
	 
	public boolean isBloqueado() {
		return bloqueado;
	}
	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
	public boolean isRecordar() {
		return recordar;
	}
	public void setRecordar(boolean recordar) {
		this.recordar = recordar;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getMessagingid() {
		return messagingid;
	}
	public void setMessagingid(String messagingid) {
		this.messagingid = messagingid;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
