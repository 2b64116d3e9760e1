/*
 * Checked exception that carries no message or cause, only its type.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.util;

public class AlreadyHandledException extends Exception {
	private static final long serialVersionUID = -3942369549821672689L;

}
