package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar que el token recibido no pudo desencriptarse.
 *
 */
public class DecryptionException extends Exception {

	private static final long serialVersionUID = 8815377342512047326L;

    /**
     * Constructor que recibe como parámetro el mensaje de error.
     * @param string mensaje de error.
     */
    public DecryptionException(final String string) {
        // Message only, no cause, unlike InvalidTokenException.
        super(string);
    }

}
