/*
 * Stores string pairs under lowercased keys, so put and get ignore case. A null key is never
 * stored, and looking one up returns null.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.util;

import java.util.HashMap;

public class CaseInsensitiveMap extends HashMap<String, String> {
	private static final long serialVersionUID = -4767322613900185545L;

	@Override
	public String put(final String key, final String value) {
		return key == null ? null : super.put(key.toLowerCase(), value);
	}

	public String get(final String key) {
		return key == null ? null : super.get(key.toLowerCase());
	}

}
