/*
 * Base checked exception that carries a JAX-RS response status along with its message. Each
 * subclass supplies a fallback status through getDefaultStatus, which every constructor except the
 * explicit-status one reads. The status can later be replaced, either as an enum or as a numeric
 * code, and read back as an int.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

import javax.ws.rs.core.Response;

public abstract class ApiSmgException extends Exception {

  private static final long serialVersionUID = -6735477803634755509L;

  private Response.Status status;

  /**
   * Called from the constructors before subclass fields are initialized, so implementations should
   * return a constant without using instance state.
   */
  protected abstract Response.Status getDefaultStatus();

  public ApiSmgException(Response.Status status, String message, Throwable throwable) {
    super(message, throwable);
    this.status = status;
  }

  public ApiSmgException(String message, Throwable throwable) {
    super(message, throwable);
    this.status = getDefaultStatus();
  }

  public ApiSmgException(String message) {
    super(message);
    this.status = getDefaultStatus();
  }

  public ApiSmgException() {
    super();
    this.status = getDefaultStatus();
  }

  public Response.Status getStatus() {
    return status;
  }

  public void setStatus(Response.Status status) {
    this.status = status;
  }

  public void setStatus(int status) {
    // Response.Status.fromStatusCode returns null for codes the enum does not define.
    this.status = Response.Status.fromStatusCode(status);
  }

  public int getIntStatus() {
    return status.getStatusCode();
  }
}
