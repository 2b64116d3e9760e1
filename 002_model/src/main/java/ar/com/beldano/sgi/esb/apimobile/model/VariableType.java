/*
 * String names for Variable.javaType; STRING is the value a new Variable starts with.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

public class VariableType {
	public static final String STRING="string";
	public static final String DATE="date";
	public static final String STRING_DEFAULT_DATE="string_default_date";
	public static final String STRING_DEFAULT_HOUR="string_default_hour";
}
