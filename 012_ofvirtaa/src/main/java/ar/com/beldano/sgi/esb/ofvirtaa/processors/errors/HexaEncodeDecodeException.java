package ar.com.beldano.sgi.esb.ofvirtaa.processors.errors;

/**
 * The Class HexaEncodeDecodeException.
 */
public class HexaEncodeDecodeException extends Exception{
	
	/**
	 * Checked exception, so callers must declare or catch it.
	 */
	private static final long serialVersionUID = 198005285375341645L;

	/**
	 * Instantiates a new encode decode exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public HexaEncodeDecodeException(String message, Throwable cause){
		// Keeps the original cause so its stack trace is preserved.
		super(message, cause);
	}
	
	/**
	 * Instantiates a new encode decode exception.
	 *
	 * @param message the message
	 */
	public HexaEncodeDecodeException(String message){
		super(message);
	}

	/**
	 * Instantiates a new encode decode exception.
	 *
	 * @param cause the cause
	 */
	public HexaEncodeDecodeException(Throwable cause){
		super(cause);
	}

}
