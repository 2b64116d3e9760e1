/*
 * Builds in-memory endpoint rule definitions for the /tramites endpoints of the MOBILE channel.
 * Each one is returned as an UpdateRequestWrapper on the v0 version segment. Every builder creates
 * an EndpointRule with a URI template and HTTP method, declares numbered Variables taken from the
 * path, query, body or constants, chains Executions that call backend URIs built on
 * URI_BACKEND_SGI, and fills the rule's InvocationOutput. Parameters and Variables share numbers,
 * so a value captured as variable 3 is the one a Parameter numbered 3 refers to. The five
 * solicitud-web builders differ only in URI, request-type constant and key, and hand the rest to
 * buildPostTramiteSolWeb.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

public class MockTramites {

	/**
	 * Base for every backend call built in this class; its trailing slash is why appended paths
	 * such as "smg/processes" carry no leading slash.
	 */
	public final static String URI_BACKEND_SGI="http://backend.example/ws.pre/";
	
	/**
	 * Rule for GET /tramites with no backend execution: the response comes only from the
	 * tramites.vm body template and a fixed JSON Content-Type header.
	 */
	public static UpdateRequestWrapper buildTramites() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites");
		vusRule.setMethod("GET");
		
		InvocationOutput output=vusRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("tramites.vm"));
		output.setHeaderTemplateEntry("Content-Type", "application/json; charset=utf-8");
		vusWrapper.setRule(vusRule);
		
		// The same rule object is attached to both the wrapper and the key, and the key name
		// identifies this rule.
		EndpointKey key=new EndpointKey("tramites");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		
		return vusWrapper;
	}
	
	/**
	 * The constant variable 1 ("4" here) reaches the backend POST as tipoSolicitud; this rule ends
	 * up with the key "tramiteSolWebpresupuesto-reintegro".
	 */
	public static UpdateRequestWrapper buildPostTramiteSolWebPI() {
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites/solicitud-web/presupuesto-reintegro");
		vusRule.addVariable(new Variable(1, "4", "constant", "string"));
		return buildPostTramiteSolWeb(vusRule, "presupuesto-reintegro");
	}
	
	public static UpdateRequestWrapper buildPostTramiteSolWebPMILM() {
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites/solicitud-web/pmi-leche-med");
		vusRule.addVariable(new Variable(1, "5", "constant", "string"));
		return buildPostTramiteSolWeb(vusRule, "pmi-leche-med");
	}
	
	public static UpdateRequestWrapper buildPostTramiteSolWebPMIE() {
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites/solicitud-web/pmi-embarazo");
		vusRule.addVariable(new Variable(1, "6", "constant", "string"));
		// Only this builder defines variable 9000, which buildPostTramiteSolWeb exposes in the
		// output as "embarazo"; the other solicitud-web rules leave it undefined, and that output
		// parameter is added as NOT_REQUIRED.
		vusRule.addVariable(new Variable(9000, "1", "constant", "string"));
		return buildPostTramiteSolWeb(vusRule, "pmi-embarazo");
	}
	
	public static UpdateRequestWrapper buildPostTramiteSolWebCO() {
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites/solicitud-web/estudio-odonto");
		vusRule.addVariable(new Variable(1, "2", "constant", "string"));
		return buildPostTramiteSolWeb(vusRule, "estudio-odonto");
	}
	
	public static UpdateRequestWrapper buildPostTramiteSolWebEO() {
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("/tramites/solicitud-web/cirugia-odonto");
		vusRule.addVariable(new Variable(1, "1", "constant", "string"));
		return buildPostTramiteSolWeb(vusRule, "cirugia-odonto");
	}
	
	/**
	 * Completes a solicitud-web rule whose caller has already set the URI and variable 1. It makes
	 * the rule a JSON POST and captures six request body fields as variables 2 to 7. It then
	 * chains a GET that looks up prepaga data by contract and a POST to smg/processes. Finally it
	 * wraps the rule under the key "tramiteSolWeb" plus the given suffix.
	 */
	private static UpdateRequestWrapper buildPostTramiteSolWeb(EndpointRule vusRule, String tramite){
		vusRule.setMethod("POST");
		vusRule.setContentType("application/json");
		vusRule.addVariable(new Variable(2, "$.prepaga", "body", "string"));
		vusRule.addVariable(new Variable(3, "$.contra", "body", "string"));
		vusRule.addVariable(new Variable(4, "$.inte", "body", "string"));
		vusRule.addVariable(new Variable(5, "$.observacion", "body", "string"));
		vusRule.addVariable(new Variable(6, "$.tipoRudi", "body", "string"));
		vusRule.addVariable(new Variable(7, "$.nroRudi", "body", "string"));
		
		// ${contra} is named by parameter 3, whose number matches the variable taken from the
		// body's $.contra field.
		String uriBackendPrepaga = URI_BACKEND_SGI+"ws.afiliados/app/main/afiliados/conversores/prepagas?contrato-afilmed=${contra}";
		Execution execution = new Execution(vusRule, uriBackendPrepaga);
		execution.setContentType("application/json");
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		
		execution.addParameter(new Parameter(3, "contra"));
		
		// The prepagaAfilmed object of this GET's response is kept as variable 8, and the POST
		// below reads it as parameter prepagaPresmed.
		execution.addVariable(new Variable(8, "$.prepagaAfilmed", "body", "obj"));
		
		vusRule.addNextExecution(execution);
		
		// Second execution: the POST names all eight captured values so the tramites-solWeb-in.vm
		// body template can use them.
		String uriBackend=URI_BACKEND_SGI+"smg/processes";
		execution = new Execution(vusRule, uriBackend);
		execution.setMethod("POST");
		execution.addParameter(new Parameter(1, "tipoSolicitud"));
		execution.addParameter(new Parameter(2, "prepaga"));
		execution.addParameter(new Parameter(3, "contra"));
		execution.addParameter(new Parameter(4, "inte"));
		execution.addParameter(new Parameter(5, "observacion"));
		execution.addParameter(new Parameter(6, "tipoRudi"));
		execution.addParameter(new Parameter(7, "nroRudi"));
		execution.addParameter(new Parameter(8, "prepagaPresmed"));
		execution.setBodyTemplate(MockHelper.readMockFile("tramites-solWeb-in.vm"));
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		execution.setHeaderTemplateEntry("Accept", "application/json");
		execution.setContentType("application/json");
		// The path "$" keeps the entire backend response body as variable 10.
		execution.addVariable(new Variable(10, "$", "body", "obj"));
		
		vusRule.addNextExecution(execution);
		
		InvocationOutput output=vusRule.getOutput();
		output.addParameter(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		output.addParameter(new Parameter(9000, "embarazo", Parameter.NOT_REQUIRED));
		// The response body is just the value of "result", which is the POST's full response
		// captured as variable 10.
		output.setBodyTemplate("$result");
		output.setHeaderTemplateEntry("Content-Type", "application/json");
		
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		vusWrapper.setRule(vusRule);
		
		EndpointKey key=new EndpointKey("tramiteSolWeb"+tramite);
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}
	
	/**
	 * GET afiliados/{contra}/tramites runs one backend GET whose ${process_id} is named by
	 * parameter 1. The output body template is explicitly null, and no output parameters are
	 * added.
	 */
	public static UpdateRequestWrapper buildGetTramitesWeb() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		EndpointRule vusRule = new EndpointRule();
		
		vusRule.setUriTemplate("afiliados/{contra}/tramites");
		vusRule.setMethod("GET");
		vusRule.addVariable(new Variable(1, "2", "path", "string"));
		vusRule.addVariable(new Variable(2, "integrantes", "query", "string"));
		
		String uriBackend = URI_BACKEND_SGI+"ws.autorizaciones/app/main/autorizacion/autorizaciones/compuestas/key/${process_id}";
		Execution execution = new Execution(vusRule, uriBackend);
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Accept", "application/json");
		
		execution.addParameter(new Parameter(1, "process_id"));
		
		vusRule.addNextExecution(execution);
		InvocationOutput output=vusRule.getOutput();
		output.setBodyTemplate(null);
		
		
		vusWrapper.setRule(vusRule);
		
		EndpointKey key=new EndpointKey("getTramitesWeb");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}
	
	/**
	 * GET tramites/{process_id}: variable 1 comes from the path and is named process_id for the
	 * smg/processes/.../detalle URI. No output body template is set.
	 */
	public static UpdateRequestWrapper buildGetTramites() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");

		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("tramites/{process_id}");
		vusRule.setMethod("GET");
		vusRule.addVariable(new Variable(1, "2", "path", "string"));
		
		String uriBackend = URI_BACKEND_SGI+"smg/processes/${process_id}/detalle";
		Execution execution = new Execution(vusRule, uriBackend);
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Accept", "application/json");
		execution.addParameter(new Parameter(1, "process_id"));
		
		vusRule.addNextExecution(execution);

		InvocationOutput output=vusRule.getOutput();
		output.setBodyTemplate(null);

		vusWrapper.setRule(vusRule);
		
		EndpointKey key=new EndpointKey("GETtramites");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}
	
	/**
	 * GET afiliados/{contra}/{inte}/tramites: two path values and a constant 90 (variables 5400 to
	 * 5402) feed a backend URI read from tramites-porafi-uri.vm, and tramites-porafi-out.vm shapes
	 * the response.
	 */
	public static UpdateRequestWrapper buildTramitesAbiertosPorAfi() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		
		EndpointRule vusRule = new EndpointRule();
		vusRule.setUriTemplate("afiliados/{contra}/{inte}/tramites");
		vusRule.setMethod("GET");
		vusRule.addVariable(new Variable(5400, "2", "path"));
		vusRule.addVariable(new Variable(5401, "3", "path"));
		// The constant 90 reaches the URI template as diasVentana.
		vusRule.addVariable(new Variable(5402, "90", "constant"));
		
		// Unlike the other builders here, everything after the base URL comes from a mock template
		// file rather than a literal.
		String uriBackend = URI_BACKEND_SGI+MockHelper.readMockFile("tramites-porafi-uri.vm");
		Execution execution = new Execution(vusRule, uriBackend);
		execution.setContentType("application/json");
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		execution.setHeaderTemplateEntry("Accept", "application/json");
		
		execution.addParameter(new Parameter(5400, "contra"));
		execution.addParameter(new Parameter(5401, "inte"));
		execution.addParameter(new Parameter(5402, "diasVentana"));
		
		execution.addVariable(new Variable(10, "$", "body", "obj"));
		vusRule.addNextExecution(execution);
		
		InvocationOutput output=vusRule.getOutput();
		// The full response captured as variable 10 is handed to the out template as result.
		output.addParameter(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		output.setBodyTemplate(MockHelper.readMockFile("tramites-porafi-out.vm"));
		output.setHeaderTemplateEntry("Content-Type", "application/json");
	
		
		vusWrapper.setRule(vusRule);
		
		EndpointKey key=new EndpointKey("tramitesAbiertosPorAfiliado");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}
}
