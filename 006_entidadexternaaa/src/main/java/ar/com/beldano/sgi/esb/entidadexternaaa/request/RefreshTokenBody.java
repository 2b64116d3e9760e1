/*
 * Refresh request body whose XML root is "refresh", holding a canal and an optional
 * ClientDeviceRequest. Its toString prints each value, or ]null[ when it is absent.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="refresh")
public class RefreshTokenBody implements Serializable {
	
	private static final long serialVersionUID = 4543992011257230968L;

	private String canal;
	private ClientDeviceRequest device;
	
	
	public String getCanal() {
		return canal;
	}
	public void setCanal(String canal) {
		this.canal = canal;
	}
	public ClientDeviceRequest getDevice() {
		return device;
	}
	public void setDevice(ClientDeviceRequest device) {
		this.device = device;
	}
	
	/**
	 * A missing device makes every device field, the booleans too, print ]null[. This avoids a
	 * NullPointerException from calling through a null device.
	 */
	@Override
	public String toString() {
	return  		 "canal: "	        	+ (null != getCanal() ? getCanal() : "]null[")
			+ ", bloqueado: "	        			+ (null != device ? device.isBloqueado()  : "]null[")
			+ ", recordar: "	        			+ (null != device ? device.isRecordar()  : "]null[")
			+ ", deviceid: "	        			+ (null != device && null != device.getDeviceid() ? device.getDeviceid()  : "]null[")
			+ ", messagingid: "	        			+ (null != device && null != device.getMessagingid() ? device.getMessagingid()  : "]null[")
			+ ", nombre device: "	        			+ (null != device && null != device.getNombre() ? device.getNombre()  : "]null[");
	}
	
	
}
