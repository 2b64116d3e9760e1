/*
 * Builds three invoice rules for the MOBILE channel, version v0, and each forwards one client call
 * to a single GET on the invoice service under URI_BACKEND. Values are taken from path segments,
 * query strings or JSON body fields as Variables. Parameters with the same ids give those values
 * the names used in the backend URI placeholders. The keys are facturasPdf, emailFacturasPdf and
 * obtenerFacturas.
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

import java.util.ArrayList;
import java.util.List;

public class MockFacturacion {

	public static String URI_BACKEND = "http://backend.example";

	/**
	 * Maps GET /facturas/{id} to the PDF download service and passes the id segment as the url
	 * query value.
	 */
	public static UpdateRequestWrapper buildInvoicePdf() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();

		endpointRule.setUriTemplate("/facturas/{id}");
		endpointRule.setContentType("application/pdf");
		endpointRule.setMethod("GET");
		// Index 2 is the {id} segment when "/facturas/{id}" is split on '/', counting the empty
		// leading piece as 0.
		endpointRule.addVariable(new Variable(601, "2", "path"));

		String uriReal = URI_BACKEND + "/ws.mobile-comprobantes-pdf/rest/json/comprobantes/download?url=${urlB64}";
		Execution execution = new Execution(endpointRule, uriReal);

		execution.setMethod("GET");
		// Accept and the rule's content type are both application/pdf. The output sets a null body
		// template, a PDF Content-Type and an empty parameter list.
		execution.setAccept("application/pdf");

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(601, "urlB64"));
		execution.setParameters(parameters);
		endpointRule.addNextExecution(execution);


		endpointRule.getOutput().setBodyTemplate(null);
		endpointRule.getOutput().getHeaderTemplate().put("Content-Type", "application/pdf");
		endpointRule.getOutput().setParameters(new ArrayList<Parameter>());

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("facturasPdf");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		return updateRequest; 
	}

	/**
	 * Maps POST /facturas/{id}/send to a GET on the send-mail service, moving the path id and four
	 * JSON body fields into its query string.
	 */
	public static UpdateRequestWrapper buildInvoiceMail() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();

		endpointRule.setUriTemplate("/facturas/{id}/send");
		endpointRule.setContentType("application/json");
		endpointRule.setMethod("POST");
		endpointRule.addVariable(new Variable(701, "2", "path"));
		// Example: the body {"message":"m","title":"t","account":"a","filename":"f.pdf"} fills ids
		// 702 to 705. Below, these are renamed message, title, correo and pdfName for the URI.
		endpointRule.addVariable(new Variable(702, "$.message", "body", "string"));
		endpointRule.addVariable(new Variable(703, "$.title", "body", "string"));
		endpointRule.addVariable(new Variable(704, "$.account", "body", "string"));
		endpointRule.addVariable(new Variable(705, "$.filename", "body", "string"));

		// auth=true is fixed, and the other five query values are placeholders filled from the
		// Parameters set on this execution.
		String uriReal = URI_BACKEND + "/ws.mobile-comprobantes-pdf/rest/json/comprobantes/send-mail?url=${urlEncond}&auth=true&message=${message}&title=${title}&account=${correo}&filename=${pdfName}";
		Execution execution = new Execution(endpointRule, uriReal);
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(701, "urlEncond"));
		parameters.add(new Parameter(702, "message"));
		parameters.add(new Parameter(703, "title"));
		parameters.add(new Parameter(704, "correo"));
		parameters.add(new Parameter(705, "pdfName"));
		execution.setParameters(parameters);
		endpointRule.addNextExecution(execution);


		// buildInvoicePdf sets a null body template, but this output uses an empty string and
		// declares no parameters.
		endpointRule.getOutput().setBodyTemplate("");
		endpointRule.getOutput().setParameters(new ArrayList<Parameter>());

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("emailFacturasPdf");
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		return updateRequest; 
	}
	
	/**
	 * Maps GET /clientes/{contra}/integrantes/{inte}/facturas, with the desde and hasta query
	 * values, to the find service. It renders the comprobantes array through
	 * facturacionInvoiceGet.vm.
	 */
	public static UpdateRequestWrapper buildInvoiceGet() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/clientes/{contra}/integrantes/{inte}/facturas");
		endpointRule.setMethod("GET");
		// The indexes 2 and 4 are {contra} and {inte} when the template is split on '/'. Id 501
		// fills ${contra} in the backend URI.
		endpointRule.addVariable(new Variable(501, "2", "path"));
		endpointRule.addVariable(new Variable(502, "4", "path"));

		endpointRule.addVariable(new Variable(503, "desde", "query"));
		endpointRule.addVariable(new Variable(504, "hasta", "query"));

		Execution execution = new Execution(endpointRule, URI_BACKEND + "/ws.mobile-comprobantes-pdf/rest/json/comprobantes/find/${contra}/${desde}/${hasta}");
		execution.setHeaderTemplateEntry("Accept", "application/json; charset=UTF-8");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		execution.setMethod("GET");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");

		execution.addParameter(new Parameter(501, "contra"));
		execution.addParameter(new Parameter(503, "desde"));
		execution.addParameter(new Parameter(504, "hasta"));

		// The JSON path $.comprobantes.[*] with type array collects every entry of the reply's
		// comprobantes list as id 505, which is the source of the output parameter comprobantes.
		execution.addVariable(new Variable(505, "$.comprobantes.[*]", "body", "array"));

		endpointRule.addNextExecution(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.addParameter(new Parameter(505, "comprobantes"));
		output.getHeaderTemplate().put("Content-Type", "application/json");
		output.setBodyTemplate(MockHelper.readMockFile("facturacionInvoiceGet.vm"));

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("obtenerFacturas");
		key.setRule(endpointRule);
		updateRequest.setKey(key);        
		return updateRequest; 
	}
}
