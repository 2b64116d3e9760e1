/*
 * Client error for a request with no matching configuration, reported as 404.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

import javax.ws.rs.core.Response;

public class EndpointNotFoundException extends ClientErrorException {

  private static final long serialVersionUID = -3089476827223705917L;

  public EndpointNotFoundException() {
    super("No se encontró la configuracion correspondiente al pedido.");
    // Overrides the 400 default already set during construction.
    setStatus(Response.Status.NOT_FOUND);
  }

}
