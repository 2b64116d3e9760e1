/*
 * Checked exception whose three constructors pass a message, a cause, or both straight to
 * Exception, adding no fields or behaviour.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.util;

public class EntidadExternaException extends Exception{
	
	private static final long serialVersionUID = -2073888995137796589L;

	public EntidadExternaException(String message, Throwable cause){
        super(message, cause);
    }
    
    public EntidadExternaException(String message){
        super(message);
    }

    public EntidadExternaException(Throwable cause){
        super(cause);
    }

}
