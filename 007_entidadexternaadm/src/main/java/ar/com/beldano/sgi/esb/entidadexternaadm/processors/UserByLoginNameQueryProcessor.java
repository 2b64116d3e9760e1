/*
 * Puts the loginName header, as a String, alone in a map that becomes the message body, then sets
 * the in message as the out message; a missing header throws NullPointerException.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;

public class UserByLoginNameQueryProcessor {

    private static final String LOGIN_NAME = "loginName";

    public void querySettings(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        String loginName = null;
        loginName = headers.get(LOGIN_NAME).toString();

        Map<String, Object> map = new HashMap<>();
        map.put(LOGIN_NAME, loginName);

        exchange.getIn().setBody(map);
        exchange.setOut(exchange.getIn());
    }
}
