/*
 * Bad-request exception that always takes an explicit numeric status, converted through
 * Response.Status.fromStatusCode.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

public class ConstraintException extends BadRequestException {

  private static final long serialVersionUID = 6521595097180127886L;

  public ConstraintException(String message, int status) {
    super(message, status);
  }

}
