/*
 * Client-error exception whose status is 400 Bad Request unless a numeric code is passed.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

public class BadRequestException extends ClientErrorException{

  private static final long serialVersionUID = 8761042016160277173L;


  public BadRequestException(String message) {
    super(message);
  }


  /**
   * Status stays the inherited default, 400 Bad Request.
   */
  public BadRequestException() {
  }

  /**
   * For example, 409 stores CONFLICT.
   */
  public BadRequestException(String message, int status) {
    super(message, status);
  }

}
