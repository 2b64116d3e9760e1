/*
 * Stand-in backends: one small HTTP server (port setting "stubs.port", 9199 by default) that plays
 * the outside sign-in services the authentication routes call, plus the in-memory LDAP directory
 * (port setting "ldap.port", 9389 by default). Each handler answers from the request it gets and
 * from its own small user list. Started by the README command, or in-process by the tests that
 * need it.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

	private static final Logger LOGGER = Logger.getLogger(StubServer.class);
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private StubServer() {
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Each stand-in registers its context here.
		server.createContext("/ldapsgi", new LdapSgiLoginHandler());
		server.createContext("/weblogin", new WebLoginHandler());
		server.createContext("/art/security", new ArtSecurityHandler());
		server.createContext("/seguros/identity", new SegurosIdentityHandler());
		server.createContext("/recaptcha/siteverify", new RecaptchaHandler());
		server.createContext("/portal/afiliados", new PortalAfiliadosHandler());
		server.createContext("/megacuenta", new MegacuentaHandler());
		LdapDirectory.start(Integer.getInteger("ldap.port", 9389));
		server.start();
		LOGGER.info("Stand-in backends listening on http://localhost:" + port);
		return server;
	}

	/** The JSON object of the request body. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> readJson(HttpExchange exchange) throws IOException {
		return MAPPER.readValue(exchange.getRequestBody(), Map.class);
	}

	/** The request body as text. */
	static String readText(HttpExchange exchange) {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	/** Answers with the given status and the body as JSON. */
	static void send(HttpExchange exchange, int status, Object body) throws IOException {
		send(exchange, status, "application/json", MAPPER.writeValueAsBytes(body));
	}

	/** Answers with the given status, content type and body; an empty body is sent as none. */
	static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("stubs.port", 9199));
	}
}
