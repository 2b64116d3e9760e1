package ar.com.beldano.sgi.esb.apimobile.rule.model.exception;

/**
 * Un segmento no coincide con el del nodo del arbol que debia recibirlo.
 */
public class SegmentMismatchException extends SegmentException {

	private static final long serialVersionUID = 1L;

	public SegmentMismatchException() {
		// The message is fixed and does not say which segments differed.
		super("El segmento no coincide con el del arbol.");
	}
}
