/*
 * Builds sample rule registrations for the MOBILE channel. Each one is an UpdateRequestWrapper
 * tagged VERSION_SEGMENT and v0 that carries one EndpointRule, plus an EndpointKey that points
 * back at that same rule. Every builder defines the inbound route (URI template and HTTP method),
 * chains one Execution aimed at a path under URI_BACKEND, and sets a JSON Content-Type header on
 * the rule output. The favourites-add builder also captures the backend body as variable 4 and
 * attaches three ErrorHandlers through the addHandler helpers. Those handlers share the result
 * parameter and turn matching 2xx replies into 400 BAD_REQUEST.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Regex;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

public class MockWeb {
	/**
	 * This field is public and not final, so reassigning it changes the host for every later
	 * builder call. Each backend path is appended with no separator, which is why the paths below
	 * start with a slash.
	 */
	public static String URI_BACKEND = "http://backend.example/ws.web";

	/**
	 * This is the simplest case: GET /novedades declares no variables or parameters, so nothing
	 * from the inbound request is mapped into the backend call.
	 */
	public static UpdateRequestWrapper buildNovedades() {

		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/novedades");
		endpointRule.setMethod("GET");

		String uriBackend = URI_BACKEND + "/smgapi/novedades/obtener_novedades.php";
		Execution execution = new Execution(endpointRule, uriBackend);
		endpointRule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		endpointRule.addNextExecution(execution);
		
		// Only an outbound header is configured on the output; this rule sets no output body
		// template or output parameters.
		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		
		updateRequest.setRule(endpointRule);

		// The key holds the same EndpointRule instance as the wrapper. Key equality depends only
		// on the id string given here.
		EndpointKey key = new EndpointKey("Servicios web");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	/**
	 * The handler applies to a reply with status 200 to 300 whose result.status is anything but
	 * OK. For example, a status value of ERROR renders "ERROR" != "OK", which is true, so the
	 * response becomes 400 with the favourites message.
	 */
	public static void addHandlerError(Execution execution) {
		ErrorHandler errorHandler = new ErrorHandler();

		//status 200 y result.status != OK
		ExpressionCheck contentExpression = new ExpressionCheck();
		errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");

		contentExpression = new ExpressionCheck();
		// Parameter 4 has the same number as the variable that buildAgregarPrestador registers for
		// the backend body; the content expression reads result from it.
		contentExpression.addParameter(new Parameter(4, "result"));
		contentExpression.setExpression("\"${result.status}\" != \"OK\"");

		errorHandler.setContentExpression(contentExpression);
		errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
		errorHandler.addDescriptionParameter(new Parameter(4, "result"));
		errorHandler.setOutDescription("Hubo un problema al intentar agregar al prestador a Favoritos. Intentá nuevamente.");
		execution.addErrorHandlers(errorHandler);
	}
	
	/**
	 * This flags a reply where result.status is OK but prestadorAdded is "-1". The 15-favourite
	 * limit appears only in the message text; this code does not count anything.
	 */
	public static void addHandlerListaCompleta(Execution execution) {
		ErrorHandler errorHandler = new ErrorHandler();

		//ya tiene los 15 favoritos cargados
		ExpressionCheck contentExpression = new ExpressionCheck();
		errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");
		
		contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(4, "result"));
		contentExpression.setExpression("\"${result.status}\" == \"OK\" && \"${result.prestadorAdded}\" == \"-1\"");

		errorHandler.setContentExpression(contentExpression);
		errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
		errorHandler.addDescriptionParameter(new Parameter(4, "result"));
		errorHandler.setOutDescription("¡Ya alcanzaste un máximo de 15 favoritos!");
		execution.addErrorHandlers(errorHandler);
	}

	/**
	 * This flags a reply with status OK and prestadorAdded "0". The three helpers test not OK, OK
	 * with -1, and OK with 0, so at most one of them matches a given reply. An OK reply with any
	 * other prestadorAdded matches none.
	 */
	public static void addHandlerPrestadorExistenteEnLista(Execution execution) {
		ErrorHandler errorHandler = new ErrorHandler();

		//ese prestador ya está cargado en la lista de favoritos del usuario
		ExpressionCheck contentExpression = new ExpressionCheck();
		errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");
		
		contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(4, "result"));
		contentExpression.setExpression("\"${result.status}\" == \"OK\" && \"${result.prestadorAdded}\" == \"0\"");

		errorHandler.setContentExpression(contentExpression);
		errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
		errorHandler.addDescriptionParameter(new Parameter(4, "result"));
		errorHandler.setOutDescription("Ese prestador ya se encuentra en su lista.");
		execution.addErrorHandlers(errorHandler);
	}

	/**
	 * POST /cartilla is forwarded as a POST to the add script. Query values prestad, id_prestad
	 * and id_user are declared as rule variables 1 to 3. They are listed again as execution
	 * parameters with the same numbers and names, alongside a body template read from
	 * favoritos-add-out.vm.
	 */
	public static UpdateRequestWrapper buildAgregarPrestador() {

		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/cartilla");
		endpointRule.setMethod("POST");

		String uriBackend = URI_BACKEND + "/smgapi/mobile/index.php/cartilla/agregar_prestador_cartilla.php";
		
		Execution execution = new Execution(endpointRule, uriBackend);
		
		execution.setMethod("POST");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		endpointRule.addVariable(new Variable(1, "prestad", "query"));
		endpointRule.addVariable(new Variable(2, "id_prestad", "query"));
		endpointRule.addVariable(new Variable(3, "id_user", "query"));
		
		List<Parameter> parameters = new ArrayList<>();
		parameters.add(new Parameter(1, "prestad"));
		parameters.add(new Parameter(2, "id_prestad"));
		parameters.add(new Parameter(3, "id_user"));
		execution.setParameters(parameters);
		
		String bodyTemplate = MockHelper.readMockFile("favoritos-add-out.vm");
				execution.setBodyTemplate(bodyTemplate);

		//capturo la respuesta de la ejecución de este integratodn
		execution.addVariable(new Variable(4, "$", "body", "obj")); 
		
		// All three helpers reference parameter 4, which the line above captures from the backend
		// body as variable 4.
		addHandlerError(execution);
		addHandlerListaCompleta(execution);
		addHandlerPrestadorExistenteEnLista(execution);
		
		endpointRule.addNextExecution(execution);
		
		InvocationOutput output = endpointRule.getOutput();
		output.setHeaderTemplateEntry("Content-Type", "application/json");
		
		// The output also gets parameter 4, so the response template set below can read the
		// captured backend result.
		output.addParameter(new Parameter(4, "result"));
		
		//Si fue OK y no hubo error
		String bodyTemplateOutput = MockHelper.readMockFile("favoritos-add-response.vm");
		output.setBodyTemplate(bodyTemplateOutput);
		
		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("agregar-prestador");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	/**
	 * This is a DELETE route with two path placeholders, forwarded to the backend as a POST. Path
	 * variables 10 and 11 feed execution parameters 10 and 11, named id_prestad and id_user, for
	 * the body template from favoritos-remove-out.vm.
	 */
	public static UpdateRequestWrapper buildRemoverPrestador() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/cartilla/prestador/{id_prestador}/user/{id_user}");
		endpointRule.setMethod("DELETE");

		String uriBackend = URI_BACKEND + "/smgapi/mobile/index.php/cartilla/remover_prestador_cartilla.php";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setMethod("POST");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");

		endpointRule.addVariable(new Variable(10, "3", "path"));
		endpointRule.addVariable(new Variable(11, "5", "path"));			

		execution.addParameter(new Parameter(10, "id_prestad"));
		execution.addParameter(new Parameter(11, "id_user"));
		
		String bodyTemplate = MockHelper.readMockFile("favoritos-remove-out.vm");
		execution.setBodyTemplate(bodyTemplate);
		
		endpointRule.addNextExecution(execution);
		
		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		
		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("remover prestador");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}


	/**
	 * GET /cartilla takes its query values id_user and cartilla as variables 20 and 21 and passes
	 * them as parameters with the same names. No body template is set; the values go into the
	 * backend URI instead.
	 */
	public static UpdateRequestWrapper buildListarPrestador() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/cartilla");

		endpointRule.addVariable(new Variable(20, "id_user", "query"));
		endpointRule.addVariable(new Variable(21, "cartilla", "query"));

		endpointRule.setMethod("GET");

		// The ${id_user} and ${cartilla} placeholders use the same names as parameters 20 and 21,
		// which are assigned below.
		String uriBackend = URI_BACKEND + "/smgapi/mobile/index.php/cartilla/listar_mi_cartilla.php?id_user=${id_user}&cartilla=${cartilla}";
		Execution execution = new Execution(endpointRule, uriBackend);
		execution.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");

		
		//si necesito pasar parámetros a la ejecución
		endpointRule.addNextExecution(execution);
		List<Parameter> parameters = new ArrayList<>();
		parameters.add(new Parameter(20, "id_user"));
		parameters.add(new Parameter(21, "cartilla"));
		execution.setParameters(parameters);
		
		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		
		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("listar prestador");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	
	/**
	 * This uses the same variables, parameters and backend script as buildAgregarPrestador, but
	 * the body template is inline and two Regex entries are set on the execution. No error
	 * handlers or output template are configured.
	 */
	public static UpdateRequestWrapper buildAgregarRegex() {

		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/cartilla/regex");
		endpointRule.setMethod("POST");

		String uriBackend = URI_BACKEND + "/smgapi/mobile/index.php/cartilla/agregar_prestador_cartilla.php";
		
		Execution execution = new Execution(endpointRule, uriBackend);
		
		// Each Regex pairs a one-character bracket class with a string, and the list keeps the
		// order in which they were added.
		ArrayList<Regex> regexs = new ArrayList<>();
		regexs.add(new Regex("[a]", "A"));
		regexs.add(new Regex("[t]", "+"));
				execution.setBodyRegex(regexs);
		
		execution.setMethod("POST");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		endpointRule.addVariable(new Variable(1, "prestad", "query"));
		endpointRule.addVariable(new Variable(2, "id_prestad", "query"));
		endpointRule.addVariable(new Variable(3, "id_user", "query"));
		
		List<Parameter> parameters = new ArrayList<>();
		parameters.add(new Parameter(1, "prestad"));
		parameters.add(new Parameter(2, "id_prestad"));
		parameters.add(new Parameter(3, "id_user"));
		execution.setParameters(parameters);
		
		// For example, if each placeholder is replaced by its parameter value, prestad=1,
		// id_prestad=22, id_user=7 gives {"prestad":1,"id_prestad":22,"id_user":7}.
		String bodyTemplate = "{\"prestad\":${prestad},\"id_prestad\":${id_prestad},\"id_user\":${id_user}}";
				execution.setBodyTemplate(bodyTemplate);
				
		endpointRule.addNextExecution(execution);
		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		// This id differs from agregar-prestador, so under EndpointKey.equals the two keys stay
		// distinct even though both rules target the same backend script.
		EndpointKey key = new EndpointKey("agregar-prestador-regex");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
}
