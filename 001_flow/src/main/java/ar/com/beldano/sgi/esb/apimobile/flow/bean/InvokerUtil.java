/*
 * Camel bean methods that drive the outbound calls of an endpoint rule. They count and select the
 * current parallel group or variable by the LOOP_INDEX property, and build each outbound HTTP
 * request on the out message. They also decide when an iterative call loop stops, and pull
 * variable values out of a response's JSON, XML or headers, or out of the query, path segments,
 * matrix params or constants. The bean keeps no state of its own besides its loggers. Everything
 * it reads or writes travels in exchange properties through ExchangeUtil, so the current execution
 * and variable must be set before the request and extract methods run.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.model.constant.PropertyConstants;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.InvalidJsonException;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.BadRequestException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.commons.codec.Decoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.log4j.Logger;
import org.json.XML;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;
import org.xml.sax.SAXException;

public final class InvokerUtil {

    private static final Logger logger = Logger.getLogger(InvokerUtil.class);
    /**
     * Tracker tagged with the invoker code; requestConfigure uses it to record each outbound send
     * next to the log4j line.
     */
    private Tracker bsLogger = Tracker.getInstance(TrackProperty.INVOKER_CODE);

    /**
     * Entrega el tamaño de lista de paralelismos
     */
    public int serializedExecutionsSize(Exchange exchange) throws InterruptedException, CamelException {
        EndpointRule endpointRule = ExchangeUtil.getEndpointRule(exchange);
        List<ParallelExecution> serializedExecutions = endpointRule.getSerializedExecutions();
        // Counts groups in the serialized list, not the executions inside them; splitExecution
        // indexes the same list by LOOP_INDEX, so 3 groups give indexes 0 to 2.
        return serializedExecutions.size();
    }

    /**
     * Entrega el tamaño de lista de variables a procesar
     */
    public int variablesToProcessSize(Exchange exchange) throws InterruptedException, CamelException {
        // This is the list that setVariableToProcess indexes with LOOP_INDEX, so the count bounds
        // that index.
        return ExchangeUtil.getCurrentVarsToProcess(exchange).size();
    }

    /**
     * Setea el valor de la siguiente variable a procesar
     */
    public void setVariableToProcess(Exchange exchange) throws InterruptedException, CamelException {
        List<Variable> currentVarsToProcess = ExchangeUtil.getCurrentVarsToProcess(exchange);
        // LOOP_INDEX is Camel's zero-based loop counter; a value at or above the list size makes
        // get throw IndexOutOfBoundsException.
        Integer currentIndex = (Integer) exchange.getProperty(Exchange.LOOP_INDEX);
        Variable var = currentVarsToProcess.get(currentIndex);
        // The Variable object itself becomes the out body, so the next route step receives it as
        // its message.
        exchange.getOut().setBody(var);
    }

    /**
     * Itera sobre las ejecuciones de un paralelismo
     */
    public Set<Execution> splitExecution(Exchange exchange) throws InterruptedException, CamelException {
        EndpointRule endpointRule = ExchangeUtil.getEndpointRule(exchange);
        List<ParallelExecution> serializedExecutions = endpointRule.getSerializedExecutions();
        Integer currentIndex = (Integer) exchange.getProperty(Exchange.LOOP_INDEX);
        ParallelExecution pe = serializedExecutions.get(currentIndex);
        // A group without a run expression always runs; one whose expression is false yields an
        // empty set, so no execution is returned for that group.
        if (pe.getRunExpression() != null && !ExpressionUtil.isExpressionTrue(exchange, pe.getRunExpression())) {
            return new HashSet<>();
        }
        return pe.getExecutions();
    }

    /**
     * Configura el request de una ejecución
     */
    public void requestConfigure(Exchange exchange)
            throws InterruptedException, CamelException, UnsupportedEncodingException, ApiSmgException {
        // The current execution is recorded as the current output before the URI, headers and body
        // are composed from the exchange.
        ExchangeUtil.setCurrentOutput(exchange, ExchangeUtil.getCurrentExecution(exchange));
        String method = ExchangeUtil.getCurrentExecution(exchange).getMethod();
        String uri = ComposerUtil.buildUri(exchange);
        logger.info(TrackProperty.getRid(exchange) + ": OUTBOUND METHOD:" + method + "- URI:" + uri);
        bsLogger.trace(TrackProperty.getRid(exchange), TrackProperty.INVOKER_SEND,
                "METHOD:" + method + " URI:" + uri);
        // Each composed header is copied onto the out message; one with the same name as a header
        // set further down, such as Accept, is replaced by that later setHeader.
        Map<String, String> headers = ComposerUtil.buildHeaders(exchange);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            exchange.getOut().setHeader(entry.getKey(), entry.getValue());
        }
        logger.info(TrackProperty.getRid(exchange) + ": OUTBOUND HEADERS:" + headers);
        // Only POST and PUT get a body and a Content-Type. The comparison is case-sensitive, so a
        // method stored as "post" builds no body.
        if ("POST".equals(method) || "PUT".equals(method)) {
            String body = ComposerUtil.buildBody(exchange);
            exchange.getOut().setHeader(Exchange.CONTENT_TYPE,
                    ExchangeUtil.getCurrentExecution(exchange).getContentType());
            exchange.getOut().setBody(body);
            logger.info(TrackProperty.getRid(exchange) + ": OUTBOUND BODY:" + body);
        }
        // Camel's HTTP components read these two headers to choose the target URL and verb.
        exchange.getOut().setHeader(Exchange.HTTP_URI, uri);
        exchange.getOut().setHeader(Exchange.HTTP_METHOD, method);
        exchange.getOut().setHeader("Accept", ExchangeUtil.getCurrentExecution(exchange).getAccept());

    }

    /**
     * Verifica si la iteración debe detenerse
     */
    public void checkLoopBreak(Exchange exchange) {
        // current_loop, not LOOP_INDEX: the variable loop run since then has overwritten LOOP_INDEX.
        Integer currentLoop = ExchangeUtil.getCurrentLoop(exchange);
        ExpressionCheck breakExpression = ExchangeUtil.getCurrentExecution(exchange).getLoop().getCut();
        // Max is a count and currentLoop is zero-based: with max 3, loops 0 and 1 go on and loop 2
        // (2 + 1 >= 3) sets the cut, so at most 3 iterations run.
        if (currentLoop + 1 >= ExchangeUtil.getCurrentExecution(exchange).getLoop().getMax()) {
            // The stop is signalled by overwriting LOOP_INDEX with FORCE_CUT_LOOP_BREAK.
            exchange.setProperty(Exchange.LOOP_INDEX, PropertyConstants.FORCE_CUT_LOOP_BREAK);
        }
        // The cut expression is checked even when the max was reached. Only a true expression also
        // sets ForceCut, which tells an expression stop apart from hitting the max.
        if (breakExpression != null && ExpressionUtil.isExpressionTrue(exchange, breakExpression)) {
            exchange.setProperty(Exchange.LOOP_INDEX, PropertyConstants.FORCE_CUT_LOOP_BREAK);
            exchange.setProperty("ForceCut", true);
        }
    }

    /**
     * Setea el loop actual y configura el request de la iteración.
     */
    public void iterativeRequestPrepare(Exchange exchange)
            throws InterruptedException, CamelException, UnsupportedEncodingException, ApiSmgException {
        // The loop counter is saved first because checkLoopBreak reads this saved value after
        // LOOP_INDEX has been reused.
        ExchangeUtil.setCurrentLoop(exchange, exchange.getProperty(Exchange.LOOP_INDEX, Integer.class));
        ExchangeUtil.setCurrentOutput(exchange, ExchangeUtil.getCurrentExecution(exchange));
        String method = ExchangeUtil.getCurrentExecution(exchange).getMethod();
        String uri = ComposerUtil.buildUri(exchange);
        Map<String, String> headers = ComposerUtil.buildHeaders(exchange);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            exchange.getOut().setHeader(entry.getKey(), entry.getValue());
        }
        logger.info(TrackProperty.getRid(exchange) + ": OUTBOUND HEADERS:" + headers);
        // Unlike requestConfigure, this path sets no Content-Type or Accept header and records no
        // tracker event.
        if ("POST".equals(method) || "PUT".equals(method)) {
            String body = ComposerUtil.buildBody(exchange);
            exchange.getOut().setBody(body);
            logger.info(TrackProperty.getRid(exchange) + ": OUTBOUND BODY:" + body);
        }
        exchange.getOut().setHeader(Exchange.HTTP_URI, uri);
        exchange.getOut().setHeader(Exchange.HTTP_METHOD, method);
    }

    /**
     * Serializa un objeto a string JSON
     */
    protected String objectToStringJson(Object obj) throws JsonProcessingException {
        // A String is returned as it is, since serializing it would wrap it in JSON quotes; any
        // other object gets a new ObjectMapper on each call.
        if (obj.getClass().equals(String.class)) {
            return (String) obj;
        }
        return new ObjectMapper().writeValueAsString(obj);
    }

    /**
     * Extrae la información de una variable desde el JSON de un cuerpo de respuesta
     */
    public Object extractJson(Exchange exchange) throws InterruptedException, CamelException, JsonProcessingException {
        // The body, the JSONPath expression and the target type all come from the current variable
        // state held in the exchange.
        return extractJson(ExchangeUtil.getCurrentStringBody(exchange),
                ExchangeUtil.getCurrentVariablePath(exchange), ExchangeUtil.getCurrentVariable(exchange).getJavaType());
    }

    private static Object extractJson(String body, String currentVariablePath, String currentVariableType)
            throws InterruptedException, CamelException, JsonProcessingException {
        Object obj = null;
        try {
            // JsonPath parses the body and evaluates the path; arrays come back as the json-smart
            // JSONArray tested below, and objects as maps.
            obj = JsonPath.read(body, currentVariablePath);
            // An "array" variable is always wrapped in a json-simple JSONArray. A list is copied
            // element by element, and a single value, e.g. 7 from $.id, becomes [7].
            if ("array".equals(currentVariableType)) {
                JSONArray jsona = new JSONArray();
                if (obj instanceof net.minidev.json.JSONArray) {
                    jsona.addAll((List) obj);

                    return jsona;
                }
                jsona.add(obj);
                return jsona;
            } else if (obj instanceof Map) {
                JSONObject jsono = new JSONObject();
                jsono.putAll((Map) obj);
                return jsono;
            }
            return obj;
        } catch (PathNotFoundException e) {
            // el path no existe en el cuerpo: la variable queda sin valor

            logger.warn("Error al intentar leer el JSON path " + currentVariablePath, e);
            return null;
        } catch (IllegalArgumentException | InvalidJsonException e) {
            // Both exception types mean the input could not be read, so both become
            // BadRequestException, which JAX-RS answers as HTTP 400.
            throw new BadRequestException("JSON mal formado. " + e.getMessage());
        }
    }

    /**
     * Extrae la información de una variable desde el XML del cuerpo de respuesta
     */
    public Object extractXml(Exchange exchange) throws ParserConfigurationException, SAXException, IOException,
            XPathExpressionException, InterruptedException, CamelException {
        String currentVariableType = ExchangeUtil.getCurrentVariable(exchange).getJavaType();
        String path = ExchangeUtil.getCurrentVariablePath(exchange);
        String body = ExchangeUtil.getCurrentStringBody(exchange);
        // XML is never queried with XPath: it is converted to JSON and read with the same JSONPath
        // rules, so the variable path must be a JSONPath.
        return extractXmlJson(body, path, currentVariableType);
    }

    /**
     * Convierte el XML del cuerpo a JSON y extrae la información de una variable
     */
    public static Object extractXmlJson(String body, String path, String currentVariableType)
            throws ParserConfigurationException, SAXException, IOException, XPathExpressionException,
            InterruptedException, CamelException {
        // With keepStrings false, org.json turns numeric and boolean text into typed values, e.g.
        // <n>5</n> becomes {"n":5}; attributes become keys beside child elements.
        org.json.JSONObject jsonObject = XML.toJSONObject(body, false);

        return extractJson(jsonObject.toString(), path, currentVariableType);
    }

    /**
     * Extrae la información de una variable desde el header de la respuesta
     */
    public String extractHeader(Exchange exchange) throws InterruptedException, CamelException {
        // The variable path is used as the name of the response header.
        return ExchangeUtil.getCurrentResponseHeader(exchange, ExchangeUtil.getCurrentVariablePath(exchange));
    }

    /**
     * Extrae la información de una variable desde el query de la uri actual
     */
    public String extractQuery(Exchange exchange) throws InterruptedException, CamelException {
        // This reads the current URI, not the response. A repeated parameter yields its first
        // value, e.g. ?a=1&a=2 gives 1, and a missing one yields null, which the decoder returns
        // as null.
        UriComponents uriComponents = UriComponentsBuilder.fromUriString(ExchangeUtil.getCurrentUri(exchange)).build();
        MultiValueMap<String, String> params = uriComponents.getQueryParams();
        return decodeNullableValue(params.getFirst(ExchangeUtil.getCurrentVariablePath(exchange)));
    }

    /**
     * Extrae la información de una variable desde el path
     */
    public String extractPath(Exchange exchange) throws InterruptedException, CamelException {
        ResponseExchange rulesResponse = ExchangeUtil.getRulesResponse(exchange);
        SegmentRequest[] segments = rulesResponse.getSegments();
        // The segment number in the path is one-based, so "2" reads segments[1]; a number past the
        // last segment throws ArrayIndexOutOfBoundsException.
        return decodeNullableValue(segments[getCurrentPathVarPosition(exchange)].getOriginalString());
    }

    /**
     * Extrae una variable de tipo constante
     */
    public String extractConstant(Exchange exchange) throws InterruptedException, CamelException {
        Variable currentVariable = ExchangeUtil.getCurrentVariable(exchange);
        return currentVariable.getConstantValue();
    }

    /**
     * Obtiene posición de la variable de un path
     */
    private Integer getCurrentPathVarPosition(Exchange exchange) {
        // A non-numeric variable path throws NumberFormatException here.
        return Integer.valueOf(ExchangeUtil.getCurrentVariablePath(exchange)) - 1;
    }

    /**
     * Extrae la información de una variable desde el matrix param de un segment en el path
     */
    public String extractMatrixParam(Exchange exchange) throws InterruptedException, CamelException {
        SegmentRequest[] segments = ExchangeUtil.getRulesResponse(exchange).getSegments();
        // Matrix variables use a path of the form position.name, e.g. "2.lang" reads the lang
        // matrix param of segments[1].
        return decodeNullableValue(segments[getCurrentMxVarPosition(exchange)]
                .getMatrixParamValue(getCurrentMxVarName(exchange)));
    }

    /**
     * Obtiene posición de la variable de un matrix param
     */
    private Integer getCurrentMxVarPosition(Exchange ex) {
        // The split limit of 2 keeps later dots in the name, so "1.a.b" gives position 0 and name
        // "a.b".
        String[] pathParts = ExchangeUtil.getCurrentVariablePath(ex).split("\\.", 2);
        return Integer.valueOf(pathParts[0]) - 1;
    }

    /**
     * Obtiene nombre de la variable de un matrix param
     */
    private String getCurrentMxVarName(Exchange ex) {
        String[] pathParts = ExchangeUtil.getCurrentVariablePath(ex).split("\\.", 2);
        // A path without a dot has no second part and throws ArrayIndexOutOfBoundsException.
        return pathParts[1];
    }

    /**
     * Decodifica string
     */
    private String decodeNullableValue(String encodedValue) {
        Decoder urlDecoder = new URLCodec();
        try {
            // URLCodec decodes %XX escapes and turns + into a space, e.g. "a%20b+c" becomes "a b
            // c". A bad escape such as "%zz" ends as a 400.
            return (String) urlDecoder.decode(encodedValue);
        } catch (DecoderException e) {
            throw new BadRequestException("Invalid parameter: " + encodedValue);
        }
    }

}
