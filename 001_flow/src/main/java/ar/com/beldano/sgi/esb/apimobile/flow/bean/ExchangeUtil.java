/*
 * Keeps one request's working state in Camel exchange properties under fixed string keys, so that
 * separate route steps can hand data to each other. The state covers the endpoint rule, the
 * inbound request, the current execution and variable, bodies, headers, content type, parsed rule
 * variables and a loop index. Most readers go through getCurrentExecution, so saveCurrentExecution
 * has to run before the methods that use the execution's accept type, content type, variables,
 * error handlers or loop maximum. Once setCurrentLoop stores an index, bodies, headers and
 * variables are also written into per-iteration arrays sized by the execution's loop maximum.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.beldano.sgi.esb.apimobile.flow.model.InboundRequest;
import ar.com.beldano.sgi.esb.apimobile.flow.model.VariableWrapper;
import ar.com.beldano.sgi.esb.apimobile.flow.util.CaseInsensitiveMap;
import ar.com.beldano.sgi.esb.apimobile.flow.util.formatter.APIFormatter;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Output;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Utilidad para obtener las variables del exchange.
 */
public final class ExchangeUtil {

	/**
	 * One logger shared by every method, whether static or instance.
	 */
	private final static Logger logger = Logger.getLogger(ExchangeUtil.class);

	/**
	 * The only instance method here. getRuleVariables stores an empty map on the exchange when
	 * none exists, so calling this for logging can add the "rule_variables" property.
	 */
	public void logEndpointRuleVariables(final Exchange ex) {
		logger.debug("--rule variables");
		logger.debug(getRuleVariables(ex));
		logger.debug("// rule variables");
	}

	/**
	 * Guarda el body del mensaje como la variable actual.
	 */
	public static void setCurrentVariable(final Exchange exchange) {
		// getCurrentVariable reads this key back typed as Variable, so the in-body should hold a
		// Variable when this runs.
		exchange.setProperty("current_variable", exchange.getIn().getBody());
	}

	/*-----------------------------------------------------------------------*/
	/* Métodos para obtener objectos guardados en el exchange. */
	/*----------------------------------------------------------------------*/
	public static String getCurrentUri(final Exchange ex) {
		// Written by saveInboundCurrentUri from the endpoint rule.
		return ex.getProperty("current_uri", String.class);
	}

	public static Variable getCurrentVariable(final Exchange ex) {
		return ex.getProperty("current_variable", Variable.class);
	}

	public static String getCurrentVariablePath(final Exchange ex) {
		// Throws NullPointerException if no current variable has been stored.
		return getCurrentVariable(ex).getPath();
	}

	public static Execution getCurrentExecution(Exchange ex) {
		return ex.getProperty("current_execution", Execution.class);
	}

	public static String getCurrentBackend(Exchange ex) {
		Execution currentExecution = getCurrentExecution(ex);
		// A null execution and a null or empty backend both give the same "unknown_backend" label.
		if (currentExecution != null && StringUtils.isNotEmpty(currentExecution.getBackend())) {
			return currentExecution.getBackend();
		} else {
			return "unknown_backend";
		}
	}

	public static Output getCurrentOutput(Exchange ex) {
		return ex.getProperty("current_output", Output.class);
	}

	/**
	 * Obtiene el body de la execución/variable actual
	 */
	public static Object getCurrentBody(final Exchange ex) {
		// "current_body" is written by saveCurrentStringBody, saveInboundCurrentBody and
		// saveCurrentResponseBody, so the stored value may be a String or the raw response body
		// object.
		return ex.getProperty("current_body");
	}

	/**
	 * Obtiene el body de la execución/variable actual
	 */
	public static String getCurrentStringBody(final Exchange ex) {
		// Typed read, so a non-String body goes through Camel's type conversion.
		return ex.getProperty("current_body", String.class);
	}

	public static InboundRequest getInboundRequest(final Exchange exchange) {
		return exchange.getProperty("in_request",
				InboundRequest.class);
	}

