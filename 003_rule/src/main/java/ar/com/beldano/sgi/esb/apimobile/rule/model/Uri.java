/*
 * Declares an empty class with no fields or methods.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

public class Uri {
}
