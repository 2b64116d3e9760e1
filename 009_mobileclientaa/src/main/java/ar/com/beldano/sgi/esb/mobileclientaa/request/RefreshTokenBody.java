/*
 * Holds the body of a token refresh as a JAXB root element named refresh. It carries only the
 * channel and a nested ClientDeviceRequest. Its toString uses the same flattened, null-marked
 * layout as the login request.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "refresh")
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

	@Override
	public String toString() {
		// Each device field is checked against a null device before it is read, so a body with no
		// device prints ]null[ for all five device entries and never dereferences null.
		return ("canal: " + ((null != getCanal()) ? getCanal() : "]null[") + ", "
				+ "bloqueado: " + ((null != device) ? device.isBloqueado() : "]null[") + ", "
				+ "recordar: "+ ((null != device) ? device.isRecordar() : "]null[") + ", "
				+ "deviceid: " + ((null != device && device.getDeviceid() != null) ? device.getDeviceid() : "]null[") + ", "
				+ "messagingid: " + (null != device && device.getMessagingid() != null ? device.getMessagingid() : "]null[") + ", "
				+ "nombre device: " + ((null != device && device.getNombre() != null) ? device.getNombre() : "]null["));
	}

}
