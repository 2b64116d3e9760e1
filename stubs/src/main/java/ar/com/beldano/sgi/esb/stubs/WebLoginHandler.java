/*
 * Stand-in for the web-user (afiliado) login service. POST JSON with the document type, number
 * and password, as {tipoDoc, nroDoc, passLogin} (009's web request body) or as a login client
 * request {tipodoc, documento, password}. A user of its own list answers 200 with a list holding
 * that user (without the password); anything else answers 401
 * {"data": {"errCode": 1000, "errMessage": ...}}.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class WebLoginHandler implements HttpHandler {

	private static final List<Map<String, Object>> USUARIOS = Arrays.asList(
			usuario(11, "Juan", "Perez", "DNI", 30111222, "M", "clave1", "1234567", "01"),
			usuario(12, "Maria", "Lopez", "DNI", 28999888, "F", "clave2", "7654321", "02"),
			// afiliados que el portal (PortalAfiliadosHandler) no tiene, tiene de baja o con alta futura
			// (una de ellas sin fecha de ingreso), y uno vigente con la fecha de baja vacía
			usuario(13, "Pedro", "Gomez", "DNI", 27000111, "M", "clave3", "1111111", "01"),
			usuario(14, "Lucia", "Diaz", "DNI", 26000222, "F", "clave4", "2222222", "01"),
			usuario(15, "Tomas", "Ruiz", "DNI", 25000333, "M", "clave5", "3333333", "01"),
			usuario(16, "Ines", "Sosa", "DNI", 24000444, "F", "clave6", "4444444", "01"),
			usuario(17, "Raul", "Vega", "DNI", 23000555, "M", "clave7", "5555555", "01"));

	private static Map<String, Object> usuario(int id, String nombre, String apellido, String tipo, int nro,
			String sexo, String password, String contra, String inte) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("id_user", id);
		u.put("nombre", nombre);
		u.put("apellido", apellido);
		u.put("docu_tipo", tipo);
		u.put("docu_nro", nro);
		u.put("sexo", sexo);
		u.put("email", nombre.toLowerCase() + "@correo.local");
		u.put("estado", "A");
		u.put("naci_fecha", "05/03/1990");
		u.put("passNew", 0);
		u.put("contra", contra);
		u.put("inte", inte);
		u.put("polizaLife", null);
		u.put("polizaSeguros", null);
		u.put("password", password);
		return u;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> req = StubServer.readJson(exchange);
		Object tipo = req.containsKey("tipoDoc") ? req.get("tipoDoc") : req.get("tipodoc");
		Object nro = req.containsKey("nroDoc") ? req.get("nroDoc") : req.get("documento");
		Object password = req.containsKey("passLogin") ? req.get("passLogin") : req.get("password");
		for (Map<String, Object> u : USUARIOS) {
			if (u.get("docu_tipo").equals(tipo) && String.valueOf(u.get("docu_nro")).equals(String.valueOf(nro))
					&& u.get("password").equals(password)) {
				Map<String, Object> user = new LinkedHashMap<>(u);
				user.remove("password");
				StubServer.send(exchange, 200, Collections.singletonList(user));
				return;
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("errCode", 1000);
		data.put("errMessage", "Documento o password incorrecto");
		StubServer.send(exchange, 401, Collections.singletonMap("data", data));
	}
}
