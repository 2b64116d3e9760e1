/*
 * An unchecked exception for values that fail to format or parse. Its constructors only forward to
 * RuntimeException. APIFormatter.readValue wraps date-parse failures in it through the cause-only
 * constructor.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.util.formatter;

/**
 * Esta excepcion se lanza cuando falla el formateo de algun valor
 * 
 */
public class ApiFormatterException extends RuntimeException {

	private static final long serialVersionUID = 6941416244412056981L;

	public ApiFormatterException() {
		super();
	}

	/**
	 * Passing false here skips recording suppressed exceptions or capturing the stack trace.
	 */
	public ApiFormatterException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ApiFormatterException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApiFormatterException(String message) {
		super(message);
	}

	public ApiFormatterException(Throwable cause) {
		super(cause);
	}

}
