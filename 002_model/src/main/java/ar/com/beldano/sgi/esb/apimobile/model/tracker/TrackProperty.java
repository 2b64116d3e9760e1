/*
 * Static constants for tracking codes, plus helpers that resolve a request id and a default host.
 * getRid reads the exchange property "rid" first and falls back to the request header, then to a
 * generated id. Whatever it picks is stored back on the exchange, so later calls during the same
 * exchange return the same id.
 */
package ar.com.beldano.sgi.esb.apimobile.model.tracker;

import java.util.Date;

import org.apache.camel.Exchange;
import org.apache.camel.Message;
import org.apache.camel.PropertyInject;
import org.springframework.util.StringUtils;

public class TrackProperty {

  /**
   * Incoming header that getRid reads when the exchange has no "rid" property yet.
   */
  public static String REQUEST_ID_HEADER_NAME = "mgm-api-uuid";

  private static String DEFAULT_REQUEST_ID = "4p1M4n4g3rR3qu3st1d";

  public static String RECEIVER_CODE = "receiver";

  public static String RECEIVER_NEW_REQUEST = "newRequest";

  public static String RECEIVER_ASSING_KEY = "assignKey";

  public static String RECEIVER_ANCILLARY = "ancillary";

  public static String INVOKER_CODE = "invoker";

  public static String INVOKER_SEND = "send";

  public static String INVOKER_RECEIPT = "receipt";

  public static String INVOKER_ANCILLARY = "ancillary";

  public static String COMPOSER_CODE = "composer";

  public static String COMPOSER_RETURN = "return";

  public static String COMPOSER_ANCILLARY = "ancillary";


  public static String DEFAULT_SERVER = "localhost";

  public static String DEFAULT_PORT = "18181";

  @PropertyInject(value = "{{http.address.path}}")
  public static String FILE_HOST;

  public static String defaultHost() {
    // A non-null FILE_HOST always wins, even when it is empty.
    if (FILE_HOST != null) return FILE_HOST;
    return "http://" + DEFAULT_SERVER + ":" + DEFAULT_PORT;
  }

  public static String getDefaultRid() {
    // Appends the current time in milliseconds to the fixed prefix.
    return DEFAULT_REQUEST_ID + (new Date()).getTime();
  }

  public static String getRid(Exchange exchange) {
    String rid = exchange.getProperty("rid", String.class);

    // Only the first call per exchange reaches the header.
    if (rid == null) {
      Message msg = exchange.getIn();
      rid = msg.getHeader(REQUEST_ID_HEADER_NAME, String.class);
      // StringUtils.isEmpty treats both a null and an empty header as missing.
      rid = StringUtils.isEmpty(rid) ? getDefaultRid() : rid;
      // Caching the id keeps every later lookup on this exchange consistent, including a generated
      // one.
      exchange.setProperty("rid", rid);
    }
    return rid;
  }

  public static String getFILE_HOST() {
    return FILE_HOST;
  }

  public static void setFILE_HOST(String fILE_HOST) {
    FILE_HOST = fILE_HOST;
  }



}
