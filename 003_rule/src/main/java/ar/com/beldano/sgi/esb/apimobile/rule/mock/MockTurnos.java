/*
 * Static factory methods that build mock endpoint rule definitions for appointment ("turnos")
 * operations exposed to a mobile channel. Each public builder starts from a common request wrapper
 * and creates an EndpointRule that captures path, query or body values as numbered Variables. It
 * attaches one or more backend Executions that send an XML body rendered from a template file, and
 * extract response fields into more numbered Variables. An InvocationOutput then renders the JSON
 * answer. Parameters pick values by the same numeric id, so a Variable and the Parameters that
 * read it must keep matching numbers across the rule, its executions and its output.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Regex;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Stateless holder of rule builders; every method is static and each call returns a fresh
 * UpdateRequestWrapper with its own EndpointRule, so callers can modify the result without
 * affecting other builders.
 */
public class MockTurnos {
	/**
	 * Base URIs for the two backend services; each Execution appends an operation path to one of
	 * them, so changing a base moves every execution built on it.
	 */
	public static final String URI_BACKEND = "http://backend.example/ws.turnos/SRVUC-Turnos";
	public static final String URI_BACKEND_MAESTROS = "http://backend.example/ws.turnos/SRVUC-MaestrosTurnos";
	
	/**
	 * Builds the appointment-detail GET rule, which chains two backend calls in the order they are
	 * added: a ticket search and then a specialties lookup. The output merges the ticket, its
	 * preparations and the specialties list.
	 */
	public static UpdateRequestWrapper buildDetalleTurno() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/{id_turno}");
		endpointRule.setMethod(HttpMethod.GET);

		// Path selectors "2" and "3" fill ids 1 and 2, which the ticket search reads as aplicativo
		// and id_turno; ids 11 and 12 come from the edad and sexo query parameters and feed only
		// the second call.
		endpointRule.addVariable(new Variable(1, "2", "path"));
		endpointRule.addVariable(new Variable(2, "3", "path"));
		endpointRule.addVariable(new Variable(11, "edad", "query"));
		endpointRule.addVariable(new Variable(12, "sexo", "query"));

