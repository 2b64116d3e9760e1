/*
 * Builds five UpdateRequestWrapper definitions for the MOBILE channel, each registering one GET
 * endpoint under version v0 with VERSION_SEGMENT routing, plus a sixth for a PDF download. Every
 * factory follows the same sequence: an EndpointRule with a URI template and variables read from
 * path segments, matrix parameters, query strings or constants; then one Execution that calls a
 * backend, with Parameters that map those variables by numeric id onto ${name} placeholders; then
 * the rule's output, which exposes captured response variables to a body template read through
 * MockHelper. Each call returns new objects, and the factories share only the two constants.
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

public class MockImagenes {

	/**
	 * Matches the leading segment of every URI template built in this class.
	 */
	public static final String CONTEXT_ROOT = "/pacientes";

	/**
	 * Base that the report and PDF executions append their paths to; the token and URL executions
	 * use their own full URL instead.
	 */
	public static final String URI_BACKEND = "http://backend.example/ws.cma";

	public static UpdateRequestWrapper buildImagesSMGGet() {
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		// URI
		rule.setUriTemplate("/pacientes/{contra}/integrantes/{inte}/estudios/clinica/informes");
		rule.setMethod("GET");
		// The selectors "2" and "4" line up with {contra} and {inte} when the template is split on
		// '/', counting the empty leading segment as 0.
		rule.addVariable(new Variable(801, "2", "path"));
		rule.addVariable(new Variable(805, "4", "path"));

		Execution ex1 = new Execution(rule, URI_BACKEND + "/SRVUC-PortalServicios/servicios/CMA/InformeRisEndLine");
		ex1.setHeaderTemplateEntry("Content-Type", "application/xml");
		ex1.setMethod("GET");
		ex1.setContentType("application/xml");
		// The XML in the "mensaje" header is filled from parameter names: ${contra} and ${inte}
		// come from parameters 801 and 805; prepaga is fixed at 0, and birth date and document are
		// sent empty.
		ex1.getHeaderTemplate().put("mensaje",
				"<informe><prepaga>0</prepaga><contra>${contra}</contra><inte>${inte}</inte><fecha-nacimiento></fecha-nacimiento><documento></documento></informe>");

		List<Parameter> params = new ArrayList<>();
		// Ids 801 and 805 tie each parameter back to the rule variable of the same id; the
		// parameter name is the placeholder it fills.
		params.add(new Parameter(801, "contra"));
		params.add(new Parameter(805, "inte"));
		ex1.setParameters(params);

		// Captures the informe list from the response body as an array under id 806, which output
		// parameter 806 then exposes to the template as "informes".
		ex1.addVariable(new Variable(806, "$.respuesta.informes.informe", "body", "array"));

		rule.addNextExecution(ex1);

		InvocationOutput output = rule.getOutput();
		List<Parameter> outputParams = new ArrayList<>();
		outputParams.add(new Parameter(806, "informes"));
		output.setParameters(outputParams);

		// All three report builders share this body template, so its "informes" name must stay the
		// same in each.
		output.setBodyTemplate(MockHelper.readMockFile("obtenerImagenes-out.vm"));
		output.getHeaderTemplate().put("Content-Type", "application/json");
		request.setRule(rule);

		EndpointKey key = new EndpointKey("obtenerImagenes");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}

	public static UpdateRequestWrapper buildImagesExtGet() {
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		// URI
		rule.setUriTemplate("/pacientes;nacimiento={nacimiento};tipodoc={tipodoc};documento={documento}/estudios/clinica/informes");
		rule.setMethod("GET");
		// "1.nacimiento" selects the nacimiento matrix parameter on segment 1,
		// "pacientes;nacimiento=…"; the date is declared in yyyyMMdd pattern.
		rule.addVariable(new Variable(8002, "1.nacimiento", "mxp", "date", "yyyyMMdd"));
		rule.addVariable(new Variable(8003, "1.tipodoc", "mxp", "string"));
		rule.addVariable(new Variable(8004, "1.documento", "mxp", "string"));

		Execution ex1 = new Execution(rule, URI_BACKEND + "/SRVUC-PortalServicios/servicios/CMA/InformeRisEndLine");
		ex1.setHeaderTemplateEntry("Content-Type", "application/xml");
		ex1.setMethod("GET");
		ex1.setContentType("application/xml");
		ex1.getHeaderTemplate().put("mensaje",
				"<informe><prepaga></prepaga><contra></contra><inte></inte><fecha-nacimiento>${nacimiento}</fecha-nacimiento><documento>${documento}</documento></informe>");
		ex1.setHeaderTemplateEntry("Cache-Control", "no-cache");

		List<Parameter> params = new ArrayList<>();
		// The parameter declares dd-MM-yyyy while variable 8002 declares yyyyMMdd, so the value is
		// given a different pattern from the one read in the URI.
		params.add(new Parameter(8002, "nacimiento", "date", "dd-MM-yyyy"));
		params.add(new Parameter(8004, "documento"));
		ex1.setParameters(params);

		ex1.addVariable(new Variable(8006, "$.respuesta.informes.informe", "body", "array"));

		rule.addNextExecution(ex1);

		InvocationOutput output = rule.getOutput();
		List<Parameter> outputParams = new ArrayList<>();
		outputParams.add(new Parameter(8006, "informes"));
		output.setParameters(outputParams);

		output.setBodyTemplate(MockHelper.readMockFile("obtenerImagenes-out.vm"));
		output.getHeaderTemplate().put("Content-Type", "application/json");
		request.setRule(rule);

		EndpointKey key = new EndpointKey("obtenerImagenesExt");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}

	public static UpdateRequestWrapper buildImagesExtGetFullParameter() {
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		// URI
		rule.setUriTemplate(
				"/pacientes/{contra}/integrantes;nacimiento={nacimiento};inte={inte};documento={documento}/estudios/clinica/informes");
		rule.setMethod("GET");
		// Segment 2 is {contra} and segment 3 is the "integrantes;…" segment whose matrix
		// parameters supply nacimiento, inte and documento.
		rule.addVariable(new Variable(88001, "2", "path", "string"));
		rule.addVariable(new Variable(88002, "3.nacimiento", "mxp", "date", "yyyyMMdd"));
		rule.addVariable(new Variable(88003, "3.inte", "mxp", "string"));
		rule.addVariable(new Variable(88004, "3.documento", "mxp", "string"));

		Execution ex1 = new Execution(rule, URI_BACKEND + "/SRVUC-PortalServicios/servicios/CMA/InformeRisEndLine");
		ex1.setHeaderTemplateEntry("Content-Type", "application/xml");
		ex1.setMethod("GET");
		ex1.setContentType("application/xml");
		ex1.getHeaderTemplate().put("mensaje",
				"<informe><prepaga>0</prepaga><contra>${contra}</contra><inte>${inte}</inte><fecha-nacimiento>${nacimiento}</fecha-nacimiento><documento>${documento}</documento></informe>");
		ex1.setHeaderTemplateEntry("Cache-Control", "no-cache");

		List<Parameter> params = new ArrayList<>();
		params.add(new Parameter(88001, "contra"));
		params.add(new Parameter(88002, "nacimiento", "date", "dd-MM-yyyy"));
		params.add(new Parameter(88003, "inte"));
		params.add(new Parameter(88004, "documento"));
		ex1.setParameters(params);

		// Reuses id 8006 from buildImagesExtGet; the id only has to match output parameter 8006
		// within this rule.
		ex1.addVariable(new Variable(8006, "$.respuesta.informes.informe", "body", "array"));

		rule.addNextExecution(ex1);

		InvocationOutput output = rule.getOutput();
		List<Parameter> outputParams = new ArrayList<>();
		outputParams.add(new Parameter(8006, "informes"));
		output.setParameters(outputParams);

		output.setBodyTemplate(MockHelper.readMockFile("obtenerImagenes-out.vm"));
		output.getHeaderTemplate().put("Content-Type", "application/json");
		request.setRule(rule);

		EndpointKey key = new EndpointKey("obtenerImagenesExtFullParams");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}

	public static UpdateRequestWrapper buildImageToken() {
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		// URI
		rule.setUriTemplate(
				"/pacientes/{contra}/integrantes/{inte}/estudios/clinica/informes/{idinforme}/imagenes/{idimagen}/generar-token");
		rule.setContentType("application/json");
		rule.setMethod("GET");
		// Selectors 2, 4, 8 and 10 pick {contra}, {inte}, {idinforme} and {idimagen} from the
		// '/'-split template.
		rule.addVariable(new Variable(1002, "2", "path"));
		rule.addVariable(new Variable(1003, "4", "path"));
		rule.addVariable(new Variable(1004, "8", "path"));
		rule.addVariable(new Variable(1005, "10", "path"));

		Execution ex1 = new Execution(rule,
				"http://backend.example/ws.vuemotion/portal/CSPublicQueryService/CSPublicQueryService.svc/json/EncryptQS?user_name=demo_user&password=PASSWORD_PLACEHOLDER");
		ex1.setMethod("POST");
		// Only idimagen (id 1005) reaches the backend; it is marked REQUIRED and fills ${idimagen}
		// in the body.
		ex1.addParameter(new Parameter(1005, "idimagen", Parameter.REQUIRED));
		// The body template is itself a quoted JSON string, so the escaped quotes surround the
		// form-encoded text.
		ex1.setBodyTemplate("\"user_name=demo_user&password=PASSWORD_PLACEHOLDER&accession_number=${idimagen}\"");
		ex1.setHeaderTemplateEntry("Cache-Control", "no-cache");
		ex1.setHeaderTemplateEntry("Content-Type", "application/json");
		// "$" captures the whole response body as an object under id 100, which the output exposes
		// as "token".
		ex1.addVariable(new Variable(100, "$", "body", "obj"));

		rule.addNextExecution(ex1);

		rule.getOutput().addParameter(new Parameter(100, "token", Parameter.REQUIRED));
		rule.getOutput().setBodyTemplate(MockHelper.readMockFile("laboratorios-token-out.vm"));
		request.setRule(rule);

		EndpointKey key = new EndpointKey("generarToken");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}

	public static UpdateRequestWrapper buildGetImage() {
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		// URI
		rule.setUriTemplate(
				"/pacientes/{contra}/integrantes/{inte}/estudios/clinica/informes/{idinforme}/imagenes/{idimagen}/generar-url");
		rule.setContentType("application/json");
		rule.setMethod("GET");
		rule.addVariable(new Variable(1002, "2", "path"));
		rule.addVariable(new Variable(1003, "4", "path"));
		rule.addVariable(new Variable(1004, "8", "path"));
		rule.addVariable(new Variable(1005, "10", "path"));

		// A constant variable with id 1 carries a fixed URL prefix; output parameter 1 passes it
		// to the template as "prefix".
		rule.addVariable(new Variable(1, "https://images-portal.example/?urltoken=", "constant"));

		Execution ex1 = new Execution(rule,
				"http://backend.example/ws.vuemotion/portal/CSPublicQueryService/CSPublicQueryService.svc/json/EncryptQS?user_name=demo_user&password=PASSWORD_PLACEHOLDER");
		ex1.setMethod("POST");
		ex1.addParameter(new Parameter(1005, "idimagen", Parameter.REQUIRED));
		ex1.setBodyTemplate("\"user_name=demo_user&password=PASSWORD_PLACEHOLDER&accession_number=${idimagen}\"");
		ex1.setHeaderTemplateEntry("Cache-Control", "no-cache");
		ex1.setHeaderTemplateEntry("Content-Type", "application/json");
		// Same call and capture as in buildImageToken; only the output differs, adding the prefix
		// and using the image-URL template.
		ex1.addVariable(new Variable(100, "$", "body", "obj"));

		rule.addNextExecution(ex1);

		rule.getOutput().addParameter(new Parameter(100, "token", Parameter.REQUIRED));
		rule.getOutput().addParameter(new Parameter(1, "prefix", Parameter.REQUIRED));
		rule.getOutput().setBodyTemplate(MockHelper.readMockFile("laboratorios-image-url-out.vm"));
		request.setRule(rule);

		EndpointKey key = new EndpointKey("generarUrl");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}
	
	public static UpdateRequestWrapper buildImagenPdfFecha(){
		UpdateRequestWrapper request = new UpdateRequestWrapper("MOBILE");
		request.setChannelType(ChannelType.VERSION_SEGMENT);
		request.setVersion("v0");
		EndpointRule rule = new EndpointRule();
		//URI
		rule.setContentType("application/pdf");
		// Segment 3 holds the nacimiento and documento matrix parameters, and {inte} is segment 4
		// here rather than following "integrantes/".
		rule.setUriTemplate("/pacientes/{contra}/integrantes;nacimiento={nacimiento};documento={documento}/{inte}/estudios/clinica/informes/{idinforme}");
		rule.setMethod("GET");
		rule.addVariable(new Variable(1010, "2", "path"));
		rule.addVariable(new Variable(1011, "3.nacimiento", "mxp", "date", "yyyyMMdd"));
		rule.addVariable(new Variable(1012, "3.documento", "mxp"));
		rule.addVariable(new Variable(1013, "4", "path"));
		rule.addVariable(new Variable(1014, "8", "path"));
		// fecha, hora and acceso come from the query string; fecha and hora are parsed with
		// yyyyMMdd and HHmmss patterns.
		rule.addVariable(new Variable(1015, "fecha", "query", "date", "yyyyMMdd"));
		rule.addVariable(new Variable(1016, "hora", "query", "date", "HHmmss"));
		rule.addVariable(new Variable(1017, "acceso", "query"));
		
		Execution ex1 = new Execution(rule, 
				URI_BACKEND+"/SRVUC-PortalServicios/servlet/GenerarPDFInformeRIS?documento=${documento}&fechaNacimiento=${nacimiento}&fechaEstudio=${fecha}&horaEstudio=${hora}&accessionNumber=${acceso}&consultaInformeId=${idinforme}");
		ex1.setMethod("GET");
		ex1.setContentType("application/pdf");
		ex1.setAccept("application/pdf");
		List<Parameter> params = new ArrayList<>();
		params.add(new Parameter(1011, "nacimiento", "date", "dd-MM-yyyy"));
		params.add(new Parameter(1012, "documento"));
		params.add(new Parameter(1014, "idinforme"));
		params.add(new Parameter(1015, "fecha", "date", "dd-MM-yyyy"));
		// hora is declared HH:mm:ss here against HHmmss on variable 1016, so the colon-separated
		// pattern is the one placed in the query string.
		params.add(new Parameter(1016, "hora", "date", "HH:mm:ss"));
		params.add(new Parameter(1017, "acceso"));
		ex1.setParameters(params);
		rule.addNextExecution(ex1);
		// No body template and no output parameters are set, and the content type is
		// application/pdf on the rule, the execution and the output header.
		rule.getOutput().setBodyTemplate(null);
		rule.getOutput().getHeaderTemplate().put("Content-Type", "application/pdf");
		rule.getOutput().setParameters(new ArrayList<>());
		request.setRule(rule);
		
		EndpointKey key = new EndpointKey("ObtenerPDFImagen");
		key.setRule(rule);
		request.setKey(key);
		return request;
	}

}
