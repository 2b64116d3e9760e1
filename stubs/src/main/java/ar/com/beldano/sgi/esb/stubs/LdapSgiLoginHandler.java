/*
 * Stand-in for the LDAP-SGI login service that the Oficina Virtual login (012_ofvirtaa) calls. It
 * reads the credential that BuildBodyLoginLDAPSGIProcessor builds, Base64(user + "|" +
 * Base64(secret XOR user)), sent as the request body, recovers the secret with the user name and
 * checks both against its own small user list: 200 {"usrLoginName": <SGI login of that user>}, 401
 * for an unknown user or a wrong secret, 400 for a credential it cannot read.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LdapSgiLoginHandler implements HttpHandler {

	private static final Logger LOGGER = Logger.getLogger(LdapSgiLoginHandler.class);

	/** Seguros user -> {secret, SGI login}. */
	private static final Map<String, String[]> USERS = new HashMap<>();

	static {
		USERS.put("seguros1", new String[] { "secreto-de-seguros1", "jperez" });
		USERS.put("productor22", new String[] { "abc", "mgomez" });
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String credential = StubServer.readText(exchange).trim();
		int status;
		String answer;
		String type = "text/plain";
		try {
			String credentials = new String(Base64.getDecoder().decode(credential), StandardCharsets.UTF_8);
			int sep = credentials.lastIndexOf('|');
			String user = credentials.substring(0, sep);
			byte[] xored = Base64.getDecoder().decode(credentials.substring(sep + 1));
			byte[] key = user.getBytes(StandardCharsets.UTF_8);
			byte[] secret = new byte[xored.length];
			for (int i = 0; i < xored.length; i++) {
				secret[i] = (byte) (xored[i] ^ key[i % key.length]);
			}
			String[] known = USERS.get(user);
			if (known != null && known[0].equals(new String(secret, StandardCharsets.UTF_8))) {
				status = 200;
				type = "application/json";
				answer = "{\"usrLoginName\":\"" + known[1] + "\"}";
			} else {
				status = 401;
				answer = "Usuario o secreto incorrecto: " + user;
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			status = 400;
			answer = "Credencial ilegible";
		}
		LOGGER.info("LDAP-SGI login: " + status);
		StubServer.send(exchange, status, type, answer.getBytes(StandardCharsets.UTF_8));
	}
}
