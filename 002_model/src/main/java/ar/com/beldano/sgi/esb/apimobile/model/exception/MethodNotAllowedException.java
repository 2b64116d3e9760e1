/*
 * Bad-request exception whose message names the rejected HTTP method and lists the allowed ones.
 * Its status is the inherited 400, not 405.
 */
package ar.com.beldano.sgi.esb.apimobile.model.exception;

import java.util.Collection;
import java.util.Iterator;

import org.springframework.http.HttpMethod;

public class MethodNotAllowedException extends BadRequestException {

  private static final long serialVersionUID = 3429621737039097246L;


  public MethodNotAllowedException() {
    super();
  }

  public MethodNotAllowedException(String message) {
    super(message);
  }

  public MethodNotAllowedException(HttpMethod currentMethod, Collection<HttpMethod> allowedMethods) {
    // The message is built in a static helper because the super call must come first in a
    // constructor.
    super(generateMesssage(currentMethod, allowedMethods));
  }


  /**
   * With DELETE and [GET, POST], this returns "Method DELETE is not allowed. Allowed methods: GET,
   * POST." With [GET] alone, the plural s is dropped. A null or empty collection leaves only the
   * first sentence.
   */
  private static String generateMesssage(HttpMethod currentMethod, Collection<HttpMethod> allowedMethods) {
    String message = "Method " + currentMethod + " is not allowed.";
    if (allowedMethods != null && !allowedMethods.isEmpty()) {
      message += " Allowed method" + (allowedMethods.size() > 1 ? "s" : "") + ":";
      Iterator<HttpMethod> iterator = allowedMethods.iterator();
      while (iterator.hasNext()) {
        message += " " + iterator.next().toString();
        message += iterator.hasNext() ? ",": ".";
      }
    }
    return message;
  }

}
