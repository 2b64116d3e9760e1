/*
 * Checked exception with no state, thrown by the utility beans to abort normal processing.
 */
package ar.com.beldano.sgi.esb.database.users.bean;

public class AlreadyHandledException extends Exception {
	
	private static final long serialVersionUID = -3942369549821672689L;

}
