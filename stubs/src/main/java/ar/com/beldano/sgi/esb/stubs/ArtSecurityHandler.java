/*
 * Stand-in for the ART security service (004, siniestrados). POST JSON {DocumentType,
 * DocumentNumber, Password, MessagingToken, DeviceId}. A worker of its own list answers 200
 * {"data": {nombre, apellido, cuil, deviceId}}; a wrong document or password answers 401
 * {"data": {"errCode": 1000, "errMessage": ...}}.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ArtSecurityHandler implements HttpHandler {

	/** tipo-numero de documento: password, nombre, apellido, cuil. */
	private static final Map<String, String[]> TRABAJADORES = new LinkedHashMap<>();
	static {
		TRABAJADORES.put("DNI-20333444", new String[] {"art123", "Carlos", "Diaz", "20-20333444-5"});
		TRABAJADORES.put("DNI-25444555", new String[] {"art456", "Laura", "Sosa", "27-25444555-1"});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> req = StubServer.readJson(exchange);
		String[] t = TRABAJADORES.get(req.get("DocumentType") + "-" + req.get("DocumentNumber"));
		Map<String, Object> data = new LinkedHashMap<>();
		if (t != null && t[0].equals(req.get("Password"))) {
			data.put("nombre", t[1]);
			data.put("apellido", t[2]);
			data.put("cuil", t[3]);
			data.put("deviceId", req.get("DeviceId"));
			StubServer.send(exchange, 200, java.util.Collections.singletonMap("data", data));
		} else {
			data.put("errCode", 1000);
			data.put("errMessage", "Documento o password incorrecto");
			StubServer.send(exchange, 401, java.util.Collections.singletonMap("data", data));
		}
	}
}
