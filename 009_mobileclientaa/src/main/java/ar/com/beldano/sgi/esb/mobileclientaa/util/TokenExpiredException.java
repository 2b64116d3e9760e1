package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar que el token recibido está vencido.
 *
 */
public class TokenExpiredException extends Exception {

	private static final long serialVersionUID = -7470326218785470651L;

    /**
     * Constructor que recibe como parámetro el mensaje de error.
     * @param string mensaje de error.
     */
    public TokenExpiredException(final String string) {
        // Message only; in the tests an expired token is answered with the same 107 as an invalid
        // one.
        super(string);
    }

}
