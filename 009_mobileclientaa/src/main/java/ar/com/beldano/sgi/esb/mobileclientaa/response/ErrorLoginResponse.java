/*
 * Error payload with XML root "errorLogin", made of an error code, message and optional detail
 * map. The error processors fill it and wrap it in a Response.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="errorLogin") 
public class ErrorLoginResponse implements Serializable {
	
	private static final long serialVersionUID = 4580552345541608680L;
	
	private String errNumber;
	private String errMessage;
	/**
	 * Stays null unless ErrorProcessor finds an "errorInfo" map on the exchange.
	 * ErrorTokenProcessor never sets it.
	 */
	private Map<String,Object> errInfo;
	
	public String getErrNumber() {
		return errNumber;
	}
	public void setErrNumber(String errNumber) {
		this.errNumber = errNumber;
	}
	public String getErrMessage() {
		return errMessage;
	}
	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}	
	public Map<String, Object> getErrInfo() {
		return errInfo;
	}
	public void setErrInfo(Map<String, Object> errInfo) {
		this.errInfo = errInfo;
	}
	
	

}
