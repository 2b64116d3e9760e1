package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar un error al encriptar o desencriptar con {@link CryptoAESUtil}.
 *
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = -1489163327925380624L;

	/**
     * Constructor que recibe como parámetro el mensaje de error y causa de origen.
     * @param string mensaje de error.
     * @param th causa original.
     */
    public CryptoException(final String string, final Throwable th) {
        // The cause is kept so the underlying cipher error survives the later wrap in
        // IllegalStateException.
        super(string, th);
    }

}
