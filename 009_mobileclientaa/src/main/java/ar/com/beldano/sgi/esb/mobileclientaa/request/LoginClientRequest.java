/*
 * Carries a client login as a JAXB root element named request, bound through its public getter and
 * setter pairs. It holds the document type and number, the password, the channel and an optional
 * nested ClientDeviceRequest. toString flattens the login and device fields into one log line and
 * hides the password, so the object can be logged without exposing it.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name="request")
public class LoginClientRequest implements Serializable {
	private static final long serialVersionUID = 4543992011257230968L;
	// Starts preset to a fixed login name. A body that sets no value keeps this default, and
	// setUsrLoginName replaces it.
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

	@Override
	public String toString() {
		// Any null field prints as the marker ]null[ and a present password prints as ****. When
		// device is null, all five device entries print the marker. For example, with canal APP
		// and a device whose deviceid is d1 and whose flags are unset, the line shows canal: APP,
		// bloqueado: false, recordar: false, deviceid: d1.
		return ("usrLoginName: " + getUsrLoginName() + ", " + "tipodoc: " + ((null != getTipodoc()) ? getTipodoc() : "]null[") + ", " + "documento: "
			+ ((null != getDocumento()) ? getDocumento() : "]null[") + ", " + "password: " + ((null != getPassword()) ? "****" : "]null[") + ", " + "canal: "
			+ ((null != getCanal()) ? getCanal() : "]null[") + ", " + ", " + "bloqueado: " + ((null != device) ? device.isBloqueado() : "]null[") + ", " + "recordar: "
			+ ((null != device) ? device.isRecordar() : "]null[") + ", " + "deviceid: " + ((null != device && device.getDeviceid() != null) ? device.getDeviceid() : "]null[") + ", "
			+ "messagingid: " + (null != device && device.getMessagingid() != null ? device.getMessagingid() : "]null[") + ", " + "nombre device: "
			+ ((null != device && device.getNombre() != null) ? device.getNombre() : "]null["));
	}

}
