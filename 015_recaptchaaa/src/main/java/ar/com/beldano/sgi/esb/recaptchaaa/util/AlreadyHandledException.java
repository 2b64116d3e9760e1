/*
 * Checked exception with no state, thrown by RecaptchaWidgetUtil.throwAlreadyHandledException.
 */
package ar.com.beldano.sgi.esb.recaptchaaa.util;

public class AlreadyHandledException extends Exception {
	private static final long serialVersionUID = -8657558510373126143L;
}
