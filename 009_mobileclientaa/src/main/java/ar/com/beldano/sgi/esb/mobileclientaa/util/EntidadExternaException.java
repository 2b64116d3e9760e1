package ar.com.beldano.sgi.esb.mobileclientaa.util;

/**
 * Excepción para indicar que se está tratando acceder a una entidad externa desde donde no está habilitado.
 *
 */
public class EntidadExternaException extends Exception {

	/**
	 * Checked exception, so every caller must catch it or declare it.
	 */
	private static final long serialVersionUID = -2073888995137796589L;

	/**
     * Constructor que recibe como parámetro el mensaje de error y causa de origen.
     * @param string mensaje de error.
     * @param th causa original.
     */
    public EntidadExternaException(final String string, final Throwable th) {
        super(string, th);
    }

    /**
     * Constructor que recibe como parámetro el mensaje de error.
     * @param string mensaje de error.
     */
    public EntidadExternaException(final String string) {
        super(string);
    }

    /**
     * Constructor que recibe como parámetro la causa original.
     * @param th causa original.
     */
    public EntidadExternaException(final Throwable th) {
        // With only a cause, getMessage() returns the cause's toString(), or null when the cause
        // is null.
        super(th);
    }

}
