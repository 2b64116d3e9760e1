/*
 * Server-side exception family whose default status is 500 Internal Server Error. Some
 * constructors accept an explicit numeric code and an optional cause.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

import javax.ws.rs.core.Response;

public class ServerErrorException extends ApiSmgException {

  private static final long serialVersionUID = 2687124683359469852L;

  public ServerErrorException(String message) {
    super(message);
    setStatus(getDefaultStatus());
  }


  public ServerErrorException(String message, int status) {
    super(message);
    // The given code replaces the default; for example, 503 becomes SERVICE_UNAVAILABLE.
    setStatus(status);
  }

  public ServerErrorException(String message, int status, Throwable throwable) {
    super(message, throwable);
    setStatus(status);
  }

  public ServerErrorException(String message, Throwable throwable) {
    // Status comes from getDefaultStatus in the base constructor, so it is 500.
    super(message, throwable);
  }

  public ServerErrorException() {
  }


  @Override
  protected Response.Status getDefaultStatus() {
    // Used by the message-only, cause-only and no-argument constructors.
    return Response.Status.INTERNAL_SERVER_ERROR;
  }
}
