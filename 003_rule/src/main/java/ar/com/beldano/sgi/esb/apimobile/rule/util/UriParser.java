package ar.com.beldano.sgi.esb.apimobile.rule.util;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentSintaxException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parte las URIs en segmentos: los templates de las reglas (sin version) y los paths de los pedidos
 * (version primero). Se ignoran barras vacias y la query; los parametros matrix de un template no se
 * comparan.
 */
public final class UriParser {

	/**
	 * The whole segment must be {name}, with word characters only; group 1 is the name without
	 * braces.
	 */
	private static final Pattern VARIABLE = Pattern.compile("^\\{(\\w+)\\}$");

	private UriParser() {
	}

	/**
	 * "/a/{b}/c;m=1?q" gives a, variable b and c; without the leading slash the result is the
	 * same.
	 */
	public static Deque<SegmentDefinition> parseDefinitionUri(String uriTemplate) throws SegmentSintaxException {
		Deque<SegmentDefinition> segments = new ArrayDeque<SegmentDefinition>();
		for (String token : pathOf(uriTemplate).split("/")) {
			// Matrix parameters are dropped from templates, so a token such as ";x" leaves an
			// empty name and is skipped.
			String name = token.split(";", 2)[0];
			if (name.isEmpty()) {
				continue;
			}
			Matcher matcher = VARIABLE.matcher(name);
			if (matcher.matches()) {
				segments.add(new SegmentDefinition(matcher.group(1), true));
			} else if (name.contains("{") || name.contains("}")) {
				throw new SegmentSintaxException("Segmento mal formado: " + name + " en " + uriTemplate);
			} else {
				segments.add(new SegmentDefinition(name));
			}
		}
		// "/", "" or "?q" leave no segments and throw.
		if (segments.isEmpty()) {
			throw new SegmentSintaxException("URI sin segmentos: " + uriTemplate);
		}
		return segments;
	}

	/**
	 * El nombre se decodifica (SegmentRequest.setName); originalString y los valores matrix quedan
	 * codificados, el flujo los decodifica al leerlos.
	 */
	public static Deque<SegmentRequest> parseRequestUri(String encodedUri) throws SegmentSintaxException {
		Deque<SegmentRequest> segments = new ArrayDeque<SegmentRequest>();
		for (String token : pathOf(encodedUri).split("/")) {
			if (token.isEmpty()) {
				continue;
			}
			String[] parts = token.split(";");
			SegmentRequest segment = new SegmentRequest(parts[0], parts[0]);
			for (int i = 1; i < parts.length; i++) {
				// "12;f=a=b;g" gives name "12", f="a=b" (limit 2) and g="".
				String[] keyValue = parts[i].split("=", 2);
				segment.addMatrixParamVar(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
			segments.add(segment);
		}
		if (segments.isEmpty()) {
			throw new SegmentSintaxException("URI sin segmentos: " + encodedUri);
		}
		return segments;
	}

	/**
	 * Quita el primer segmento (la version): "/v0/a/b" da "/a/b".
	 */
	public static String removeFirstSegment(String encodedUri) {
		String path = pathOf(encodedUri);
		int start = 0;
		// Leading slashes are skipped and the cut falls at the next slash: "v0/a?x" gives "/a",
		// and "/v0" or "" gives "/".
		while (start < path.length() && path.charAt(start) == '/') {
			start++;
		}
		int next = path.indexOf('/', start);
		return next < 0 ? "/" : path.substring(next);
	}

	/**
	 * The query starts at the first '?'; a null uri throws NullPointerException.
	 */
	private static String pathOf(String uri) {
		int query = uri.indexOf('?');
		return query < 0 ? uri : uri.substring(0, query);
	}
}
