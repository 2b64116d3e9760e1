/*
 * Client-side exception family whose default status is 400 Bad Request, with one constructor that
 * takes an explicit numeric code instead.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

import javax.ws.rs.core.Response;

public class ClientErrorException extends ApiSmgException {

  private static final long serialVersionUID = -3427091894197592030L;

  public ClientErrorException(String message) {
    super(message);
  }


  public ClientErrorException(String message, int status) {
    super(message);
    // Replaces the default set by the superclass constructor; for example, 404 becomes NOT_FOUND.
    setStatus(status);
  }

  public ClientErrorException(String message, Throwable throwable) {
    super(message, throwable);
    setStatus(getDefaultStatus());
  }

  public ClientErrorException() {
  }


  /**
   * Subclasses that do not override this, including NotFoundException, report 400.
   */
  @Override
  protected Response.Status getDefaultStatus() {
    return Response.Status.BAD_REQUEST;
  }

}
