/*
 * Stand-in for the Seguros identity service (010, 011, 013). POST JSON {"Token": <Seguros token>}.
 * A token of its own list answers 200 {"Identity": {UserName, GivenName, Surname, Email}} for its
 * user; any other token answers 401 {"Message": ...}.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class SegurosIdentityHandler implements HttpHandler {

	/** token: UserName (CUIT), GivenName, Surname. */
	private static final Map<String, String[]> IDENTIDADES = new LinkedHashMap<>();
	static {
		IDENTIDADES.put("seg-token-ana", new String[] {"20-11111111-2", "Ana", "Gomez"});
		IDENTIDADES.put("seg-token-pablo", new String[] {"30-22222222-3", "Pablo", "Ruiz"});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] id = IDENTIDADES.get(StubServer.readJson(exchange).get("Token"));
		if (id == null) {
			StubServer.send(exchange, 401, Collections.singletonMap("Message", "Token de Seguros invalido"));
			return;
		}
		Map<String, Object> identity = new LinkedHashMap<>();
		identity.put("UserName", id[0]);
		identity.put("GivenName", id[1]);
		identity.put("Surname", id[2]);
		identity.put("Email", id[1].toLowerCase() + "@seguros.local");
		StubServer.send(exchange, 200, Collections.singletonMap("Identity", identity));
	}
}
