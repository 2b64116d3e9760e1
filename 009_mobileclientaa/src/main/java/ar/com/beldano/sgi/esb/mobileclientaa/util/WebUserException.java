package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar que ocurrió un error en el tratamiento de usuarios web.
 *
 */
public class WebUserException extends Exception {

	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = -3942369549821672689L;

	/**
     * Constructor que recibe como parámetro el mensaje de error y causa de origen.
     * @param string mensaje de error.
     * @param th causa original.
     */
    public WebUserException(final String string, final Throwable th) {
        super(string, th);
    }

    /**
     * Constructor que recibe como parámetro el mensaje de error.
     * @param string mensaje de error.
     */
    public WebUserException(final String string) {
        super(string);
    }

    /**
     * Constructor que recibe como parámetro la causa original.
     * @param th causa original.
     */
    public WebUserException(final Throwable th) {
        // With only a cause, getMessage() returns the cause's toString(), or null when the cause
        // is null.
        super(th);
    }

}
