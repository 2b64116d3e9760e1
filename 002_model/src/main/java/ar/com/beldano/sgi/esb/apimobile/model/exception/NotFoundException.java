/*
 * Client-error exception built from a message; its status is the inherited 400 Bad Request.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

public class NotFoundException extends ClientErrorException {

  private static final long serialVersionUID = 4721907753767945998L;


  public NotFoundException(String message) {
    super(message);
  }

}
