/*
 * Checked exception that carries a message, a cause or both, each constructor passing its
 * arguments straight to Exception.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.util;

public class EntidadExternaException extends Exception {

    /**
     * serial version UID
     */
    private static final long serialVersionUID = -460601822924065026L;

    public EntidadExternaException() {
        super();
    }

    public EntidadExternaException(String message) {
        super(message);
    }

    public EntidadExternaException(Throwable cause) {
        super(cause);
    }

    public EntidadExternaException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Lets callers turn off suppressed-exception recording or stack trace capture, as Exception's
     * protected four-argument constructor allows.
     */
    public EntidadExternaException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
