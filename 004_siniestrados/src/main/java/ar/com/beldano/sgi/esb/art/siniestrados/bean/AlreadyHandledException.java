/*
 * Checked exception with no fields, thrown to stop the current flow once a response has already
 * been prepared.
 */
package ar.com.beldano.sgi.esb.art.siniestrados.bean;

public class AlreadyHandledException extends Exception {
    
    private static final long serialVersionUID = -3942369549821672689L;  
}
