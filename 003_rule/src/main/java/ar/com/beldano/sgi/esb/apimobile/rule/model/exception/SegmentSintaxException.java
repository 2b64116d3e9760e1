package ar.com.beldano.sgi.esb.apimobile.rule.model.exception;

/**
 * Una URI (template o pedido) mal formada.
 */
public class SegmentSintaxException extends SegmentException {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers put the offending segment and URI into the message.
	 */
	public SegmentSintaxException(String message) {
		super(message);
	}
}
