/*
 * Helper bean methods for the mobile user flow that read the request body and other exchange
 * properties and build maps for downstream calls. Body maps are read through ExchangeWidgetUtil,
 * so the "mapBody" property must already be set. webExceptionHandler inspects a backend response
 * for an error code and records the code, message, info and an HTTP status as exchange properties.
 * It then throws AlreadyHandledException to leave the normal path.
 */
package ar.com.beldano.sgi.esb.database.users.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * Has re-utilizable methods for the preparation of exchange.
 */
public class MobileWidgetUtil {

	Logger logger = Logger.getLogger(this.getClass());

	public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException {
		throw new AlreadyHandledException();
	}

	/**
	 * Prepare attributes for the device-Id-Register call
	 * 
	 * @param exchange
	 * @return map
	 */
	public Map<String, Object> prepareCallDeviceIdRegister(Exchange exchange) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);
		// Pass the whole body as input for the API
		map.put("mapBody", mapBody);
		map.put("user", exchange.getProperty("userWeb"));
		// String.valueOf turns a missing "documento" into the text "null" instead of failing.
		map.put("documentoString", String.valueOf(mapBody.get("documento")));

		return map;
	}

	public Map<String, Object> getModeloEspecificoOnLogin(Exchange exchange) throws ParseException {
		return null;
	}

	/**
	 * Copies a fixed set of user fields from the "me" map inside the "payloadMap" property into a
	 * new flat map; any key absent from "me" is stored with a null value.
	 */
	public Map<String, Object> getModeloEspecificoOnRefresh(Exchange exchange) {
		Map<String, Object> mapResult = new HashMap<String, Object>();
		Map<String, Object> payload = exchange.getProperty("payloadMap", Map.class);
		Map<String, Object> mePayload = (Map<String, Object>) payload.get("me");
		mapResult.put("id_user", mePayload.get("id_user"));
		mapResult.put("nombre", mePayload.get("nombre"));
		mapResult.put("apellido", mePayload.get("apellido"));
		mapResult.put("docu_tipo", mePayload.get("docu_tipo"));
		mapResult.put("docu_nro", mePayload.get("docu_nro"));
		mapResult.put("sexo", mePayload.get("sexo"));
		mapResult.put("email", mePayload.get("email"));
		mapResult.put("estado", mePayload.get("estado"));
		mapResult.put("nacimiento", mePayload.get("nacimiento"));
		mapResult.put("passNew", mePayload.get("passNew"));
		mapResult.put("contra", mePayload.get("contra"));
		mapResult.put("inte", mePayload.get("inte"));
		mapResult.put("polizaLife", mePayload.get("polizaLife"));
		mapResult.put("polizaSeguros", mePayload.get("polizaSeguros"));
		return mapResult;
	}

	/**
	 * Parsea una fecha en formato yyyy-MM-dd y la convierte a un objeto date
	 * 
	 * @param date
	 * @return
	 */
	private Date stringToDate(String date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings({ "unchecked" })
	public void webExceptionHandler(Exchange exchange) throws AlreadyHandledException {

		Map<String, Object> body = exchange.getIn().getBody(Map.class);

		Map<String, Object> data = (Map<String, Object>) body.get("data");

		// A response without a "data" map, or without an "errCode" in it, is treated as success
		// and leaves the exchange untouched.
		if (data == null) {

			return;
		}

		Integer errCode = (Integer) data.get("errCode");

		if (errCode == null) {

			return;
		}

		String errMessage = (String) data.get("errMessage");

		Map<String, Object> errInfo = (Map<String, Object>) data.get("errInfo");

		// The error code is stored as a String, as the HTTP code is further down.
		exchange.setProperty("errorCode", String.valueOf(errCode));
		exchange.setProperty("errorMessage", errMessage);
		exchange.setProperty("errorInfo", errInfo);

		Integer httpCode = null;

		// Codes 401, 1000, 1005 and 1006 map to 401, code 1003 maps to 403, and any other code
		// maps to 500; for example, errCode 1005 sets "httpCode" to "401".
		switch (errCode.intValue()) {
			case 401:
			case 1000:
			case 1005:
			case 1006:
				httpCode = 401;
				break;
			case 1003:
				httpCode = 403;
				break;
			default:
				httpCode = 500;
		}

		exchange.setProperty("httpCode", String.valueOf(httpCode));

		// Thrown after the properties are set, so the error details travel in the exchange
		// properties, not in the exception.
		throw new AlreadyHandledException();
	}

	@SuppressWarnings("unchecked")
	public void getSecARTBody4APIManSecBody(Exchange exchange) {
		Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);

		Map<String, String> map = new HashMap<String, String>();
		map.put("DocumentType", String.valueOf(mapBody.get("tipodoc")));
		map.put("DocumentNumber", String.valueOf(mapBody.get("documento")));
		map.put("Password", String.valueOf(mapBody.get("password")));

		// The body must contain a "device" map, because device is dereferenced directly below.
		Map<String, Object> device = ExchangeWidgetUtil.getDeviceBody(exchange);
		map.put("MessagingToken", String.valueOf(device.get("messagingid")));
		map.put("DeviceId", String.valueOf(device.get("deviceid")));

		exchange.getOut().setBody(map);
	}
}
