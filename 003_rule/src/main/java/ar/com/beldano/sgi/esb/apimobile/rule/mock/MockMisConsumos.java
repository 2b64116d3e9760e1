/*
 * Builds fixed endpoint rule definitions for the consumption and survey routes of the mobile
 * channel, each returned inside an UpdateRequestWrapper. Every static method follows the same
 * order: create a wrapper for "MOBILE" with the VERSION_SEGMENT channel type and version v0, and
 * describe the incoming route with an EndpointRule and its Variables. It then attaches one or more
 * backend Executions whose Parameters reuse the Variable numbers, sets the output headers, and
 * hangs the same rule on both the wrapper and a new EndpointKey. No state is shared, since each
 * call builds new objects.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

/**
 * Holds no fields. Callers pick a route by calling the matching factory method, and the objects
 * each call returns are not reused by any other call.
 */
public class MockMisConsumos {
	/**
	 * Describes GET /smmp-consumos/consumos with five query variables, numbered 1 to 5, forwarded
	 * to one backend call in which only reversadas is optional.
	 */
	public static UpdateRequestWrapper buildGetConsumos() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/smmp-consumos/consumos");
		endpointRule.setMethod("GET");
		endpointRule.addVariable(new Variable(1, "prepaga", "query"));
		endpointRule.addVariable(new Variable(2, "contra", "query"));
		endpointRule.addVariable(new Variable(3, "inte", "query"));
		endpointRule.addVariable(new Variable(4, "fecha", "query"));
		endpointRule.addVariable(new Variable(5, "reversadas", "query"));		

		// The base query always carries prepaga, contra, inte and fecha. The Velocity-style #if
		// block renders $!{reversadas}, which comes out empty when the value is absent, and
		// appends &reversadas=... only when that text is not empty. So a request without
		// reversadas ends at fecha=..., while reversadas=true adds &reversadas=true.
		String backendURI = "http://backend.example/fws.smmp-consumos/consumos?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}"
				+ "#if(\"$!{reversadas}\" != \"\")&reversadas=${reversadas}#end";
		
		Execution execution = new Execution(endpointRule, backendURI);
		execution.setContentType("application/json");
		execution.addParameter(new Parameter(1, "prepaga"));
		execution.addParameter(new Parameter(2, "contra"));
		execution.addParameter(new Parameter(3, "inte"));
		execution.addParameter(new Parameter(4, "fecha"));
		// Marked NOT_REQUIRED to match the conditional block in the backend URI; the other four
		// use the two-argument constructor.
		execution.addParameter(new Parameter(5, "reversadas", Parameter.NOT_REQUIRED));		
		endpointRule.addNextExecution(execution);

		// The response header is set on the rule's output, not on the execution, so it applies to
		// what the client receives.
		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		// Each method here uses a distinct key name.
		EndpointKey key = new EndpointKey("misConsumosGetConsumos");

		// The key and the wrapper point to the same EndpointRule instance, so any later change to
		// endpointRule is seen through both.
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	/**
	 * Simplest route here: no variables and no parameters, so the backend URI is a fixed string
	 * and nothing from the request is passed through.
	 */
	public static UpdateRequestWrapper buildGetMotivosDesconocimientoEncuestas() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/smmp-consumos/encuestas/motivos-desconocimiento");
		endpointRule.setMethod("GET");

		String backendURI = "http://backend.example/fws.smmp-consumos/encuestas/motivos-desconocimiento";
		
		Execution execution = new Execution(endpointRule, backendURI);
		execution.setContentType("application/json");		
		endpointRule.addNextExecution(execution);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosGetMotivosDesconocimientoEncuestas");

		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	public static UpdateRequestWrapper buildGetMesesConConsumosPorAfiliado() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		// Unlike buildGetConsumos, the query names are spelled out in the URI template as well as
		// declared as query Variables 1 to 4.
		endpointRule.setUriTemplate("/smmp-consumos/consumos/reportes/mesesConConsumosPorAfiliado"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}");
		endpointRule.setMethod("GET");
		endpointRule.addVariable(new Variable(1, "prepaga", "query"));
		endpointRule.addVariable(new Variable(2, "contra", "query"));
		endpointRule.addVariable(new Variable(3, "inte", "query"));
		endpointRule.addVariable(new Variable(4, "fecha", "query"));
		
