/*
 * Stand-in backends: one small HTTP server (port setting "stubs.port", 9199 by default) that plays
 * the outside sign-in services the authentication routes call. Each handler answers from the
 * request it gets and from its own small user list. Started by the README command, or in-process by
 * the tests that need it.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;

import com.sun.net.httpserver.HttpServer;

public final class StubServer {

	private static final Logger LOGGER = Logger.getLogger(StubServer.class);

	private StubServer() {
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Each stand-in registers its context here.
		server.createContext("/ldapsgi", new LdapSgiLoginHandler());
		server.start();
		LOGGER.info("Stand-in backends listening on http://localhost:" + port);
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("stubs.port", 9199));
	}
}
