package ar.com.beldano.sgi.esb.apimobile.rule.model.exception;

/**
 * Error al armar o recorrer el arbol de segmentos de las reglas.
 */
public class SegmentException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so the parse and tree methods must declare it or handle it.
	 */
	public SegmentException() {
		super();
	}

	public SegmentException(String message) {
		super(message);
	}
}