		String backendURI = "http://backend.example/fws.smmp-consumos/consumos/reportes/mesesConConsumosPorAfiliado"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution execution = new Execution(endpointRule, backendURI);
		// The four Parameters below carry the same numbers as the four Variables above, as in
		// every method of this class.
		execution.setContentType("application/json");
		execution.addParameter(new Parameter(1, "prepaga"));
		execution.addParameter(new Parameter(2, "contra"));
		execution.addParameter(new Parameter(3, "inte"));
		execution.addParameter(new Parameter(4, "fecha"));
		endpointRule.addNextExecution(execution);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosGetMesesConConsumosPorAfiliado");

		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	public static UpdateRequestWrapper buildGetItemsEncuestaPorTransaccion() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		// Single query value, transaccion, numbered 1 on both the Variable and the Parameter.
		endpointRule.setUriTemplate("/smmp-consumos/encuestas/items?transaccion=${transaccion}");
		endpointRule.setMethod("GET");
		endpointRule.addVariable(new Variable(1, "transaccion", "query"));
		
		String backendURI = "http://backend.example/fws.smmp-consumos/encuestas/items?transaccion=${transaccion}";
		
		Execution execution = new Execution(endpointRule, backendURI);
		execution.setContentType("application/json");
		execution.addParameter(new Parameter(1, "transaccion"));
		endpointRule.addNextExecution(execution);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosGetItemsEncuestaPorTransaccion");

		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}

	/**
	 * The only POST route here, and the only one that forwards the request body rather than query
	 * values.
	 */
	public static UpdateRequestWrapper buildPostEncuestas() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/smmp-consumos/encuestas");
		endpointRule.setMethod("POST");
		// Variable 1 takes the "$" path from the body and shares its number with Parameter 1
		// below, which the body template refers to as payload. The rule's own content type marks
		// the incoming body as JSON.
		endpointRule.addVariable(new Variable(1, "$", "body"));
		endpointRule.setContentType("application/json");
		
		String backendURI = "http://backend.example/fws.smmp-consumos/encuestas";
		
		Execution execution = new Execution(endpointRule, backendURI);
		// Only this execution calls setMethod; the GET executions keep whatever method the
		// Execution constructor gives them.
		execution.setMethod("POST");
		execution.setContentType("application/json");
		execution.addParameter(new Parameter(1, "payload"));
		// $payload inserts the parameter named on the line above, and the content type is also
		// sent to the backend as an explicit request header.
		execution.setBodyTemplate("$payload");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		endpointRule.addNextExecution(execution);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosPostEncuestas");

		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
	
	/**
	 * Fans one client GET on /smmp-consumos/meses out to two backend reports that take the same
	 * four query values, then merges their bodies through a template.
	 */
	public static UpdateRequestWrapper buildMesesTotales() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/smmp-consumos/meses");
		endpointRule.setMethod("GET");
		endpointRule.addVariable(new Variable(1, "prepaga", "query"));
		endpointRule.addVariable(new Variable(2, "contra", "query"));
		endpointRule.addVariable(new Variable(3, "inte", "query"));
		endpointRule.addVariable(new Variable(4, "fecha", "query"));
		
		// From here on the backend URIs start with the __{api-manager}__ token rather than a host,
		// unlike the first five methods.
		String backendURITrans  = "__{api-manager}__/smmp-consumos/transacciones/reportes/mesesConTransaccionesPorAfiliado"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution executionTrans = new Execution(endpointRule, backendURITrans);
		executionTrans.setContentType("application/json");
		executionTrans.addParameter(new Parameter(1, "prepaga"));
		executionTrans.addParameter(new Parameter(2, "contra"));
		executionTrans.addParameter(new Parameter(3, "inte"));
		executionTrans.addParameter(new Parameter(4, "fecha"));
		// In this file, numbers 11 and up belong to execution results rather than request input.
		// This execution's body, read as an array, becomes variable 11, which output parameter 11
		// below reads back as transacciones.
		executionTrans.addVariable(new Variable(11, "$", "body", "array"));
		endpointRule.addNextExecution(executionTrans);
		
		String backendURIFarm  = "__{api-manager}__/smmp-consumos/consumos/reportes/mesesConConsumosPorAfiliado"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution executionFarm = new Execution(endpointRule, backendURIFarm);
		executionFarm.setContentType("application/json");
		executionFarm.addParameter(new Parameter(1, "prepaga"));
		executionFarm.addParameter(new Parameter(2, "contra"));
		executionFarm.addParameter(new Parameter(3, "inte"));
		executionFarm.addParameter(new Parameter(4, "fecha"));
		// Same pattern with number 12, read back below as farmacias.
		executionFarm.addVariable(new Variable(12, "$", "body", "array"));
		endpointRule.addNextExecution(executionFarm);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		// Output parameters 11 and 12 expose the two stored bodies under the names transacciones
		// and farmacias for the body template set on the next line.
		endpointRule.getOutput().addParameter(new Parameter(11, "transacciones"));
		endpointRule.getOutput().addParameter(new Parameter(12, "farmacias"));
		// MockHelper reads consumos-meses-out.vm when this method runs, and its result becomes the
		// output body template.
		endpointRule.getOutput().setBodyTemplate(MockHelper.readMockFile("consumos-meses-out.vm"));

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosGetMesesTotales");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
	
	/**
	 * Combines three backend calls for one month view: a months list, a transactions list and a
	 * pharmacy list, all sent the same four query values.
	 */
	public static UpdateRequestWrapper buildConsumosDeMes() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);

		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/smmp-consumos/consumosMes");
		endpointRule.setMethod("GET");
		endpointRule.addVariable(new Variable(1, "prepaga", "query"));
		endpointRule.addVariable(new Variable(2, "contra", "query"));
		endpointRule.addVariable(new Variable(3, "inte", "query"));
		endpointRule.addVariable(new Variable(4, "fecha", "query"));
		
		// This path matches the URI template that buildMesesTotales registers, so this rule's
		// first call goes through that rule's route.
		String backendURIMeses  = "__{api-manager}__/smmp-consumos/meses"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution executionMeses = new Execution(endpointRule, backendURIMeses);
		executionMeses.setContentType("application/json");
		executionMeses.addParameter(new Parameter(1, "prepaga"));
		executionMeses.addParameter(new Parameter(2, "contra"));
		executionMeses.addParameter(new Parameter(3, "inte"));
		executionMeses.addParameter(new Parameter(4, "fecha"));
		executionMeses.addVariable(new Variable(11, "$", "body", "array"));
		endpointRule.addNextExecution(executionMeses);
		
		String backendURITrans  = "__{api-manager}__/smmp-consumos/transacciones"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution executionTrans = new Execution(endpointRule, backendURITrans);
		executionTrans.setContentType("application/json");
		executionTrans.addParameter(new Parameter(1, "prepaga"));
		executionTrans.addParameter(new Parameter(2, "contra"));
		executionTrans.addParameter(new Parameter(3, "inte"));
		executionTrans.addParameter(new Parameter(4, "fecha"));
		executionTrans.addVariable(new Variable(12, "$", "body", "array"));
		endpointRule.addNextExecution(executionTrans);
		
		String backendURIFarm  = "__{api-manager}__/smmp-consumos/consumos-farmacia"
				+ "?prepaga=${prepaga}&contra=${contra}&inte=${inte}&fecha=${fecha}";
		
		Execution executionFarm = new Execution(endpointRule, backendURIFarm);
		executionFarm.setContentType("application/json");
		executionFarm.addParameter(new Parameter(1, "prepaga"));
		executionFarm.addParameter(new Parameter(2, "contra"));
		executionFarm.addParameter(new Parameter(3, "inte"));
		executionFarm.addParameter(new Parameter(4, "fecha"));
		// The three bodies land in variables 11, 12 and 13 and come back out as meses,
		// transacciones and farmacias for consumos-totales-out.vm. Another execution here would
		// need its own number and its own output parameter.
		executionFarm.addVariable(new Variable(13, "$", "body", "array"));
		endpointRule.addNextExecution(executionFarm);

		endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		endpointRule.getOutput().addParameter(new Parameter(11, "meses"));
		endpointRule.getOutput().addParameter(new Parameter(12, "transacciones"));
		endpointRule.getOutput().addParameter(new Parameter(13, "farmacias"));
		// As in buildMesesTotales, the template text is read now and stored on the rule's output.
		endpointRule.getOutput().setBodyTemplate(MockHelper.readMockFile("consumos-totales-out.vm"));

		updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("misConsumosGetConsumosMeses");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;
	}
}
