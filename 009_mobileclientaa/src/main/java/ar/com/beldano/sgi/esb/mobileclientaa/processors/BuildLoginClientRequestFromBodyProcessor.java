/*
 * Turns the Map body sent by the client into a LoginClientRequest and stores it in the exchange
 * property "loginClientRequest", leaving the message body as it was. getLoginClientRequestFromMap
 * copies the top-level fields and hands the nested "device" map to getDeviceRequestFromMap.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.request.ClientDeviceRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginClientRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Esta clase se encarga de construir el objeto {@link LoginClientRequest} a partir del 
 * JSON/XML recibido desde el cliente.
 */
public class BuildLoginClientRequestFromBodyProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildLoginClientRequestFromBodyProcessor.class);
	
		
	@Override
	public void process(Exchange exchange) throws CamelException, WebUserException {

		// The body must already be unmarshalled into a Map; any other type throws
		// ClassCastException here.
		Map<String, Object> body = (Map<String, Object>) exchange.getIn().getBody();

		LoginClientRequest loginClientRequest = getLoginClientRequestFromMap(body);
		
		exchange.setProperty("loginClientRequest", loginClientRequest);
		
	}
		
	
	
	@SuppressWarnings("unchecked")
	private LoginClientRequest getLoginClientRequestFromMap(Map<String, Object> loginClientRequestMap) {
		
		LoginClientRequest loginRequest = new LoginClientRequest();
		
		
		// The client's apiKey is stored as the canal.
		loginRequest.setCanal((String) loginClientRequestMap.get("apiKey") );
		// A missing "device" key passes null to getDeviceRequestFromMap, which then throws
		// NullPointerException; a device value that is not a map fails the cast.
		loginRequest.setDevice(getDeviceRequestFromMap( (Map<String, Object>) loginClientRequestMap.get("device") ) );
		// String.valueOf keeps numeric documents as text, e.g. 12345678 becomes "12345678", but a
		// missing documento becomes the text "null" rather than null.
		loginRequest.setDocumento(String.valueOf(loginClientRequestMap.get("documento")));
		loginRequest.setPassword((String)loginClientRequestMap.get("password"));
		loginRequest.setTipodoc((String) loginClientRequestMap.get("tipodoc"));
		// The login name is always the constant "userWebClient", whatever the body holds.
		loginRequest.setUsrLoginName("userWebClient");
		
		return loginRequest;
	}
	
	private ClientDeviceRequest getDeviceRequestFromMap(Map<String, Object> deviceRequestMap) {
		ClientDeviceRequest device = new ClientDeviceRequest();
	
		// The Boolean casts accept only real booleans: a string such as "true" throws
		// ClassCastException, and a missing key leaves the field null.
		device.setBloqueado( (Boolean) deviceRequestMap.get("bloqueado"));
		device.setDeviceid((String) deviceRequestMap.get("deviceid"));
		device.setMessagingid((String) deviceRequestMap.get("messagingid"));
		device.setNombre((String) deviceRequestMap.get("nombre"));
		device.setRecordar((Boolean) deviceRequestMap.get("recordar"));
		
		return device;
	
	}
		
}
