/*
 * Sends one HTTP request to the local server and returns a two-element array of the integer status
 * and the reply text. The base URL is fixed once, when the class loads. The body is read from the
 * error stream for statuses of 400 and above, so tests can assert on failure messages as well as
 * successes.
 */
package ar.com.beldano.sgi.esb.apimobile.flow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP calls of the tests: answers { status, body }. */
final class HttpCalls {

	/**
	 * Uses the http.port system property, or 9191 when it is unset or not a number.
	 */
	static final String BASE = "http://localhost:" + Integer.getInteger("http.port", 9191);

	private HttpCalls() {
	}

	/** headers: name, value, name, value... */
	static Object[] call(String method, String path, String body, String... headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setRequestMethod(method);
		// Headers come as flat name/value pairs, so the array must have an even length; no headers
		// means none are added.
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (body != null) {
			connection.setDoOutput(true);
			// Any body is sent as UTF-8 JSON; a null body sends no output at all.
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		int status = connection.getResponseCode();
		return new Object[] { status, read(status < 400 ? connection.getInputStream() : connection.getErrorStream()) };
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// A null stream, which getErrorStream can return when there is no error body, yields empty
		// text instead of failing.
		for (int b; in != null && (b = in.read()) >= 0;) {
			text.write(b);
		}
		return text.toString("UTF-8");
	}
}
