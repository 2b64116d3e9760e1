/*
 * Stand-in for the reCAPTCHA verification service (015). POST form response=<answer>&secret=<key>.
 * Answers {"success": true, ...} when the secret is one of its site keys and the answer one of its
 * solved challenges not yet used; otherwise {"success": false, "error-codes": [...]} with
 * invalid-input-secret, timeout-or-duplicate (answer already used) or invalid-input-response.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class RecaptchaHandler implements HttpHandler {

	private static final List<String> SECRETOS = Arrays.asList("secreto-recaptcha-1", "secreto-recaptcha-2");
	private static final List<String> RESPUESTAS = Arrays.asList("captcha-1", "captcha-2", "captcha-3", "captcha-4",
			"captcha-5", "captcha-6", "captcha-7", "captcha-8");
	private final Set<String> usadas = new HashSet<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : StubServer.readText(exchange).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String respuesta = form.get("response");
		String error = null;
		// Unlike the real reCAPTCHA service, a missing secret or response gives invalid-input-*
		// here, not missing-input-*, and success carries no challenge_ts.
		if (!SECRETOS.contains(form.get("secret"))) {
			error = "invalid-input-secret";
		} else if (!RESPUESTAS.contains(respuesta)) {
			error = "invalid-input-response";
		} else {
			synchronized (usadas) {
				if (!usadas.add(respuesta)) {
					error = "timeout-or-duplicate";
				}
			}
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("success", error == null);
		if (error == null) {
			answer.put("hostname", "localhost");
		} else {
			answer.put("error-codes", Arrays.asList(error));
		}
		StubServer.send(exchange, 200, answer);
	}
}
