/*
 * Handles the inbound side of a call. It captures the incoming request into an InboundRequest
 * stored as the in_request property, and builds the request sent to the rules lookup. It then
 * checks the returned rule against the call and stores it as endpoint_rule. The public methods
 * share state only through exchange properties: prepareCallForRules and attachRules read
 * in_request, and attachRules also reads the rules answer from exchange_response, so catchUri has
 * to run first.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.flow.model.InboundRequest;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.integration.RequestExchange;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.util.Map;

import javax.ws.rs.BadRequestException;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.ExchangeProperty;
import org.apache.cxf.message.Message;
import org.apache.log4j.Logger;

public final class ReceiverUtil {

    private static final Logger logger = Logger.getLogger(ReceiverUtil.class);
    /**
     * Tracker tagged with the receiver code, used for new-request events and method errors.
     */
    private Tracker bsLogger = Tracker.getInstance(TrackProperty.RECEIVER_CODE);

    /**
     * Captura el request entrante y lo guarda en el exchange
     */
    public void catchUri(@Body Object body, Exchange exchange) throws InterruptedException, CamelException {
        Message cxfMessage = exchange.getIn().getHeader("CamelCxfMessage", Message.class);
        // The relative path is taken from the CXF message under path_to_match_slash, not from
        // Camel's HTTP headers.
        String uriString = (String) cxfMessage.get("path_to_match_slash");
        String camelhttpqueryUnparsed = (String) exchange.getIn().getHeader(Exchange.HTTP_QUERY);
        String channel = (String) exchange.getIn().getHeader("channel");
        String method = (String) exchange.getIn().getHeader(Exchange.HTTP_METHOD);
        Map<String, Object> headers = exchange.getIn().getHeaders();
        bsLogger.trace(TrackProperty.getRid(exchange), TrackProperty.RECEIVER_NEW_REQUEST,
                "Uri:" + uriString + " channel: " + channel + " method: " + method);
        // The query string is kept unparsed, together with every in header and the raw body.
        InboundRequest request = new InboundRequest(method, uriString, camelhttpqueryUnparsed, headers, channel, body);
        exchange.setProperty("in_request", request);
    }

    /**
     * Prepara el request para enviar a la ruta de reglas
     */
    public void prepareCallForRules(@ExchangeProperty("in_request") InboundRequest request, Exchange exchange)
            throws InterruptedException, CamelException {
        RequestExchange requestForRules = new RequestExchange();
        // GET bodies are logged as N/A whatever they contain.
        String messageLog = TrackProperty.getRid(exchange) + ": INBOUND URI - " + request.getRelativeUri()
                + "|INBOUND METHOD - " + request.getMethod() + "|INBOUND BODY - "
                + ("GET".equalsIgnoreCase(request.getMethod()) ? "N/A" : request.getBody());
        logger.info(messageLog);
        requestForRules.setChannel(request.getChannel());
        requestForRules.setEncodedUri(request.getRelativeUri());
        requestForRules.setMethod(request.getMethod());
        exchange.getOut().setBody(requestForRules);
    }

    /**
     * Procesa la respuesta de la ruta de reglas, valida el método y guarda la regla en el exchange
     */
    public void attachRules(@ExchangeProperty("in_request") InboundRequest request,
            @ExchangeProperty("exchange_response") ResponseExchange response, Exchange exchange)
            throws InterruptedException, CamelException {
        EndpointRule rule = response.getRule();
        // The method check ignores case, so a rule stored as "get" accepts a GET call; a mismatch
        // is tracked and answered with BadRequestException.
        if (!rule.getMethod().equalsIgnoreCase(request.getMethod())) {
            bsLogger.error(TrackProperty.getRid(exchange), TrackProperty.RECEIVER_ANCILLARY,
                    "Method not allowed:" + request.getMethod());
            throw new BadRequestException("Method not allowed.");
        }
        // Query params are appended only after the method check passes. The rule object itself is
        // changed, so from here on its URI carries the client's query.
        joinUriRule(rule, request);
        exchange.setProperty("endpoint_rule", rule);
    }

    /**
     * Concatena los query params del request del cliente a la uri de la regla
     */
    private void joinUriRule(EndpointRule rule, InboundRequest request) {
        // A null or empty query leaves the URI as it is; otherwise, e.g., rule /a and query x=1
        // give /a?x=1.
        if (request.getQueryParams() != null && !request.getQueryParams().isEmpty()) {
            rule.setUri(rule.getUri() + "?" + request.getQueryParams());
        }
    }

}
