package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar que el token recibido es inválido (mal formado, firma que no coincide o
 * distinto del token guardado).
 *
 */
public class InvalidTokenException extends Exception {

	private static final long serialVersionUID = 3396409651512343713L;

	/**
     * Constructor que recibe como parámetro el mensaje de error y causa de origen.
     * @param string mensaje de error.
     * @param th causa original.
     */
    public InvalidTokenException(final String string, final Throwable th) {
        // Use this form when parsing or signature checks fail, so their exception stays as the
        // cause.
        super(string, th);
    }

    /**
     * Constructor que recibe como parámetro el mensaje de error.
     * @param string mensaje de error.
     */
    public InvalidTokenException(final String string) {
        super(string);
    }

}