	public static ResponseExchange getRulesResponse(final Exchange exchange) {
		return exchange.getProperty("exchange_response",
				ResponseExchange.class);
	}

	public static EndpointRule getEndpointRule(final Exchange exchange) {
		return exchange.getProperty("endpoint_rule",
				EndpointRule.class);
	}

	public static InvocationOutput getOutput(final Exchange exchange) {
		// Throws NullPointerException when no endpoint rule is stored.
		return getEndpointRule(exchange).getOutput();
	}

	/*-----------------------------------------------------------------------*/
	/* Métodos de guardado de datos en el exchange. */
	/*----------------------------------------------------------------------*/

	/**
	 * Guarda el body del mensaje
	 */
	public static void saveCurrentStringBody(final Exchange exchange) {
		// Camel converts the in-body to String, and the whole body is then logged at info level.
		final String body = exchange.getIn().getBody(String.class);
		logger.info("Body");
		logger.info(body);
		exchange.setProperty("current_body", body);
	}
	
	/**
	 * Es body aceptado de tipo texto?
	 */
	public static boolean isAcceptText(final Exchange exchange) {
		// Needs a stored execution; a null Accept value counts as text because isTypeText returns
		// true for null.
		final String accept = getCurrentExecution(exchange).getAccept();
		return isTypeText(accept);
	}

	/**
	 * Es body enviado de tipo texto?
	 */
	public static boolean isContentTypeText(final Exchange exchange) {
		final String contentType = getCurrentExecution(exchange).getContentType();
		return isTypeText(contentType);
	}

	/**
	 * Es el body de la variable o execution actual de tipo texto?
	 */
	public static boolean isCurrentBodyContentTypeText(final Exchange exchange) {
		return isTypeText(getCurrentBodyContentType(exchange));
	}
	
	/**
	 * Matches are exact and case-sensitive, except for the "image" prefix. For example "image/png"
	 * is non-text, "application/json" is text, and "application/pdf;charset=x" is text because it
	 * is not an exact match.
	 */
	private static boolean isTypeText(String mimeType) {
		// Definición de tipos que no representan texto.
		if ("application/pdf".equals(mimeType)) {
			return false;
		}
		if ("*/*".equals(mimeType)) {
			return false;
		}
		if ("application/octet-stream".equals(mimeType)) {
			return false;
		}
		if ("application/vnd.ms-excel".equals(mimeType)) {
			return false;
		}
		if (mimeType != null && mimeType.startsWith("image")) {
			return false;
		}
		// Todos los otros casos los tomo como texto.
		return true;
	}
	
	public static List<Variable> getCurrentVarsToProcess(final Exchange exchange)
			throws InterruptedException, CamelException {
		// Unchecked read of a plain List; the elements are assumed to be Variable.
		return exchange.getProperty("current_vars_to_process", List.class);
	}

	/**
	 * Obtiene los error handlers de la ejecución actual.
	 */
	public static List<ErrorHandler> getErrorHandlers(final Exchange ex) {
		return getCurrentExecution(ex).getErrorHandlers();
	}

	/*-----------------------------------------------------------------------*/
	/* Métodos de guardado de datos en el exchange. */
	/*----------------------------------------------------------------------*/

	public static int getIntHeader(final Exchange exchange, final String header) {
		// A missing header, or one that converts to null, gives 0.
		return exchange.getIn().getHeader(header, Integer.class) == null ? 0
				: exchange.getIn().getHeader(header, Integer.class);
	}

	/**
	 * Needs a stored inbound request; a null request body is stored as null, and any other body as
	 * its toString().
	 */
	public static void saveInboundCurrentBody(final Exchange exchange) {
		final InboundRequest request = getInboundRequest(exchange);
		String body = null;
		Object bodyObj = request.getBody();
		if (bodyObj != null) {
			body = bodyObj.toString();
		}
		logger.debug("Inbound Body");
		logger.debug(body);
		exchange.setProperty("current_body", body);
	}

	/**
	 * Obtiene el content type del body actual.
	 */
	public static String getCurrentBodyContentType(final Exchange exchange) {
		return (String) exchange.getProperty("current_body_content_type");
	}