		// Ticket search call: ids 101 and 102 capture the ticket object and its preparations from
		// the response, and the generic error handler checks the response estado.
		String uriBackend = URI_BACKEND + "/busqueda/ticket";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-detalle-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(1, "aplicativo"));
		parameters.add(new Parameter(2, "id_turno"));
		execution.setParameters(parameters);
		// The JSON paths run over the backend response body, so the XML answer is addressed here
		// as nested objects under respuesta.
		execution.addVariable(new Variable(101, "$.respuesta.resultado-busqueda.ticket", "body", "obj"));
		execution.addVariable(new Variable(102, "$.respuesta.resultado-busqueda.preparaciones", "body", "obj"));
		// Adds variables 1000 and 1001 plus a handler that turns a non-ok estado into a 400; the
		// specialties call gets the turnos handlers instead.
		addErrorHandler(execution);
		endpointRule.addNextExecution(execution);

		// Parameters for the specialties call reuse id 1 (the path value) under the name sistema;
		// edad must be present while sexo may be missing.
		List<Parameter> parametersObs = new ArrayList<Parameter>();
		parametersObs.add(new Parameter(1, "sistema", Parameter.REQUIRED));
		parametersObs.add(new Parameter(11, "edad", Parameter.REQUIRED));
		parametersObs.add(new Parameter(12, "sexo", Parameter.NOT_REQUIRED));

		String uriBackendObs = URI_BACKEND_MAESTROS + "/maestros/especialidades";
		Execution executionObs = new Execution(endpointRule, uriBackendObs);
		executionObs.setContentType(MediaType.APPLICATION_XML);
		executionObs.setMethod(HttpMethod.POST);
		executionObs.setBodyTemplate(MockHelper.readMockFile("turnos-especialidades-in.vm"));
		executionObs.setParameters(parametersObs);
		executionObs.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		executionObs.addVariable(new Variable(704, "$.respuesta.especialidades.especialidad", "body", "array"));
		endpointRule.addNextExecution(executionObs);
		// Attaches the two-step turnos error handlers and the charset regex list to the
		// specialties call after it was queued on the rule.
		addTurnosCommon(executionObs);

		// The output template sees three names: result (id 101), preparaciones (id 102) and
		// especialidades (id 704), one per value captured by the two calls.
		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(101, "result"));
		output.addParameter(new Parameter(102, "preparaciones"));
		output.addParameter(new Parameter(704, "especialidades"));

		output.setBodyTemplate(MockHelper.readMockFile("turnos-detalle-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);

		updateRequest.setRule(endpointRule);

		// The key name is what identifies this rule in the update request; it is bound both to the
		// rule and to the wrapper.
		EndpointKey key = new EndpointKey("detalleTurno");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	/**
	 * Builds a two-stage rule: the first-available lookup runs first, and its captured date (id
	 * 101) gates and feeds a conditional appointment search. Without a date the search is skipped.
	 */
	public static UpdateRequestWrapper buildTurnosPrimerDisponible() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = createEndpointRulePrimerTurnoDisponible();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/primerosDisponibles");
		
		// Execution that captures the first available appointment as id 101 and the whole response
		// as id 102, with the generic error handler attached.
		Execution executionPrimerDisponible = createExecutionPrimerDisponible(endpointRule);
		endpointRule.addNextExecution(executionPrimerDisponible);
		
		// The search execution comes with criteria and aplicativo parameters and captures the
		// appointment array as id 10; it is not added with addNextExecution but only inside the
		// conditional block below.
		Execution executionTurnos = createExecutionBusquedaTurno(endpointRule);
		// Appends fecha (id 101, produced by the first-available call) to the search parameter
		// list, so the search body template can use the date found in stage one.
		List<Parameter> parametersTurnos = executionTurnos.getParameters();
		parametersTurnos.add(new Parameter(101, "fecha"));
		// createExecutionBusquedaTurno leaves the body template unset, so each caller supplies its
		// own; this one differs from the plain search endpoint.
		executionTurnos.setBodyTemplate(MockHelper.readMockFile("turnos-disponibles-in.vm"));
		
		// the turnos search only runs when the first-available lookup returned a date
		ParallelExecution conditionalExec = new ParallelExecution("\"$!{fecha}\" != \"\"");
		// fecha is NOT_REQUIRED so the run expression can still be evaluated when id 101 was not
		// captured; the quiet Velocity reference renders an empty string, the comparison is false
		// and the search does not run.
		conditionalExec.getRunExpression().addParameter(new Parameter(101, "fecha", Parameter.NOT_REQUIRED));
		
		conditionalExec.addExecution(executionTurnos);
		endpointRule.addParallelExecution(conditionalExec);
		
		// Output parameters are set as a fresh list rather than added one by one.
		InvocationOutput output = endpointRule.getOutput();
		List<Parameter> outParameters = new ArrayList<Parameter>();
		
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		output.setBodyTemplate(MockHelper.readMockFile("turnos-busqueda-out.vm"));
		
		// id 10 exists only when the conditional search ran, which is why result is declared
		// NOT_REQUIRED; criteria (id 1) comes from the request body.
		outParameters.add(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		outParameters.add(new Parameter(1, "criteria"));
		
		output.setParameters(outParameters);
		
		setRule(updateRequest, endpointRule, "turnosPrimerDisponble");
		return updateRequest;
	}
	
	/**
	 * Builds the rule that only asks for the first available date; it shares the rule base and the
	 * backend call with buildTurnosPrimerDisponible but has no second stage.
	 */
	public static UpdateRequestWrapper buildPrimerTurnoDisponible() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = createEndpointRulePrimerTurnoDisponible();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/primerFechaDisponible");
		
		Execution execution = createExecutionPrimerDisponible(endpointRule);
		endpointRule.addNextExecution(execution);
		
		// The helper configures output parameters and the JSON content type, and the body template
		// is set here afterwards.
		InvocationOutput output = createOutputPrimerDisponible(endpointRule);
		output.setBodyTemplate(MockHelper.readMockFile("turnos-primerdisponible-out.vm"));
		
		setRule(updateRequest, endpointRule, "primerDisponible");
		return updateRequest;
	}

	/**
	 * Reads the rule's existing output object and replaces its parameter list: result maps to id
	 * 101 and may be absent, fullResponse maps to id 102, the whole response.
	 */
	private static InvocationOutput createOutputPrimerDisponible(EndpointRule endpointRule) {
		InvocationOutput output = endpointRule.getOutput();
		List<Parameter> outParameters = new ArrayList<Parameter>();
		outParameters.add(new Parameter(101, "result", Parameter.NOT_REQUIRED));
		outParameters.add(new Parameter(102, "fullResponse"));
		output.setParameters(outParameters);
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		return output;
	}
	
	/**
	 * Wraps the rule in the update request and creates the EndpointKey with the given name,
	 * linking the key to the same rule; other builders repeat these three steps inline.
	 */
	private static void setRule(UpdateRequestWrapper updateRequest, EndpointRule endpointRule, String endpointKey) {
		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey(endpointKey);
		key.setRule(endpointRule);
		updateRequest.setKey(key);
	}

	/**
	 * Creates the first-available backend call without queuing it; callers decide where it goes in
	 * the rule, by calling addNextExecution.
	 */
	private static Execution createExecutionPrimerDisponible(EndpointRule endpointRule) {
		String uriBackend = URI_BACKEND + "/busquedaPrimeroDisponible/turnoPrimeroDisponible";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-primerdisponible-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);

		List<Parameter> parameters = new ArrayList<Parameter>();
		// Ids 1 and 11 must be defined on the rule, as createEndpointRulePrimerTurnoDisponible
		// does, or these parameters have no value to read.
		parameters.add(new Parameter(1, "criteria"));
		parameters.add(new Parameter(11, "aplicativo"));
		execution.setParameters(parameters);
		// id 101 is the single appointment object; buildTurnosPrimerDisponible reads it as fecha
		// in the run expression of the second stage.
		execution.addVariable(new Variable(101, "$.respuesta.resultado-busqueda.turno", "body", "obj"));
		// The path "$" captures the whole response body as id 102, exposed as fullResponse.
		execution.addVariable(new Variable(102, "$", "body", "obj"));
		addErrorHandler(execution);
		return execution;
	}
	
	/**
	 * Adds a single error handler driven by the backend's estado field; variables 1000 and 1001
	 * capture estado and mensajerespuesta and must exist before the handler's parameters refer to
	 * them.
	 */
	private static void addErrorHandler(Execution execution){
		execution.addVariable(new Variable(1000, "$.respuesta.datosrespuesta.estado", "body", "string"));
		execution.addVariable(new Variable(1001, "$.respuesta.datosrespuesta.mensajerespuesta", "body", "string"));
		
		ErrorHandler errorHandler = new ErrorHandler();
		// The handler applies to responses whose HTTP status lies between 200 and 399 inclusive;
		// 404 or 500 answers are not handled by it.
		errorHandler.setInStatus(Response.Status.OK);
		errorHandler.setInStatusExpression("$status >= 200 && $status < 400");
		
		ExpressionCheck contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(1000, "estadoRespuesta"));
		// Example: estado "OK" lowercases to "ok", contains it, and the negation yields false, so
		// no error; estado "ERROR" yields true and the response becomes a 400.
		contentExpression.setExpression("!$estadoRespuesta.toLowerCase().contains('ok')");
		errorHandler.setContentExpression(contentExpression);
		
		errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
		// mensajerespuesta is a required parameter here, unlike in addTurnosErrorHandler where it
		// is NOT_REQUIRED.
		errorHandler.addDescriptionParameter(new Parameter(1001, "mensajerespuesta"));
		// Velocity template: with mensajerespuesta "Turno inexistente" the description is "El
		// backend responde: Turno inexistente"; with an empty or missing message it falls back to
		// "Bad request".
		errorHandler.setOutDescription("#if(\"$!mensajerespuesta\" != \"\")El backend responde: $mensajerespuesta#{else}Bad request#end");
		
		execution.addErrorHandlers(errorHandler);
	}

	/**
	 * Common rule base for the first-available endpoints: POST with a JSON body, without a URI
	 * template, which the caller must set before the rule is used.
	 */
	private static EndpointRule createEndpointRulePrimerTurnoDisponible() {
		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setMethod(HttpMethod.POST);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		// id 11 takes path selector "2" and id 1 takes the criteria object from the request body;
		// executions read them as aplicativo and criteria.
		endpointRule.addVariable(new Variable(11, "2", "path"));
		endpointRule.addVariable(new Variable(1, "$.criteria", "body", "obj"));
		return endpointRule;
	}
	
	/**
	 * Shared starting point: every builder uses the MOBILE channel, version-segment routing and
	 * version "v0", so changing these values here affects all rules in this class.
	 */
	private static UpdateRequestWrapper createUpdateRequestWrapper() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		return updateRequest;
	}
	
	
	/**
	 * Builds the available-dates rule: one search call whose appointment array and full response
	 * are passed to the calendar output template.
	 */
	public static UpdateRequestWrapper buildFechasDisponibles() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/fechasDisponibles");
		endpointRule.setMethod(HttpMethod.POST);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		endpointRule.addVariable(new Variable(11, "2", "path"));
		
		endpointRule.addVariable(new Variable(1, "$.criteria", "body", "obj"));
		
		String uriBackend = URI_BACKEND + "/busqueda/turnos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-calendarioDisponible-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(1, "criteria"));
		parameters.add(new Parameter(11, "aplicativo"));
		execution.setParameters(parameters);
		// Unlike the first-available call, the turno path is captured as an array here, and this
		// execution has no error handler or charset regex attached.
		execution.addVariable(new Variable(101, "$.respuesta.resultado-busqueda.turno", "body", "array"));
		execution.addVariable(new Variable(102, "$", "body", "obj"));
		
		endpointRule.addNextExecution(execution);
				
		InvocationOutput output = endpointRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("turnos-calendarioDisponible-out.vm"));
		List<Parameter> outParameters = new ArrayList<Parameter>();
		outParameters.add(new Parameter(101, "result", Parameter.NOT_REQUIRED));
		outParameters.add(new Parameter(102, "fullResponse"));
		
		output.setParameters(outParameters);
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("fechasDisponibles");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	

	/**
	 * Builds the plain appointment search: one call created by createExecutionBusquedaTurno plus
	 * its body template, and output built from the captured array (id 10) and the request
	 * criteria.
	 */
	public static UpdateRequestWrapper busquedaTurno() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setMethod(HttpMethod.POST);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		endpointRule.addVariable(new Variable(11, "2", "path"));
		
		endpointRule.addVariable(new Variable(1, "$.criteria", "body", "obj"));
		
		
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/consulta");
		
		// The body template must be set after creation because createExecutionBusquedaTurno leaves
		// it empty.
		Execution execution = createExecutionBusquedaTurno(endpointRule);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-busqueda-in.vm"));
		endpointRule.addNextExecution(execution);
				
		InvocationOutput output = endpointRule.getOutput();
		
		output.setBodyTemplate(MockHelper.readMockFile("turnos-busqueda-out.vm"));
		List<Parameter> outParameters = new ArrayList<Parameter>();
		// result reads id 10, the array captured by the search call, not id 101 as in the other
		// outputs.
		outParameters.add(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		outParameters.add(new Parameter(1, "criteria"));
		output.setParameters(outParameters);
		
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("busquedaTurnosDisponibles");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	/**
	 * Creates the appointment search call without a body template or error handlers, and leaves it
	 * unqueued; callers add the template and choose plain or conditional placement.
	 */
	private static Execution createExecutionBusquedaTurno(EndpointRule endpointRule) {
		String uriBackend = URI_BACKEND + "/busqueda/turnos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(1, "criteria"));
		parameters.add(new Parameter(11, "aplicativo"));
		execution.setParameters(parameters);
		// The captured id 10 is shared by both callers' outputs under the name result.
		execution.addVariable(new Variable(10, "$.respuesta.resultado-busqueda.turno", "body", "array"));
		return execution;
	}

	/**
	 * Standard post-processing for turnos calls: the two-level error handlers, with a description
	 * that is the backend message alone, followed by the charset regex list.
	 */
	private static void addTurnosCommon(Execution execution) {
		addTurnosErrorHandler(execution, "#if(\"$!mensajerespuesta\" != \"\")$mensajerespuesta#{else}Bad request#end");
		addCharsetHandlingRegex(execution);
	}
	
	/**
	 * Adds two handlers to the execution for responses with HTTP status 200 to 300 inclusive: the
	 * first maps a "no existe" message to 200, the second maps any other non-ok estado to 400 with
	 * the given description template.
	 */
	private static void addTurnosErrorHandler(Execution execution, String outDescription){
		execution.addVariable(new Variable(1000, "$.respuesta.datosrespuesta.estado", "body", "string"));
		execution.addVariable(new Variable(1001, "$.respuesta.datosrespuesta.mensajerespuesta", "body", "string"));
		
		// a "no existe" answer from the backend is treated as a successful empty result
		ErrorHandler errorHandler = new ErrorHandler();
		// The range ends at 300 inclusive, narrower than the 200..399 range used by
		// addErrorHandler.
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");
		
		ExpressionCheck contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(1000, "estadoRespuesta"));
		contentExpression.addParameter(new Parameter(1001, "mensajerespuesta", Parameter.NOT_REQUIRED));
		// All three conditions must hold: estado without "ok", a non-empty message, and the
		// message containing "no existe"; for example estado "ERROR" with message "El turno no
		// existe" matches and yields status OK.
		contentExpression.setExpression("!$estadoRespuesta.toLowerCase().contains('ok') && \"$!mensajerespuesta\" != \"\" && $mensajerespuesta.toLowerCase().contains('no existe')");
		errorHandler.setContentExpression(contentExpression);
		
		// No description is set, so this handler only changes the status.
		errorHandler.setOutStatus(Response.Status.OK);
		
		execution.addErrorHandlers(errorHandler);
		
		// The variable is reused for a second, independent handler instance; the first one is
		// already registered on the execution.
		errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");
		
		contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(1000, "estadoRespuesta"));
		// This check is a superset of the first handler's, since it also matches "no existe"
		// responses; only the estado field is tested.
		contentExpression.setExpression("!$estadoRespuesta.toLowerCase().contains('ok')");
		errorHandler.setContentExpression(contentExpression);
		
		errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
		// NOT_REQUIRED lets the description render even when mensajerespuesta is missing, which
		// the template turns into "Bad request".
		errorHandler.addDescriptionParameter(new Parameter(1001, "mensajerespuesta", Parameter.NOT_REQUIRED));
		errorHandler.setOutDescription(outDescription);
		
		execution.addErrorHandlers(errorHandler);
	}
	
	/**
	 * Builds the appointment confirmation rule: the turno and auditoria objects from the body are
	 * sent to the confirmation backend, and the confirmation result plus the full response are
	 * rendered.
	 */
	public static UpdateRequestWrapper altaTurno() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/alta");
		endpointRule.setMethod(HttpMethod.POST);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		// Ids 1 and 2 take objects from the request body by JSON path, while id 11 takes path
		// selector "2".
		endpointRule.addVariable(new Variable(1, "$.turno", "body", "obj"));
		endpointRule.addVariable(new Variable(2, "$.auditoria", "body", "obj"));
		endpointRule.addVariable(new Variable(11, "2", "path"));
		
		String uriBackend = URI_BACKEND + "/confirmar/turnos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-alta-req.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(1, "turno"));
		parameters.add(new Parameter(2, "auditoria"));
		parameters.add(new Parameter(11, "aplicativo"));
		execution.setParameters(parameters);
		execution.addVariable(new Variable(101, "$.respuesta.resultado-confirmacion", "body", "obj"));
		execution.addVariable(new Variable(102, "$", "body", "obj"));
		
		endpointRule.addNextExecution(execution);
		
		// The error description comes from a template file instead of an inline string, and it is
		// rendered with mensajerespuesta as its parameter.
		addTurnosErrorHandler(execution, MockHelper.readMockFile("turnos-alta-error.vm"));
		addCharsetHandlingRegex(execution);
		
		InvocationOutput output = endpointRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("turnos-confirmacion.vm"));
		List<Parameter> outParameters = new ArrayList<Parameter>();
		outParameters.add(new Parameter(101, "result", Parameter.NOT_REQUIRED));
		outParameters.add(new Parameter(102, "fullResponse"));
		
		output.setParameters(outParameters);
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("altaTurno");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	/**
	 * Builds the taken-appointments rule, which fans out to one conditional backend call per
	 * member listed in criteria.intes, up to 15 slots.
	 */
	public static UpdateRequestWrapper buildMisTurnos() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/tomados");
		endpointRule.setMethod(HttpMethod.POST);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		// id 500 is the whole criteria and id 551 the intes list; the run expression of each slot
		// reads 551 as integrantes.
		endpointRule.addVariable(new Variable(500, "$.criteria", "body", "obj"));
		endpointRule.addVariable(new Variable(551, "$.criteria.intes", "body", "obj"));
		endpointRule.addVariable(new Variable(11, "2", "path"));
		// one conditional backend call per group member slot
		for (int i = 0; i < 15; i++) {
			// Each call registers variable 2000+i, execution variable 4000+i and output parameter
			// turnosInte+i, so after the loop the ids run from 2000 to 2014 and from 4000 to 4014;
			// members past index 14 get no call.
			addTurnosParaInte(i, endpointRule);
		}
		
				
		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(500, "criteria"));
		output.addParameter(new Parameter(551, "integrantes"));
		output.setBodyTemplate(MockHelper.readMockFile("turnos-tomados-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("misTurnos");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	/**
	 * Adds slot relPosition: the member at that index is captured as 2000+relPosition, a search
	 * call whose result becomes 4000+relPosition, and an output parameter for it. It is public and
	 * takes the rule to modify, so it mutates the rule passed in.
	 */
	public static void addTurnosParaInte(Integer relPosition, EndpointRule endpointRule) {
		// For relPosition 3 this defines variable 2003 with path $.criteria.intes[3].inte.
		endpointRule.addVariable(new Variable(2000 + relPosition, "$.criteria.intes[" + relPosition.toString() + "].inte", "body", "obj"));
		String uriBackend = URI_BACKEND + "/consulta/turnos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-tomados-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(500, "criteria"));
		parameters.add(new Parameter(11, "aplicativo"));
		parameters.add(new Parameter(551, "integrantes"));
		// The member value is exposed to the body template under the fixed name relPosition,
		// whichever slot this is.
		parameters.add(new Parameter(2000 + relPosition, "relPosition"));
		execution.setParameters(parameters);
		// For slot 3 the result array is stored as id 4003.
		execution.addVariable(new Variable(4000 + relPosition, "$.respuesta.turnos.turno", "body", "array"));
		
		// NOT_REQUIRED because the id is only filled when this slot's call runs; skipped slots
		// would otherwise leave a required parameter empty.
		endpointRule.getOutput().addParameter(new Parameter(4000 + relPosition, "turnosInte" + relPosition, Parameter.NOT_REQUIRED));
		
		// Error handlers and charset regex are added before the execution is wrapped in the
		// conditional block.
		addTurnosCommon(execution);
		
		// only runs when the request contains a member at this position
		ParallelExecution conditionalExec = new ParallelExecution("${integrantes.size()} > " + relPosition);
		// Example: with 3 members the expressions render "3 > 0", "3 > 1" and "3 > 2" as true, and
		// "3 > 3" as false, so slots 0 to 2 run.
		conditionalExec.getRunExpression().addParameter(new Parameter(551, "integrantes"));
		
		conditionalExec.addExecution(execution);
		endpointRule.addParallelExecution(conditionalExec);
	}
	
	/**
	 * Builds the DELETE rule for an appointment: path values and the request body are sent through
	 * a POST to the cancellation backend, and the full response is returned.
	 */
	public static UpdateRequestWrapper buildCancelarTurno() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/{id_turno}");
		endpointRule.setMethod(HttpMethod.DELETE);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);
		
		endpointRule.addVariable(new Variable(1, "2", "path"));
		endpointRule.addVariable(new Variable(2, "3", "path"));
		// The DELETE request body is captured whole as id 10 and passed to the backend as
		// auditoria.
		endpointRule.addVariable(new Variable(10, "$", "body", "obj"));

		String uriBackend = URI_BACKEND + "/anulacion/turnos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		// Parameters are added one at a time here instead of being set as a list; both styles end
		// up on the execution.
		execution.addParameter(new Parameter(1, "aplicativo"));
		execution.addParameter(new Parameter(2, "id_turno"));
		execution.addParameter(new Parameter(10, "auditoria"));
		
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-anular-in.vm"));
		// No error handler is attached; the full response (id 601) is passed to the output as
		// output, whatever its estado.
		execution.addVariable(new Variable(601, "$", "body", "obj"));
		endpointRule.addNextExecution(execution);
		
		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(601, "output"));
		output.setBodyTemplate(MockHelper.readMockFile("turnos-anular-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("cancelarTurno");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	

	/**
	 * Builds the specialties master-data rule: path and query values are sent to the master-data
	 * backend, and the specialty array is rendered with the shared list template.
	 */
	public static UpdateRequestWrapper buildEspecialidades() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/especialidades");
		endpointRule.setMethod(HttpMethod.GET);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);

		endpointRule.addVariable(new Variable(701, "2", "path"));
		endpointRule.addVariable(new Variable(702, "edad", "query"));
		endpointRule.addVariable(new Variable(703, "sexo", "query"));
		
		// sistema and edad are required, so a request without the edad query parameter leaves a
		// required parameter empty; sexo may be left out.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(701, "sistema", Parameter.REQUIRED));
		parameters.add(new Parameter(702, "edad", Parameter.REQUIRED));
		parameters.add(new Parameter(703, "sexo", Parameter.NOT_REQUIRED));
		
		String uriBackend = URI_BACKEND_MAESTROS + "/maestros/especialidades";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-especialidades-in.vm"));
		execution.setParameters(parameters);
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		execution.addVariable(new Variable(704, "$.respuesta.especialidades.especialidad", "body", "array"));		
		endpointRule.addNextExecution(execution);

		addTurnosCommon(execution);
		
		InvocationOutput output = endpointRule.getOutput();
		// The shared list-out.vm template expects a parameter named list, so this builder,
		// buildPracticas and buildCentrosMedicos all expose their arrays under that name.
		output.addParameter(new Parameter(704, "list", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("list-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		
		updateRequest.setRule(endpointRule);
		
		EndpointKey key = new EndpointKey("maestros-especialidades");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	// repairs accented characters that arrive as UTF-8 bytes read as Latin-1
	private static void addCharsetHandlingRegex(Execution execution) {
		// Each entry maps a two-character sequence to a single replacement character, and the
		// whole list is attached to the execution through setBodyRegex.
		ArrayList<Regex> regexs = new ArrayList<Regex>();
		regexs.add(new Regex("\u00c3\u00a1", "\u00e1"));
		regexs.add(new Regex("\u00c3\u00b3", "\u00f3"));
		regexs.add(new Regex("\u00c3\u00b1", "\u00f1"));
		regexs.add(new Regex("\u00c3\u00a9", "\u00e9"));
		regexs.add(new Regex("\u00c3\u00ad", "\u00ed"));
		regexs.add(new Regex("\u00c3\u00ba", "\u00fa"));
		execution.setBodyRegex(regexs);
	}

	/**
	 * Builds the practices master-data rule; on top of the specialties query values it reads an
	 * optional especialidad filter.
	 */
	public static UpdateRequestWrapper buildPracticas() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/practicas");
		endpointRule.setMethod(HttpMethod.GET);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);
		endpointRule.addVariable(new Variable(701, "2", "path"));
		endpointRule.addVariable(new Variable(702, "edad", "query"));
		endpointRule.addVariable(new Variable(703, "sexo", "query"));
		endpointRule.addVariable(new Variable(704, "especialidad", "query"));

		String uriBackend = URI_BACKEND_MAESTROS + "/maestros/practicas";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.addParameter(new Parameter(701, "sistema", Parameter.REQUIRED));
		execution.addParameter(new Parameter(702, "edad", Parameter.REQUIRED));
		// Unlike buildEspecialidades, sexo is REQUIRED for this call.
		execution.addParameter(new Parameter(703, "sexo", Parameter.REQUIRED));
		execution.addParameter(new Parameter(704, "especialidad", Parameter.NOT_REQUIRED));

		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-practicas-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		execution.addVariable(new Variable(901, "$.respuesta.practicas.practica", "body", "array"));
		endpointRule.addNextExecution(execution);
		addTurnosCommon(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(901, "list", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("list-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("maestros-practicas");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
	

	/**
	 * Builds the medical-centres rule, which adds an optional practica filter to the practices
	 * inputs; its output goes through the shared list template under id 901.
	 */
	public static UpdateRequestWrapper buildCentrosMedicos() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/centros");
		endpointRule.setMethod(HttpMethod.GET);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);
		endpointRule.addVariable(new Variable(701, "2", "path"));
		endpointRule.addVariable(new Variable(702, "edad", "query"));
		endpointRule.addVariable(new Variable(703, "sexo", "query"));
		endpointRule.addVariable(new Variable(704, "especialidad", "query"));
		endpointRule.addVariable(new Variable(705, "practica", "query"));

		String uriBackend = URI_BACKEND_MAESTROS + "/maestros/centrosMedicos";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.addParameter(new Parameter(701, "sistema", Parameter.REQUIRED));
		execution.addParameter(new Parameter(702, "edad", Parameter.REQUIRED));
		execution.addParameter(new Parameter(703, "sexo", Parameter.REQUIRED));
		execution.addParameter(new Parameter(704, "especialidad", Parameter.NOT_REQUIRED));
		execution.addParameter(new Parameter(705, "practica", Parameter.NOT_REQUIRED));

		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-centros-in.vm"));
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		execution.addVariable(new Variable(901, "$.respuesta.centros.centro", "body", "array"));
		endpointRule.addNextExecution(execution);
		addTurnosCommon(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(901, "list", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("list-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("maestros-centros");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
	
	public static UpdateRequestWrapper buildPrestadores() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("turnos/{id_aplicativo}/prestadores");
		endpointRule.setMethod(HttpMethod.GET);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);
		endpointRule.addVariable(new Variable(701, "2", "path"));
		endpointRule.addVariable(new Variable(703, "sexo", "query"));
		endpointRule.addVariable(new Variable(704, "especialidad", "query"));
		endpointRule.addVariable(new Variable(705, "practica", "query"));
		endpointRule.addVariable(new Variable(706, "centro", "query"));
		endpointRule.addVariable(new Variable(707, "todos", "query"));

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(701, "sistema", Parameter.REQUIRED));
		parameters.add(new Parameter(703, "sexo", Parameter.REQUIRED));
		parameters.add(new Parameter(704, "especialidad", Parameter.NOT_REQUIRED));
		parameters.add(new Parameter(705, "practica", Parameter.NOT_REQUIRED));
		parameters.add(new Parameter(706, "centro", Parameter.NOT_REQUIRED));
		parameters.add(new Parameter(707, "todos", Parameter.NOT_REQUIRED));

		String uriBackend = URI_BACKEND_MAESTROS + "/maestros/prestadores";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-prestadores-in.vm"));
		execution.setParameters(parameters);
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		execution.addVariable(new Variable(901, "$.respuesta.prestadores.prestador", "body", "array"));
		endpointRule.addNextExecution(execution);
		addTurnosCommon(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(901, "list", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("turnos-prestadores-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("maestros-prestadores");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
	
	/**
	 * Builds the preparations lookup: path and query values are sent to the search backend, and
	 * the captured preparation is rendered under the name respuesta.
	 */
	public static UpdateRequestWrapper buildPreparaciones() {
		UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

		EndpointRule endpointRule = new EndpointRule();
		// The placeholder is named sistema here while the value is still taken by path selector
		// "2", as in the other rules.
		endpointRule.setUriTemplate("turnos/{sistema}/preparaciones");
		endpointRule.setMethod(HttpMethod.GET);
		endpointRule.setContentType(MediaType.APPLICATION_JSON);
		endpointRule.addVariable(new Variable(710, "2", "path"));
		endpointRule.addVariable(new Variable(711, "prestacion", "query"));
		endpointRule.addVariable(new Variable(712, "consulta", "query"));
		endpointRule.addVariable(new Variable(713, "filtro", "query"));

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(710, "sistema", Parameter.REQUIRED));
		parameters.add(new Parameter(711, "prestacion", Parameter.REQUIRED));
		parameters.add(new Parameter(712, "consulta", Parameter.NOT_REQUIRED));
		parameters.add(new Parameter(713, "filtro", Parameter.REQUIRED));

		String uriBackend = URI_BACKEND + "/busqueda/preparaciones";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setContentType(MediaType.APPLICATION_XML);
		execution.setMethod(HttpMethod.POST);
		execution.setBodyTemplate(MockHelper.readMockFile("turnos-preparaciones-in.vm"));
		execution.setParameters(parameters);
		execution.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
		// This variable is created with three arguments, with no obj or array type, unlike every
		// other body variable in this class.
		execution.addVariable(new Variable(902, "$.respuesta.resultado-busqueda.preparacion", "body"));
		endpointRule.addNextExecution(execution);
		addTurnosCommon(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(902, "respuesta", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("turnos-preparaciones-out.vm"));
		output.setHeaderTemplateEntry(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("get-preparacion");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

}
