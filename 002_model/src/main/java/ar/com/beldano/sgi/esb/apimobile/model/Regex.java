package ar.com.beldano.sgi.esb.apimobile.model;

/**
 * Reemplazo (expresion regular y su reemplazo) sobre el body de una ejecucion.
 */
public class Regex {

	private String pattern;
	private String replacement;

	Regex() {
	}

	/**
	 * No setters exist, so the pair cannot change after construction.
	 */
	public Regex(String pattern, String replacement) {
		this.pattern = pattern;
		this.replacement = replacement;
	}

	public String getPattern() {
		return pattern;
	}

	public String getReplacement() {
		return replacement;
	}
}
