/*
 * Builds three rule update requests for the MOBILE channel, version segment v0, and each one maps
 * a client endpoint to a single backend call. Each builder creates an EndpointRule and declares
 * Variables that capture values from the request or from a reply. Parameters that reuse the same
 * numeric ids expose those values to templates. The builder then attaches an Execution and
 * configures the rule's output. The rule is set on the wrapper and on a named EndpointKey. The two
 * POST builders share errorHandlerAutorizaciones and differ only in the URI template, the body
 * template file and the key name.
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

import javax.ws.rs.core.Response;

public class MockAutorizaciones {

	/**
	 * Base for the GET builder, which appends the full service path, including the ${contra} and
	 * ${inte} placeholders.
	 */
	public static final String URI_BACKEND_SGI = "http://backend.example/ws.pre";
	/**
	 * Base for both POST builders, which append only a trailing slash.
	 */
	public static final String URI_BACKEND = "http://backend.example/ws.mobile-autorizaciones";
	
	/**
	 * Flags a backend reply whose HTTP status is between 200 and 300 but whose body error code is
	 * not zero. Variable 1000 reads $.mensaje.body.errorCode, and Parameter 1000 exposes it as
	 * estadoRespuesta to both the content check and the description. Example: status 200 with
	 * errorCode 7 gives status 500 and the text "Error code: 7". With errorCode 0 the content
	 * expression is false.
	 */
	private static void errorHandlerAutorizaciones(Execution execution) {
		execution.addVariable(new Variable(1000, "$.mensaje.body.errorCode", "body", "string"));
		ErrorHandler errorHandler = new ErrorHandler();
		ExpressionCheck contentExpression = new ExpressionCheck();
		errorHandler = new ErrorHandler();
		errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");
		contentExpression = new ExpressionCheck();
		contentExpression.addParameter(new Parameter(1000, "estadoRespuesta"));
		contentExpression.setExpression("$estadoRespuesta != 0");
		errorHandler.setContentExpression(contentExpression);
		errorHandler.setOutStatus(Response.Status.INTERNAL_SERVER_ERROR);
		errorHandler.addDescriptionParameter(new Parameter(1000, "estadoRespuesta"));
		errorHandler.setOutDescription("Error code: $estadoRespuesta");
		execution.addErrorHandlers(errorHandler);
	}
	

	/**
	 * Maps GET /afiliados/{contra}/{inte}/autorizaciones to the backend's compound authorizations
	 * lookup. The output sets no body template and only a JSON Content-Type header.
	 */
	public static UpdateRequestWrapper buildAutorizacionesPorAfi() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("/afiliados/{contra}/{inte}/autorizaciones");
        endpointRule.setMethod("GET");
        
        // The indexes 2 and 3 are the positions of {contra} and {inte} when the URI template is
        // split on '/', counting the empty piece before the leading slash as 0.
        endpointRule.addVariable(new Variable(5400, "2", "path"));
        endpointRule.addVariable(new Variable(5401, "3", "path"));
        
        String uriBackend = URI_BACKEND_SGI + "/ws.autorizaciones/app/main/autorizacion/autorizaciones/compuestas/key/${contra}/${inte}";
        Execution execution = new Execution(endpointRule, uriBackend);
        
        execution.setContentType("application/json");
        execution.setMethod("GET");
        
        execution.setHeaderTemplateEntry("Cache-Control","no-cache");
        execution.setHeaderTemplateEntry("Content-Type","application/json");
        execution.setHeaderTemplateEntry("Accept","application/json");  
        
        // Ids 5400 and 5401 repeat the path Variables above and bind them to the names contra and
        // inte, which uriBackend uses as ${contra} and ${inte}.
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter(5400, "contra"));
        parameters.add(new Parameter(5401, "inte"));
        execution.setParameters(parameters);
        
        endpointRule.addNextExecution(execution);

        InvocationOutput output = endpointRule.getOutput();
        output.setBodyTemplate(null);
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        
        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("autorizacionesPorAfiliado");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
        return updateRequest; 
	}
	
	
	/**
	 * Maps POST /tramites/autorizaciones to an XML backend. The whole JSON request body becomes
	 * requestBody, is rendered through tramites-aut-in.vm and is sent on. The whole reply becomes
	 * result in the JSON response.
	 */
	public static UpdateRequestWrapper buildPostTramiteAutorizacion() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("/tramites/autorizaciones");
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");
        
        // Path "$" with type obj captures the entire request body under id 1, which the Parameter
        // requestBody below reuses.
        endpointRule.addVariable(new Variable(1, "$", "body", "obj"));
        
        String uriBackend =  URI_BACKEND +"/";
        Execution execution = new Execution(endpointRule, uriBackend);
        execution.setMethod("POST");

        /* Lista de los parametros que se usaran como entrada para el backend */
		execution.addParameter(new Parameter(1, "requestBody"));

        // The body template is read from a mock file, and the outgoing headers and content type
        // are XML even though the rule itself accepts JSON.
        execution.setBodyTemplate(MockHelper.readMockFile("tramites-aut-in.vm"));
        execution.setHeaderTemplateEntry("Content-Type","application/xml");
        execution.setHeaderTemplateEntry("Accept","application/xml");
        execution.setContentType("application/xml");
        
        // Id 10 holds the entire backend reply and is the source of the output's result parameter.
        execution.addVariable(new Variable(10, "$", "body", "obj"));
        
        /*Agrego un error handler para dar un error 500 en caso de que el estado sea != de 0 */
       errorHandlerAutorizaciones(execution);
  
        endpointRule.addNextExecution(execution);
        
        InvocationOutput output = endpointRule.getOutput();
        // $result renders the whole reply captured as id 10, and this parameter is flagged
        // NOT_REQUIRED.
        output.addParameter(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		output.setBodyTemplate("$result");
		output.setHeaderTemplateEntry("Content-Type", "application/json");

        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("tramiteAutorizacion");
		key.setRule(endpointRule);	
		updateRequest.setKey(key);  
        
        return updateRequest; 
	}	
	
	/**
	 * Follows the same flow as buildPostTramiteAutorizacion for /tramites/autorizaciones/mdc. It
	 * uses tramites-autMYP-in.vm as the body template and tramiteAutorizacionMDC as the key.
	 */
	public static UpdateRequestWrapper buildPostTramiteAutorizacionMDC() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("/tramites/autorizaciones/mdc");
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");
        
        endpointRule.addVariable(new Variable(1, "$", "body", "obj"));
        
        String uriBackend =  URI_BACKEND +"/";
        Execution execution = new Execution(endpointRule, uriBackend);
        execution.setMethod("POST");

        /* Lista de los parametros que se usaran como entrada para el backend */
		execution.addParameter(new Parameter(1, "requestBody"));

        execution.setBodyTemplate(MockHelper.readMockFile("tramites-autMYP-in.vm"));
        execution.setHeaderTemplateEntry("Content-Type","application/xml");
        execution.setHeaderTemplateEntry("Accept","application/xml");
        execution.setContentType("application/xml");
        
        execution.addVariable(new Variable(10, "$", "body", "obj"));
        
        /*Agrego un error handler para dar un error 500 en caso de que el estado sea != de 0 */
       errorHandlerAutorizaciones(execution);
  
        endpointRule.addNextExecution(execution);
        
        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(10, "result", Parameter.NOT_REQUIRED));
		output.setBodyTemplate("$result");
		output.setHeaderTemplateEntry("Content-Type", "application/json");

        updateRequest.setRule(endpointRule);

		EndpointKey key = new EndpointKey("tramiteAutorizacionMDC");
		key.setRule(endpointRule);	
		updateRequest.setKey(key);  
        
        return updateRequest; 
	}	
}
