/*
 * Copies the canal, entidad, tokenTerm, usrLoginName and usuarioSeguros exchange properties into a
 * map that becomes the out body, using key names that BuildTokenProcessor also reads. That
 * processor casts its body to a Gson LinkedTreeMap, so this HashMap cannot be handed to it
 * directly.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;

public class BuildDataTokenProcessor implements Processor {

    public void process(Exchange exchange) throws CamelException {

        Map<String,Object> oficinaRequestMap = new HashMap<>();

        oficinaRequestMap.put("Canal", exchange.getProperty("canal"));
        oficinaRequestMap.put("Entidad", exchange.getProperty("entidad"));
        oficinaRequestMap.put("tokenTerm", exchange.getProperty("tokenTerm"));
        oficinaRequestMap.put("usrLoginName", exchange.getProperty("usrLoginName"));
        oficinaRequestMap.put("usuarioSeguros", exchange.getProperty("usuarioSeguros"));

        exchange.getOut().setBody(oficinaRequestMap);
    }

}