	/**
	 * Se almacena el tamaño del último body obtenido.
	 */
	public static void setCurrentBodyByteSize(final Exchange exchange, final Integer size) {
		// Read by isCurrentBodyEmpty; only saveCurrentResponseBody sets it here.
		exchange.setProperty("current_body_byte_size", size);
	}

	/**
	 * Indica si el último body obtenido está vacío o no.
	 */
	public static boolean isCurrentBodyEmpty(final Exchange exchange) {
		Integer size = exchange.getProperty("current_body_byte_size", Integer.class);
		// A size that was never set, or a size of 0, both count as empty. For example, with no
		// prior call this returns true.
		if (size != null && size != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Guarda el body de la respuesta
	 */
	public static void saveCurrentResponseBody(final Exchange exchange) {
		Object body = exchange.getIn().getBody();
		logger.debug("Response Body");
		logger.debug(body);

		// Only a non-text Accept (for example "application/pdf") records a size, and the body must
		// then be an InputStream. available() gives the bytes readable without blocking. If it
		// fails, the size stays 0 and the body reads as empty. Text accepts leave any earlier size
		// in place.
		if (getCurrentExecution(exchange).getAccept() != null && !isAcceptText(exchange)) {
			InputStream stream = (InputStream) body;
			int bytesDisponibles = 0;
			try {
				bytesDisponibles = stream.available();
			} catch (Exception e) {
				logger.error(TrackProperty.getRid(exchange) + ": Error al consultar los bytes del contenido", e);				
			}
			setCurrentBodyByteSize(exchange, bytesDisponibles);
		}

		exchange.setProperty("current_body", body);
		// Inside a loop the body is also kept per iteration. The array is created on first use
		// with the loop maximum as its length, so the loop index must be below that maximum. For
		// example, with max 3 and loop 1 the body goes to bodies[1].
		if (runningLoop(exchange)) {
			Object[] bodies = exchange.getProperty("current_loop_body", Object[].class);
			if (bodies == null) {
				bodies = new Object[getCurrentExecution(exchange).getLoop()
						.getMax()];
			}
			bodies[getCurrentLoop(exchange)] = body;
			exchange.setProperty("current_loop_body", bodies);
		}
	}

	/**
	 * Guarda los headers de la respuesta
	 */
	public static void saveCurrentResponseHeaders(final Exchange exchange) {
		logger.debug("Response Headers");
		// Null-valued headers are dropped and the rest are stored as strings in a case-insensitive
		// map, which getCurrentResponseHeader relies on.
		final Map<String, Object> inHeaders = exchange.getIn().getHeaders();
		logger.debug(inHeaders);
		Map<String, String> currentHeaders = new CaseInsensitiveMap();
		for (Map.Entry<String, Object> entry : inHeaders.entrySet()) {
			if (entry.getValue() != null) {
				currentHeaders.put(entry.getKey(), entry.getValue().toString());
			}
		}

		// Inside a loop only the per-iteration array is updated, so "current_headers" keeps
		// whatever was stored before the loop.
		if (runningLoop(exchange)) {
			Object[] headersMaps = exchange.getProperty(
					"current_loop_headers", Object[].class);
			if (headersMaps == null) {
				headersMaps = new Map[getCurrentExecution(exchange).getLoop()
						.getMax()];
			}
			headersMaps[getCurrentLoop(exchange)] = currentHeaders;
			exchange.setProperty("current_loop_headers", headersMaps);
		} else {
			exchange.setProperty("current_headers", currentHeaders);
		}
		// Asigno el Accept de la ejecución/variable actual, como el contentType del body.
		if (getCurrentExecution(exchange) != null && getCurrentExecution(exchange).getAccept() != null) {
			ExchangeUtil.saveCurrentBodyContentType(exchange, getCurrentExecution(exchange).getAccept());
		}
	}

	/**
	 * Guarda los headers del request
	 */
	public static void saveCurrentRequestHeaders(final Exchange exchange) {
		logger.debug("Request Headers");
		// Request headers go to the same "current_headers" key as response headers, so each save
		// replaces the previous one.
		saveCurrentHeaders(exchange);
	}

	/**
	 * Same copy and loop handling as saveCurrentResponseHeaders, but without setting the body
	 * content type.
	 */
	private static void saveCurrentHeaders(final Exchange exchange) {
		final Map<String, Object> inHeaders = exchange.getIn().getHeaders();
		logger.debug(inHeaders);
		Map<String, String> currentHeaders = new CaseInsensitiveMap();
		for (Map.Entry<String, Object> entry : inHeaders.entrySet()) {
			if (entry.getValue() != null) {
				currentHeaders.put(entry.getKey(), entry.getValue().toString());
			}
		}

		if (runningLoop(exchange)) {
			Object[] headersMaps = exchange.getProperty(
					"current_loop_headers", Object[].class);
			if (headersMaps == null) {
				headersMaps = new Map[getCurrentExecution(exchange).getLoop()
						.getMax()];
			}
			headersMaps[getCurrentLoop(exchange)] = currentHeaders;
			exchange.setProperty("current_loop_headers", headersMaps);
		} else {
			exchange.setProperty("current_headers", currentHeaders);
		}
	}

	/**
	 * Obtiene los headers del último request/response enviado.
	 */
	public static Map<String,String> getCurrentResponseHeaders(final Exchange exchange) {
		return exchange.getProperty("current_headers", Map.class);
	}

	private final static String COMPLEX_HEADER_START_CHAR = "[";

	/**
	 * Se resuelve la consulta de un header puede ser compuesta (viene con
	 * keyValue) o el valor del header. Por ejemplo: Header, Cuerpo
	 * [0]=text/html; q=1.0, Cuerpo [1]=application/xml; q=0.9, Cuerpo
	 * [charset]=UTF-8, Date=Fri, 17 Feb 2017 15:15:42 GMT, Cuerpo...
	 */
	public static String getCurrentResponseHeader(final Exchange exchange,
			final String key) {
		// Both header-saving methods store a CaseInsensitiveMap, and this cast depends on that. A
		// null key or no saved headers gives null.
		final CaseInsensitiveMap headers = (CaseInsensitiveMap) getCurrentResponseHeaders(exchange);
		if (key == null || headers == null) {
			return null;
		}

		if (!isComplexHeader(key)) {
			// A key without "[" is a plain lookup, ignoring case.
			return headers.get(key);
		} else {
			return getComplexHeader(key, headers);
		}
	}

	private static boolean isComplexHeader(final String key) {
		return key.contains(COMPLEX_HEADER_START_CHAR);
	}

	private static String getComplexHeader(final String key,
			final CaseInsensitiveMap headers) {
		// The header name is the part of the key before "[".
		final String headerValue = headers.get(StringUtils.substringBefore(
				key, COMPLEX_HEADER_START_CHAR));
		if (headerValue == null) {
			return null;
		}

		final String headerSubkey = StringUtils.substringBetween(key,
				COMPLEX_HEADER_START_CHAR, "]");
		// Digits inside the brackets select a ";"-separated segment by position; anything else is
		// treated as a parameter name.
		final Integer index = StringUtils.isNumeric(headerSubkey) ? Integer
				.parseInt(headerSubkey) : null;

		String[] keyValue = null;
		final String[] headerValueComposition = headerValue.split(";");
		// With "text/html; charset=UTF-8", "Content-Type[0]" returns "text/html" and
		// "Content-Type[1]" returns "UTF-8". A segment with no "=" or with more than one "=" gives
		// null. An index past the last segment falls through to the named search, which looks for
		// a parameter literally named by those digits.
		if (index != null && index == 0) {
			return headerValueComposition[0];
		} else if (index != null && headerValueComposition.length > index) {
			keyValue = headerValueComposition[index].split("=");
			if (keyValue.length == 2) {
				return keyValue[1];
			}
		} else {
			// Named lookups skip segment 0 and match the key without the space that follows the
			// ";", e.g. "charset" in "text/html; charset=UTF-8".
			for (int i = 0; i < headerValueComposition.length; i++) {
				if (i != 0) {
					keyValue = headerValueComposition[i].split("=");
					if (keyValue.length == 2 && headerSubkey.equals(keyValue[0].trim())) {
						return keyValue[1];
					}
				}
			}
		}

		return null;
	}

	public static void saveCurrentBodyContentType(final Exchange exchange,
			final String contentType) {
		exchange.setProperty("current_body_content_type", contentType);
	}

	public static void saveInboundCurrentContentType(final Exchange exchange) {
		// On the inbound side the content type comes from the endpoint rule;
		// saveCurrentExecutionContentType writes the same key from the execution.
		exchange.setProperty("current_body_content_type", getEndpointRule(
				exchange).getContentType());
	}

	public static void saveInboundCurrentUri(final Exchange exchange) {
		exchange.setProperty("current_uri", getEndpointRule(exchange).getUri());
	}

	public static void saveCurrentUriTemplate(final Exchange exchange) {
		exchange.setProperty("current_uri_template", getEndpointRule(exchange)
				.getUriTemplate());
	}

	public static void saveCurrentRuleVarsToProcess(final Exchange exchange) {
		// Shares its key with saveCurrentExecutionVarsToProcess, so whichever runs last decides
		// which variables are processed.
		exchange.setProperty("current_vars_to_process", getEndpointRule(
				exchange).getVariables());
	}

	public static void saveCurrentExecutionVarsToProcess(
			final Exchange exchange) throws InterruptedException, CamelException {
		exchange.setProperty("current_vars_to_process",
				getCurrentExecution(exchange).getVariables());
	}

	/*-----------------------------------------------------------------------*/
	/* Métodos para obtener variables internas del flujo. */
	/*----------------------------------------------------------------------*/

	public static Map<Integer, VariableWrapper> getRuleVariables(
			final Exchange exchange) {
		// Created lazily and stored, so callers can change the returned map in place and the
		// changes stay on the exchange.
		Map<Integer, VariableWrapper> ruleVariables = exchange.getProperty(
				"rule_variables", Map.class);
		if (ruleVariables == null) {
			ruleVariables = new HashMap<Integer, VariableWrapper>();
			exchange.setProperty("rule_variables", ruleVariables);
		}
		return ruleVariables;
	}

	public static void initLoop(final Exchange exchange) {
		// Replaces any per-iteration arrays with an empty map, so values from an earlier loop are
		// discarded.
		exchange.setProperty("loop_rule_variables", new HashMap<Integer, VariableWrapper[]>());
	}

	public static Map<Integer, VariableWrapper[]> getRuleLoopVariables(
			final Exchange exchange) {
		Map<Integer, VariableWrapper[]> ruleLoopVariables = exchange.getProperty(
				"loop_rule_variables", Map.class);
		if (ruleLoopVariables == null) {
			ruleLoopVariables = new HashMap<Integer, VariableWrapper[]>();
			exchange.setProperty("loop_rule_variables", ruleLoopVariables);
		}
		return ruleLoopVariables;
	}

	public static void storeVariable(final Exchange exchange) {
		Variable currentVariable = ExchangeUtil.getCurrentVariable(exchange);
		Object value = exchange.getIn().getBody();
		// The raw body is parsed by APIFormatter into the variable's Java type and format before
		// it is wrapped.
		VariableWrapper wrapper = new VariableWrapper(currentVariable,
				APIFormatter.readValue(value, currentVariable.getJavaType(),
						currentVariable.getJavaTypeFormat()));
		Map<Integer, VariableWrapper> ruleVariables = getRuleVariables(exchange);
		// Keyed by variable id, so in a loop each iteration overwrites this entry and only the
		// last value remains here.
		ruleVariables.put(currentVariable.getId(), wrapper);
		exchange.setProperty("rule_variables", ruleVariables);

		// In a loop, each iteration's value is also kept in an array slot indexed by the loop
		// index, with the array length taken from the loop maximum.
		if (runningLoop(exchange)) {
			Map<Integer, VariableWrapper[]> ruleLoopVariables = getRuleLoopVariables(exchange);
			VariableWrapper[] variableWrappers = ruleLoopVariables.get(currentVariable
					.getId());
			if (variableWrappers == null) {
				variableWrappers = new VariableWrapper[getCurrentExecution(
						exchange).getLoop().getMax()];
			}
			variableWrappers[getCurrentLoop(exchange)] = wrapper;
			ruleLoopVariables.put(currentVariable.getId(), variableWrappers);
			exchange.setProperty("loop_rule_variables", ruleLoopVariables);
		}
	}

	public static boolean containsRuleVariable(final Exchange exchange,
			final int id) {
		// False both when the id is absent and when it maps to null.
		return getRuleVariables(exchange).get(id) != null;
	}

	public static boolean containsLoopRuleVariable(final Exchange exchange, final int id) {
		return getRuleLoopVariables(exchange).get(id) != null;
	}

	public static VariableWrapper getRuleVariable(final Exchange exchange,
			final int id) {
		return getRuleVariables(exchange).get(id);
	}

	public static VariableWrapper[] getRuleLoopVariable(final Exchange exchange, final int id) {
		return getRuleLoopVariables(exchange).get(id);
	}

	public static Object getRuleVariableValue(final Exchange exchange,
			final int id) {
	    VariableWrapper ruleVariable = getRuleVariable(exchange, id);
		// Returns null when no wrapper is stored, and also when the stored value itself is null.
		return ruleVariable != null ? ruleVariable.getValue() : null;
	}

	public static void setCurrentOutput(final Exchange exchange, Output output)
			throws InterruptedException, CamelException {
		exchange.setProperty("current_output", output);
	}

	public static void saveCurrentExecution(final Exchange exchange)
			throws InterruptedException, CamelException {
		// The body is converted to an Execution; this is the execution that most of the getters
		// above read.
		exchange.setProperty("current_execution", exchange.getIn().getBody(Execution.class));
	}
	
	public static void saveErrorHandler(final Exchange exchange, final ErrorHandler errorHandler)
			throws InterruptedException, CamelException {
		exchange.setProperty("current_error_handler", errorHandler);
	}
	
	public static void saveCurrentExecutionContentType(final Exchange exchange)
			throws InterruptedException, CamelException {
		// Execution-side counterpart of saveInboundCurrentContentType, written to the same key.
		exchange.setProperty("current_body_content_type", getCurrentExecution(exchange).getContentType());
	}
	
	/**
	 * Se setea la excepción de negocio para funciones especiales
	 *  
	 * @param ex Excepción lanzada durante un proceso de negocio.
	 */
	public static void setApiSmgException(final Exchange exchange, ApiSmgException ex) {
		exchange.setProperty("custom_thrown_exception", ex);
	}

	/**
	 * Se obtiene la excepción de negocio lanzada.
	 */
	public static ApiSmgException getApiSmgException(final Exchange exchange) {
		return exchange.getProperty("custom_thrown_exception", ApiSmgException.class);
	}
	
	/**
	 * Si se corre dentro de un loop asigna el index en el que se encuentra
	 */
	public static void setCurrentLoop(Exchange exchange, Integer loopIndex) {
		// A null index is ignored, so this method cannot clear a loop index that is already set.
		if (loopIndex != null) {
			exchange.setProperty("current_loop", loopIndex);
		}
	}
	
	/**
	 * Se obtiene el index del loop actual
	 */
	public static Integer getCurrentLoop(Exchange exchange) {
		return exchange.getProperty("current_loop", Integer.class);
	}
	
	public static boolean runningLoop(Exchange exchange) {
		// Only presence is checked, so index 0 still counts as running a loop.
		return exchange.getProperty("current_loop", Integer.class) != null;
	}

	public static void setStatus(final Exchange exchange, final String header, final int value) {
		// The status is set both as a message header and as the "status_code" property.
		exchange.getIn().setHeader(header, value);
		exchange.setProperty("status_code", value);
	}

}
