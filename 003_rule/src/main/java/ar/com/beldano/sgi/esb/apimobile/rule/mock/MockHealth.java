/*
 * Builds a health-check rule that calls a backend with GET and renders a JSON-like body. The body
 * reports the backend's HTTP status and gives an Alive or Not alive verdict. The helpers share the
 * static endpointRule and the counter numVar, so buildHealthCheck must assign endpointRule before
 * it calls addExecutionGet, getOutput or createKey. Each getOutput call captures the response code
 * as a Variable, adds a matching output Parameter and returns one "backend":"status" entry, which
 * buildHealthCheck wraps in braces.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

public class MockHealth {

	/**
	 * Prefix for the output parameter names. STATUS_CODE_VAR is the same name as a template
	 * variable, so the suffix IMAGENES gives status_codeIMAGENES and $status_codeIMAGENES.
	 */
	private static String STATUS_CODE = "status_code";
	private static String STATUS_CODE_VAR = "$status_code";
	private static EndpointRule endpointRule;

	/**
	 * Shared id counter for the response-code Variables and their Parameters. It starts at 1 and
	 * is never reset, so repeated builds keep counting up.
	 */
	private static int numVar = 1;

	public static UpdateRequestWrapper buildHealthCheck() {
		UpdateRequestWrapper updateRequest = createUpdateWrapper();
		endpointRule = createEndpointRule();

		Execution execution = null;
		InvocationOutput output = endpointRule.getOutput();
		String outputTemplate = "{";

		String imagenesReq = "/SRVUC-PortalServicios/servicios/CMA/InformeRisEndLine";
		execution = addExecutionGet("http://backend.example/ws.cma", imagenesReq);
		// The header mensaje carries a fixed XML request for the service.
		execution.setHeaderTemplateEntry("mensaje", "<informe><prepaga>0</prepaga><contra>0003821</contra><inte>01</inte><fecha-nacimiento></fecha-nacimiento><documento></documento></informe>");

		// Entries are concatenated between the braces, and with one backend the body holds a
		// single key.
		outputTemplate = outputTemplate + getOutput(execution, "http://backend.example/ws.cma", "IMAGENES");

		outputTemplate = outputTemplate + "}";
		output.setBodyTemplate(outputTemplate); 

		updateRequest.setRule(endpointRule);
		createKey(updateRequest);
		return updateRequest;
	}

	/**
	 * Matches any backend status of 300 or more, with a content check that is always true. It maps
	 * the failure to status OK with a fixed description.
	 */
	private static void addErrorHandler(Execution execution) {
		ErrorHandler errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 300");
		ExpressionCheck contentExpression = new ExpressionCheck();
		contentExpression.setExpression("true");
		errorHandler.setContentExpression(contentExpression);
		errorHandler.setOutStatus(Response.Status.OK);
		errorHandler.setOutDescription("Error en el servidor de busqueda");
		execution.addErrorHandlers(errorHandler);
	}

	private static void createKey(UpdateRequestWrapper updateRequest) {
		EndpointKey key = new EndpointKey("Health check");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
	}


	/**
	 * Appends the execution to the shared endpointRule in call order and attaches the error
	 * handler.
	 */
	private static Execution addExecutionGet(String backend, String service) {
		String uriBackend = backend + service;
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setMethod("GET");
		endpointRule.addNextExecution(execution);
		addErrorHandler(execution);
		return execution;
	}

	/**
	 * Starts from addExecutionGet, then switches the method to POST and sets the content type, its
	 * header and the body.
	 */
	private static Execution addExecutionPost(String backend, String service, String contentType, String body) {
		Execution ex = addExecutionGet(backend, service);
		ex.setContentType(contentType);
		ex.setHeaderTemplateEntry("Content-Type", contentType);
		ex.setMethod("POST");
		ex.setBodyTemplate(body);

		addErrorHandler(ex);
		return ex;
	}

	/**
	 * Reads CamelHttpResponseCode from the response headers into id numVar. It then adds output
	 * Parameter numVar, named status_code plus the name, and increments the counter so both sides
	 * share the same id. Example: status 200 renders "Alive", and status 404 renders "Not alive".
	 */
	private static String getOutput(Execution execution, String backend, String name) {
		execution.addVariable(new Variable(numVar, "CamelHttpResponseCode", "header"));
		InvocationOutput output = endpointRule.getOutput();
		List<Parameter> outputParameters = output.getParameters();
		outputParameters.add(new Parameter(numVar++, STATUS_CODE + name));

		final String var = STATUS_CODE_VAR + name;
		String cond = "#if(" + var + " >= 300 && " + var + " < 500) " +
				"Not alive" + 
				" #else " +  
				"Alive" +
				" #end";

		return "\"" +  backend + "\":\" Status: " + var + " ... " + cond + "\"";
	}

	/**
	 * Replaces the execution's header template with the given map before building the entry.
	 */
	private static String getOutput(Execution execution, String backend, String name, Map<String, String> headers) {
		execution.setHeaderTemplate(headers);
		return getOutput(execution, backend, name);
	}

	private static EndpointRule createEndpointRule() {
		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/health-check");
		endpointRule.setMethod("GET");

		// Gives the output a mutable list so getOutput can append to it through getParameters.
		List<Parameter> outputParameters = new ArrayList<Parameter>();
		endpointRule.getOutput().setParameters(outputParameters);
		return endpointRule;
	}

	private static UpdateRequestWrapper createUpdateWrapper() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		return updateRequest;
	}

}
