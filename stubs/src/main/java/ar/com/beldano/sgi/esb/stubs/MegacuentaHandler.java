/*
 * Stand-in for megacuenta, the account service that 009 asks for the account id of an affiliate
 * with a prepaga. POST the affiliate's contract number (contra) as plain text. Answers 200
 * {"id": <account id>} for a contract of its own small list, 404 {"error": ...} otherwise.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class MegacuentaHandler implements HttpHandler {

	private static final Map<String, Integer> CUENTAS = new HashMap<>();

	static {
		CUENTAS.put("7654321", 5001);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String contra = StubServer.readText(exchange).trim();
		Integer id = CUENTAS.get(contra);
		if (id == null) {
			StubServer.send(exchange, 404, Collections.singletonMap("error", "Contrato sin megacuenta: " + contra));
		} else {
			StubServer.send(exchange, 200, Collections.singletonMap("id", id));
		}
	}
}
