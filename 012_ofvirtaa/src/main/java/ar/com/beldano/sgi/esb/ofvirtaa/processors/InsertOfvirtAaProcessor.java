/*
 * Replaces the message body with a map holding etapa_id, taken from the etapaId entry of the
 * mapBody property.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class InsertOfvirtAaProcessor implements Processor {

    Logger logger = Logger.getLogger(this.getClass());

    public void process(Exchange exchange) throws CamelException {

        Map<String, Object> mapBody = exchange.getProperty("mapBody", Map.class);
        HashMap<String, Object> parameterMap = new HashMap<>();

        // etapaId must be a BigDecimal or absent, which puts null. A missing mapBody throws
        // NullPointerException.
        BigDecimal etapaId = (BigDecimal) mapBody.get("etapaId");


        parameterMap.put("etapa_id", etapaId);
        // Out becomes the in message itself, so the body set through getIn is what out carries,
        // along with the in headers.
        exchange.setOut(exchange.getIn());
        exchange.getIn().setBody(parameterMap);

    }
}
