/*
 * Builds endpoint definitions for a mobile API gateway, where each public GET path is answered by
 * one or more SOLR select queries on a backend host. Every factory follows the same sequence. It
 * creates an UpdateRequestWrapper for the "MOBILE" channel at version "v0", then an EndpointRule
 * with a URI template and numbered Variables. Each Variable pulls a value from a path segment, a
 * segment's ;name=value parameters, the query string, or a JSON response body. Executions carry
 * backend URIs with ${name} placeholders, filled through Parameters that reuse the Variable
 * numbers. Some rules chain a second query behind a ParallelExecution whose run expression tests
 * earlier results; setSolrResponse is the shared helper that exposes response docs as the output
 * body.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factories and one constant, with no instance state. Each call therefore builds
 * new rule, execution and key objects, and calling a factory twice yields two independent wrappers
 * with equal content.
 */
public class MockSOLR {
	
	/**
	 * Base host path for the SOLR service. Only buildAutocompletarSinCoord concatenates it,
	 * prefixing the text read from a mock file; every other factory writes the full host inline,
	 * so changing the host means editing each backend string too.
	 */
	public static final String URI_BACKEND = "http://backend.example/ws.solr";	
	
	/**
	 * GET /centros/{centro};propio={propio};x1={x1};y1={y1};x2={x2};y2={y2}
	 * @param centro segmento de la URI y sufijo de la clave del endpoint
	 * @param urlCentro especialidad usada en el filtro de SOLR
	 * @return
	 */
	public static UpdateRequestWrapper buildCentro(String centro, String urlCentro) {
		// Every factory opens with these same three calls: the "MOBILE" channel,
		// ChannelType.VERSION_SEGMENT and version "v0". If the channel or version ever changes,
		// all factories below must be changed in step.
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/centros/"+centro+";propio={propio};x1={x1};y1={y1};x2={x2};y2={y2}");
		rule.setMethod("GET");
		rule.addVariable(new Variable(3000, "2.propio", "mxp"));
		rule.addVariable(new Variable(3001, "2.x1", "mxp"));
		rule.addVariable(new Variable(3002, "2.y1", "mxp"));
		rule.addVariable(new Variable(3003, "2.x2", "mxp"));
		rule.addVariable(new Variable(3004, "2.y2", "mxp"));

		// urlCentro is joined into the string now, at build time, inside the %22 quote pair, while
		// the ${...} placeholders are filled later for each request. With urlCentro "Cardiologia"
		// and propio=true, the request produces fq=Especialidad:%22Cardiologia%22 and
		// fq=Centro_Propio:true, with the box bounded by x1,y1 and x2,y2. The query returns at
		// most 600 rows.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&q=*:*&indent=true&start=0&rows=600&fq=Especialidad:%22"+urlCentro+"%22&fq=carti:%22CLE%22&fq=Centro_Propio:${propio}&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=Especialidad+asc,Centro_Propio+asc,ape_razon+asc";
		
		// Each execution is tied to its rule, declares a JSON content type and sends
		// Cache-Control: no-cache. All factories repeat this setup except those that set only the
		// content type.
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		// Each Parameter reuses the number of a Variable declared on the rule and gives it the
		// name that the ${...} placeholders in uriBackend use. The Variable numbered 3000 is
		// therefore what fills ${propio}.
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(3000, "propio"));
		execParams.add(new Parameter(3001, "x1"));
		execParams.add(new Parameter(3002, "y1"));
		execParams.add(new Parameter(3003, "x2"));
		execParams.add(new Parameter(3004, "y2"));
		execution.setParameters(execParams);
		
		// The execution becomes part of the rule only through this call. An execution that is
		// built and configured but never added, whether here or through a ParallelExecution, plays
		// no part in the rule.
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		// Factories of this kind leave the output body template null and declare no output
		// parameters. This differs from the ones that call setSolrResponse or read a .vm body
		// template from a mock file.
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		// The same rule object is set both on the wrapper and on the key, so later edits through
		// either reference act on one shared rule.
		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr"+centro);
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}	
	

	/**
	 * Lista de clínicas propias, parámetro del plan
	 * GET servicios/{servicio}/clinicas/centros;propio=true?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildClinicaPropia() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// The public path takes the service from segment 2 and fixes propio=true in the template.
		// The plan is not part of the template and is read from the query string.
		rule.setUriTemplate("servicios/{servicio}/clinicas/centros;propio=true");
		rule.setMethod("GET");
		rule.addVariable(new Variable(7000, "2", "path"));
		rule.addVariable(new Variable(7001, "plan", "query"));
		
		// Example trace: GET servicios/PEDIATRIA/clinicas/centros;propio=true?plan=P1 yields
		// fq=carti:P1 and fq=Tipo_Servicio:PEDIATRIA, alongside the fixed Centro_Propio:true. The
		// results are grouped by ape_razon, giving one group per distinct ape_razon value.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&wt=json&indent=true&fq=Tipo_Servicio:${servicio}&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(7000, "servicio"));
		execParams.add(new Parameter(7001, "plan"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_clinica_propia");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}	
	
	
	/**
	 * Manejar geolocalización
	 * GET servicios/{servicio}/clinicas/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true
	 * @return
	 */	
	public static UpdateRequestWrapper buildClinicaPropiaGeoLoc() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// Segment 4 is "geo;x1=...;y2=...", so the coordinate locators use the prefix "4.". The
		// service is still taken from segment 2 and the plan from the query string.
		rule.setUriTemplate("servicios/{servicio}/clinicas/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true");
		rule.setMethod("GET");
		rule.addVariable(new Variable(7100, "2", "path"));
		rule.addVariable(new Variable(7101, "plan", "query"));
		rule.addVariable(new Variable(7102, "4.x1", "mxp"));
		rule.addVariable(new Variable(7103, "4.y1", "mxp"));
		rule.addVariable(new Variable(7104, "4.x2", "mxp"));
		rule.addVariable(new Variable(7105, "4.y2", "mxp"));
		
		// This is the query of buildClinicaPropia with an added coordenada range filter [x1,y1 TO
		// x2,y2] and a sort. For example, x1=-35,y1=-59,x2=-34,y2=-58 gives
		// fq=coordenada:[-35,-59+TO+-34,-58].
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&wt=json&indent=true&fq=Tipo_Servicio:${servicio}&group=true&group.field=ape_razon&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=Especialidad+asc,Centro_Propio+asc,ape_razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(7100, "servicio"));
		execParams.add(new Parameter(7101, "plan"));
		execParams.add(new Parameter(7102, "x1"));
		execParams.add(new Parameter(7103, "y1"));
		execParams.add(new Parameter(7104, "x2"));
		execParams.add(new Parameter(7105, "y2"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_clinica_propia_geo");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}	
	
	
		
	/**
	 * Manejar extensión para parámetro plan
	 * GET /servicios/{servicio}/medicos/centros;propio=true;plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentroPropio() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/servicios/{servicio}/medicos/centros;propio=true;plan={plan}");
		rule.setMethod("GET");
		
		rule.addVariable(new Variable(8000, "2", "path"));
		// Unlike the clinic factories, the plan here comes from the ;plan= parameter of segment 4
		// ("centros;propio=true;plan=..."), not from the query string.
		rule.addVariable(new Variable(8001, "4.plan", "mxp"));

		// The servicio value is matched against the ape_razon field, whereas the clinic factories
		// match it against Tipo_Servicio. The results are still grouped by ape_razon.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&wt=json&indent=true&fq=ape_razon:${servicio}&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(8000, "servicio"));
		execParams.add(new Parameter(8001, "plan"));

		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centro_propio");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}	

	
	
	/**
	 * Manejar geolocalización
	 * GET /servicios/{servicio}/medicos/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentroPropioGeoLoc() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/servicios/{servicio}/medicos/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true");
		rule.setMethod("GET");
		
		// The path differs from buildClinicaPropiaGeoLoc only in "medicos" replacing "clinicas" at
		// segment 3. The segment positions, and with them the locators "2", "plan" and "4.x1" to
		// "4.y2", are the same.
		rule.addVariable(new Variable(8100, "2", "path"));
		rule.addVariable(new Variable(8101, "plan", "query"));
		rule.addVariable(new Variable(8102, "4.x1", "mxp"));
		rule.addVariable(new Variable(8103, "4.y1", "mxp"));
		rule.addVariable(new Variable(8104, "4.x2", "mxp"));
		rule.addVariable(new Variable(8105, "4.y2", "mxp"));

		// This is the query of buildCentroPropio plus the coordenada box and the same three-key
		// sort. Every coordinate parameter here is required, so the box filter is always part of
		// the query.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&wt=json&indent=true&fq=ape_razon:${servicio}&group=true&group.field=ape_razon&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=Especialidad+asc,Centro_Propio+asc,ape_razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(8100, "servicio"));
		execParams.add(new Parameter(8101, "plan"));
		execParams.add(new Parameter(8102, "x1"));
		execParams.add(new Parameter(8103, "y1"));
		execParams.add(new Parameter(8104, "x2"));
		execParams.add(new Parameter(8105, "y2"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centro_propio_geo");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
		
	/**
	 * GET /servicios/{servicio}/centros;propio=true?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentrosConGuardiaGeoloc() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// No coordinate Variables are declared, and the backend query limits results to 50 rows
		// before grouping by ape_razon.
		rule.setUriTemplate("/servicios/{servicio}/centros;propio=true");
		rule.setMethod("GET");
		rule.addVariable(new Variable(9000, "2", "path"));
		rule.addVariable(new Variable(9001, "plan", "query"));
		
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&fq=Tipo_Servicio:${servicio}&rows=50&wt=json&indent=true&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(9000, "servicio"));
		execParams.add(new Parameter(9001, "plan"));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centros_con_guardia_geo");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	/**
	 * GET /servicios/{servicio}/guardias/centros;propio=true?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentrosConGuardia() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/servicios/{servicio}/guardias/centros;propio=true");
		rule.setMethod("GET");
		rule.addVariable(new Variable(9000, "2", "path"));
		rule.addVariable(new Variable(9001, "plan", "query"));
		
		// This backend query is identical to the one in buildCentrosConGuardiaGeoloc. Only the
		// public path (an extra "guardias" segment) and the endpoint key differ.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3Atrue&fq=carti:${plan}&fq=Tipo_Servicio:${servicio}&rows=50&wt=json&indent=true&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(9000, "servicio"));
		execParams.add(new Parameter(9001, "plan"));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centros_con_guardia");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	

	/**
	 * GET /especialidades/{parcial}/planes/{plan}/geolocalizacion?x1={x1}&y1={y1}&x2={x2}&y2={y2}&propio={propio}
	 * @return
	 */	
	public static UpdateRequestWrapper buildAutocompletarEspecialidadesConCoord() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// Both parcial and plan come from the path, at segments 2 and 4. The coordinates and
		// propio come from the query string.
		rule.setUriTemplate("/especialidades/{parcial}/planes/{plan}/geolocalizacion");
		rule.setMethod("GET");
		rule.addVariable(new Variable(10000, "2", "path"));
		rule.addVariable(new Variable(10001, "4", "path"));
		rule.addVariable(new Variable(10002, "x1", "query"));
		rule.addVariable(new Variable(10003, "y1", "query"));
		rule.addVariable(new Variable(10004, "x2", "query"));
		rule.addVariable(new Variable(10005, "y2", "query"));
		rule.addVariable(new Variable(10006, "propio", "query"));
		
		// The #if blocks emit a filter only when the quiet reference $!name renders as non-empty.
		// For example, with parcial "card", plan "P1" and no propio, the propio filter is omitted
		// and fq=Especialidad:*card* matches any specialty containing "card". Grouping with
		// group.main=true and fl=Especialidad returns one flat doc per specialty, up to 300 rows.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&indent=true&fl=Especialidad&q=Especialidad:*&group=true&group.field=Especialidad&group.main=true&rows=300&sort=Especialidad+asc&fq=carti:${plan}&fq=Especialidad:*${parcial}*#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end#if(\"$!x1\"!=\"\")&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]#end";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(10000, "parcial"));
		execParams.add(new Parameter(10001, "plan"));
		
		execParams.add(new Parameter(10002, "x1"));
		execParams.add(new Parameter(10003, "y1"));
		execParams.add(new Parameter(10004, "x2"));
		execParams.add(new Parameter(10005, "y2"));
		// Only propio is declared NOT_REQUIRED. x1 to y2 are declared without that flag even
		// though the template also guards the coordenada filter with an #if on x1.
		execParams.add(new Parameter(10006, "propio", Parameter.NOT_REQUIRED));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_autocompletar_especialidad_coord");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	


	/**
	 * GET /guardias/{dia}/centros;propio={propio}?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentrosGuardia() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// The day is taken from segment 2, propio from the ;-parameters of segment 3, and the plan
		// from the query string.
		rule.setUriTemplate("/guardias/{dia}/centros;propio={propio}");
		rule.setMethod("GET");
		rule.addVariable(new Variable(11000, "2", "path"));
		rule.addVariable(new Variable(11001, "3.propio", "mxp"));
		rule.addVariable(new Variable(11002, "plan", "query"));
		
		// The day value becomes the SOLR field name itself in fq=${dia}:*. For example, dia
		// "lunes" produces fq=lunes:*, which keeps docs that have any value in that field.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3A${propio}&fq=carti:${plan}&wt=json&indent=true&fq=${dia}:*&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(11000, "dia"));
		execParams.add(new Parameter(11001, "propio"));
		execParams.add(new Parameter(11002, "plan"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centros_guardia");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	/**
	 * GET /programadas/especialidades/{especialidad}/centros;propio={propio}?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildEspecialidades() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/programadas/especialidades/{especialidad}/centros;propio={propio}");
		rule.setMethod("GET");
		// Segment 3 holds the specialty, and segment 4 ("centros;propio=...") carries propio.
		rule.addVariable(new Variable(12000, "3", "path"));
		rule.addVariable(new Variable(12001, "4.propio", "mxp"));
		rule.addVariable(new Variable(12002, "plan", "query"));
		
		// The specialty is wrapped in %22 quotes, so a value containing spaces is matched as one
		// phrase on Tipo_Servicio.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3A${propio}&fq=carti:${plan}&wt=json&indent=true&fq=Tipo_Servicio:%22${especialidad}%22&group=true&group.field=ape_razon";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(12000, "especialidad"));
		execParams.add(new Parameter(12002, "plan"));
		execParams.add(new Parameter(12001, "propio"));
		execution.setParameters(execParams);

		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_especialidad");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}	


	
	/**
	 * GET /centros;propio={propio};plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentrosGlobal() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/centros;propio={propio};plan={plan}");
		rule.setMethod("GET");
		// The template has a single segment, so both values are read from segment 1's ;-parameters
		// using the locators "1.propio" and "1.plan".
		rule.addVariable(new Variable(3000, "1.propio", "mxp"));
		rule.addVariable(new Variable(3001, "1.plan", "mxp"));
		
		// There are no rows, sort or grouping settings; only propio and carti restrict this query.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*:*&fq=Centro_Propio:${propio}&fq=carti:${plan}&wt=json&indent=true";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(3000, "propio"));
		execParams.add(new Parameter(3001, "plan"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_centro_propio_1");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	

	/**
	 * GET /atencionparticular/especialidades/{especialidad}/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true?plan={plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildCentrosPropiosEspecialidadYGeo() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		// Segment 3 holds the specialty, segment 4 the geo box, and segment 5
		// ("centros;propio=...") propio. The plan is read from the query string even though the
		// template text also contains "?plan={plan}".
		rule.setUriTemplate("/atencionparticular/especialidades/{especialidad}/geo;x1={x1};y1={y1};x2={x2};y2={y2}/centros;propio=true?plan={plan}");
		rule.setMethod("GET");
		rule.addVariable(new Variable(3000, "3", "path"));
		rule.addVariable(new Variable(3001, "4.x1", "mxp"));
		rule.addVariable(new Variable(3002, "4.y1", "mxp"));
		rule.addVariable(new Variable(3003, "4.x2", "mxp"));
		rule.addVariable(new Variable(3004, "4.y2", "mxp"));
		rule.addVariable(new Variable(3005, "5.propio", "mxp"));
		rule.addVariable(new Variable(3006, "plan", "query"));
		
		// The filters are Centro_Propio, carti, a quoted Especialidad and the coordenada box, all
		// required. Results are sorted by Especialidad and then Centro_Propio, both ascending.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?q=*%3A*&fq=Centro_Propio%3A${propio}&fq=carti:${plan}&fq=Especialidad:%22${especialidad}%22&wt=json&indent=true&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=Especialidad+asc,Centro_Propio+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(3000, "especialidad"));
		execParams.add(new Parameter(3001, "x1"));
		execParams.add(new Parameter(3002, "y1"));
		execParams.add(new Parameter(3003, "x2"));
		execParams.add(new Parameter(3004, "y2"));
		execParams.add(new Parameter(3005, "propio"));
		execParams.add(new Parameter(3006, "plan"));
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_entrosPropiosEspecialidadYGeo");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	
	// ----- apoyo detalles de prestador con id
	
	
	/**
	 * GET /prestadores/{id_prestador}
	 * @return
	 */		
	public static UpdateRequestWrapper buildPrestadorPorId() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/prestadores/{id_prestador}");
		rule.setMethod("GET");
		// The provider id is segment 2 of "/prestadores/{id_prestador}" and fills ${id_prestador},
		// which this query matches against the prestad field.
		rule.addVariable(new Variable(4000, "2", "path"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=prestad:${id_prestador}";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4000, "id_prestador"));
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_prestadorPorId");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	

	
	/**
	 * GET /prestadores/{id_prestador}/especialidades
	 * @return
	 */		
	public static UpdateRequestWrapper buildPrestadorPorIdEspecialidades() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/prestadores/{id_prestador}/especialidades");
		rule.setMethod("GET");
		rule.addVariable(new Variable(4000, "2", "path"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=id_prest:${id_prestador}";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4000, "id_prestador"));
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_prestadorPorId_especialidades");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	
	// ----- farmacias cartilla

	
	/**
	 * GET /prestadores/farmacia?x1={x1}&y1={y1}&x2={x2}&y2={y2}
	 * @return
	 */		
	public static UpdateRequestWrapper buildFarmaciaCartilla() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/prestadores/farmacia");
		rule.setMethod("GET");
		// All four corners of the box come from the query string, and the template has no path
		// variables.
		rule.addVariable(new Variable(3100, "x1", "query"));
		rule.addVariable(new Variable(3101, "y1", "query"));
		rule.addVariable(new Variable(3102, "x2", "query"));
		rule.addVariable(new Variable(3103, "y2", "query"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/farmacias/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=carti:CLE,ANT&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(3100, "x1"));
		execParams.add(new Parameter(3101, "y1"));
		execParams.add(new Parameter(3102, "x2"));
		execParams.add(new Parameter(3103, "y2"));
		execution.setParameters(execParams);
		
		// Each Variable reads one field from every doc with a JSONPath of the form
		// $.response.docs[*].field and declares the type "array". A response with 3 docs therefore
		// gives 3-element value lists for farma, numero and the other fields.
		execution.addVariable(new Variable(3103, "$.response.docs[*].farma", "body", "array"));
		execution.addVariable(new Variable(3104, "$.response.docs[*].numero", "body", "array"));
		execution.addVariable(new Variable(3105, "$.response.docs[*].zona_deno", "body", "array"));
		execution.addVariable(new Variable(3106, "$.response.docs[*].direccion", "body", "array"));
		execution.addVariable(new Variable(3107, "$.response.docs[*].carti", "body", "array"));
		execution.addVariable(new Variable(3108, "$.response.docs[*].Loca_deno", "body", "array"));
		execution.addVariable(new Variable(3109, "$.response.docs[*].cp", "body", "array"));
		execution.addVariable(new Variable(3110, "$.response.docs[*].coordenada_0_coordinate", "body", "array"));
		execution.addVariable(new Variable(3111, "$.response.docs[*].coordenada_1_coordinate", "body", "array"));
		execution.addVariable(new Variable(3112, "$.response.docs[*].Telefono", "body", "array"));
		execution.addVariable(new Variable(3113, "$.response.docs[*].Part_deno", "body", "array"));
		execution.addVariable(new Variable(3114, "$.response.docs[*].Prov_deno", "body", "array"));
		execution.addVariable(new Variable(3115, "$.response.docs[*].Loca_cod", "body", "array"));
		execution.addVariable(new Variable(3116, "$.response.docs[*].zona_cod", "body", "array"));
		execution.addVariable(new Variable(3117, "$.response.docs[*].id", "body", "array"));
		execution.addVariable(new Variable(3118, "$.response.docs[*].Prov_cod", "body", "array"));
		execution.addVariable(new Variable(3119, "$.response.docs[*].razon", "body", "array"));
		execution.addVariable(new Variable(3120, "$.response.docs[*].Part_cod", "body", "array"));
		execution.addVariable(new Variable(3121, "$.response.docs[*]._version_", "body", "array"));
		
		rule.addNextExecution(execution);
		
		List<Parameter> outputParameters = new ArrayList<Parameter>();
		outputParameters.add(new Parameter(3103, "farma"));
		outputParameters.add(new Parameter(3104, "numero"));
		outputParameters.add(new Parameter(3105, "zona_deno"));
		outputParameters.add(new Parameter(3106, "direccion"));
		outputParameters.add(new Parameter(3107, "carti"));
		outputParameters.add(new Parameter(3108, "Loca_deno"));
		outputParameters.add(new Parameter(3109, "cp"));
		outputParameters.add(new Parameter(3110, "coordenada_0_coordinate"));
		outputParameters.add(new Parameter(3111, "coordenada_1_coordinate"));
		outputParameters.add(new Parameter(3112, "Telefono"));
		outputParameters.add(new Parameter(3113, "Part_deno"));
		outputParameters.add(new Parameter(3114, "Prov_deno"));
		outputParameters.add(new Parameter(3115, "Loca_cod"));
		outputParameters.add(new Parameter(3116, "zona_cod"));
		outputParameters.add(new Parameter(3117, "id"));
		outputParameters.add(new Parameter(3118, "Prov_cod"));
		outputParameters.add(new Parameter(3119, "razon"));
		outputParameters.add(new Parameter(3120, "Part_cod"));
		outputParameters.add(new Parameter(3121, "_version_"));
		
		InvocationOutput output = rule.getOutput();
		output.setParameters(outputParameters);
		output.getHeaderTemplate().put("Content-Type", "application/json");
		// The response body is produced from the template in solrFarmaciaCartilla.vm.
		// buildFarmaciasCondicional reads the same file.
		output.setBodyTemplate(MockHelper.readMockFile("solrFarmaciaCartilla.vm"));

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_farmacias_cartilla");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	
	// ----- mock Prestadores por especialidad
	
	/**
	 * GET /especialidades/{especialidad}/planes/{plan}/prestadores;tipo={tipo_prestador}?propio={propio}&servicio={servicio}
	 * @return
	 */	
	@Deprecated
	public static UpdateRequestWrapper buildPrestadorCartilla() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/especialidades/{especialidad}/planes/{plan}/prestadores");
		rule.setMethod("GET");
		// Segments 2 and 4 give the specialty and the plan, and segment 5's ;tipo= parameter gives
		// the provider type. propio, servicio and the coordinates come from the query string.
		rule.addVariable(new Variable(4100, "2", "path"));
		rule.addVariable(new Variable(4101, "4", "path"));
		rule.addVariable(new Variable(4102, "5.tipo", "mxp"));
		rule.addVariable(new Variable(4103, "propio", "query"));
		rule.addVariable(new Variable(4104, "servicio", "query"));
		rule.addVariable(new Variable(4105, "x1", "query"));
		rule.addVariable(new Variable(4106, "y1", "query"));
		rule.addVariable(new Variable(4107, "x2", "query"));
		rule.addVariable(new Variable(4108, "y2", "query"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&fq=carti:${plan}#if(\"$!x1\"!=\"\")&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]#end#if(\"$!servicio\" != \"\")&fq=Tipo_Servicio:${servicio}#end#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end#if((\"$!tipo_prestador\" != \"\"))&fq=Prestad_Tipo:${tipo_prestador}#end&sort=Especialidad+asc,Centro_Propio+asc,ape_razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4100, "especialidad"));
		execParams.add(new Parameter(4101, "plan"));
		// Everything except especialidad and plan is NOT_REQUIRED, matching the #if guards in the
		// backend URI.
		execParams.add(new Parameter(4102, "tipo_prestador", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4103, "propio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4104, "servicio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4105, "x1", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4106, "y1", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4107, "x2", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4108, "y2", Parameter.NOT_REQUIRED));
		
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("prestadorCartilla");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	
	/**
	 * GET /especialidades/{especialidad}/planes/{plan}/cercanos?x1={x1}&y1={y1}
	 * Parámetros obligatorios de coordenadas
	 * @return
	 */	
	public static UpdateRequestWrapper buildPrestadorCercanos() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/especialidades/{especialidad}/planes/{plan}/cercanos");
		rule.setMethod("GET");
		rule.addVariable(new Variable(4110, "2", "path"));
		rule.addVariable(new Variable(4111, "4", "path"));
		
		// Only one point (x1, y1) is taken from the query string. It serves as the centre for the
		// distance sort rather than as a corner of a box.
		rule.addVariable(new Variable(4115, "x1", "query"));
		rule.addVariable(new Variable(4116, "y1", "query"));

		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&q=*:*&fq=carti:${plan}&sfield=coordenada&pt=${x1},${y1}&sort=geodist()%20asc,Centro_Propio%20desc&fl=*,_dist_:geodist()&rows=3";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4110, "especialidad"));
		execParams.add(new Parameter(4111, "plan"));
		
		execParams.add(new Parameter(4115, "x1"));
		execParams.add(new Parameter(4116, "y1"));
		
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("prestadorCercanos");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	
	
	
	// ----- apoyo servicios desde id
	
	
	/**
	 * GET /servicios/{id_servicio}
	 * @return
	 */		
	public static UpdateRequestWrapper buildServicioPorId() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/servicios/{id_servicio}");
		rule.setMethod("GET");
		// The service id is segment 2, and the query matches it against the id_prest field.
		rule.addVariable(new Variable(4210, "2", "path"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=id_prest:${id_servicio}";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4210, "id_servicio"));
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("servicioPorId");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}



	/**
	 * GET /prestadores/{id_prestador}/especialidades/{especialidad}/plan/{plan}/centros
	 * El plan va como parámetro carti del servicio SOLR
	 * @return
	 */		
	public static UpdateRequestWrapper buildCentrosPorPrestador() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/prestadores/{id_prestador}/especialidades/{especialidad}/plan/{plan}/centros");
		rule.setMethod("GET");
		// The path variables are taken from segments 2, 4 and 6: the provider, the specialty and
		// the plan. The literal segments "especialidades" and "plan" sit between them.
		rule.addVariable(new Variable(4310, "2", "path"));
		rule.addVariable(new Variable(4311, "4", "path"));
		rule.addVariable(new Variable(4312, "6", "path"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=prestad:${id_prestador}&fq=Especialidad:${especialidad}&fq=carti:${plan}";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(4310, "id_prestador"));
		execParams.add(new Parameter(4311, "especialidad"));
		execParams.add(new Parameter(4312, "plan"));
		execution.setParameters(execParams);		
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setHeaderTemplateEntry("Content-Type", "application/json");
		// This replaces a null body template with the helper's ${response} output, so the body
		// carries the matched docs array.
		setSolrResponse(execution, output);
		
		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("centrosPorPrestador");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
	

	
	
	/**
	 * GET /especialidades/{especialidad}/planes/{plan}/prestadores;tipo={tipo_prestador};servicio={servicio}?propio={propio}&x1={x1}&y1={y1}&x2={x2}&y2={y2}&x0={x0}&y0={y0}
	 * Si no hay resultados en la región y vienen x0, y0, busca los más cercanos.
	 * @return
	 */	
	public static UpdateRequestWrapper buildPrestadorCartillaCondicional() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/especialidades/{especialidad}/planes/{plan}/prestadores");
		rule.setMethod("GET");

		rule.addVariable(new Variable(4400, "2", "path"));
		rule.addVariable(new Variable(4401, "4", "path"));
		// Segment 5 is "prestadores;tipo=...;servicio=...", so both the provider type and the
		// service come from its ;-parameters. propio and the coordinates come from the query
		// string.
		rule.addVariable(new Variable(4402, "5.tipo", "mxp"));
		rule.addVariable(new Variable(4403, "propio", "query"));
		rule.addVariable(new Variable(4404, "5.servicio", "mxp"));
		rule.addVariable(new Variable(4405, "x1", "query"));
		rule.addVariable(new Variable(4406, "y1", "query"));
		rule.addVariable(new Variable(4407, "x2", "query"));
		rule.addVariable(new Variable(4408, "y2", "query"));
		rule.addVariable(new Variable(4409, "x0", "query"));
		rule.addVariable(new Variable(4410, "y0", "query"));
		
		// solrr mock URI
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&fq=carti:${plan}#if(\"$!x1\"!=\"\")&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]#end#if(\"$!servicio\" != \"\")&fq=Tipo_Servicio:${servicio}#end#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end#if((\"$!tipo_prestador\" != \"\"))&fq=Prestad_Tipo:${tipo_prestador}#end&sort=Especialidad+asc,Centro_Propio+asc,ape_razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>(); 
		execParams.add(new Parameter(4400, "especialidad"));
		execParams.add(new Parameter(4401, "plan"));
		execParams.add(new Parameter(4402, "tipo_prestador", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4403, "propio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4404, "servicio", Parameter.NOT_REQUIRED));
		// In this region query the box corners are required, while x0 and y0 are not bound to it
		// at all. They are used only by the nearest-provider query below.
		execParams.add(new Parameter(4405, "x1"));
		execParams.add(new Parameter(4406, "y1"));
		execParams.add(new Parameter(4407, "x2"));
		execParams.add(new Parameter(4408, "y2"));
		
		execution.setParameters(execParams);
		execution.addVariable(new Variable(4420,"$.response.numFound", "body"));
		
		rule.addNextExecution(execution);
		
		//ejecuta cercanía si x0 y0
		uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&q=*:*&fq=carti:${plan}#if(\"$!servicio\" != \"\")&fq=Tipo_Servicio:${servicio}#end#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end#if((\"$!tipo_prestador\" != \"\"))&fq=Prestad_Tipo:${tipo_prestador}#end&sfield=coordenada&pt=${x0},${y0}&sort=geodist()%20asc,Centro_Propio%20desc&fl=*,_dist_:geodist()&rows=3";
	
		// The variables execution and execParams are reused for the second query. The first
		// execution is already held by the rule, so reassigning these locals leaves it unchanged.
		execution = new Execution(rule, uriBackend);
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		execParams = new ArrayList<Parameter>(); 
		execParams.add(new Parameter(4400, "especialidad"));
		execParams.add(new Parameter(4401, "plan"));
		execParams.add(new Parameter(4402, "tipo_prestador", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4403, "propio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4404, "servicio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4409, "x0", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(4410, "y0", Parameter.NOT_REQUIRED));
		execution.setParameters(execParams);
		
		// Ejecución condicional: solo con x0, y0 y sin resultados en la región
		ParallelExecution condExec = new ParallelExecution("\"$!x0\"!=\"\" && \"$!y0\"!=\"\" && $responseNumFound == 0");
		// The expression can refer only to names bound here. 4420 is the region numFound, and 4409
		// and 4410 are the query values x0 and y0, marked NOT_REQUIRED so that their absence does
		// not block evaluation.
		condExec.getRunExpression().addParameter(new Parameter(4420, "responseNumFound"));
		condExec.getRunExpression().addParameter(new Parameter(4409, "x0", Parameter.NOT_REQUIRED));
		condExec.getRunExpression().addParameter(new Parameter(4410, "y0", Parameter.NOT_REQUIRED));
		condExec.addExecution(execution);
		rule.addParallelExecution(condExec);

		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("prestadorCartillaCondicional");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}
		
	
	
	// ----- apoyo mock realtime consultas
	
	
	/**
	 * Mock para: GET /especialidades/{parcial}/planes/{plan}
	 * Devuelve la respuesta de SOLR como string
	 * @return
	 */		
	public static UpdateRequestWrapper buildAutocompletarSinCoord() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/especialidades/{parcial}/planes/{plan}");
		rule.setMethod("GET");
		// The specialty from segment 2 is declared with the extra argument "obj", and the plan
		// comes from segment 4.
		rule.addVariable(new Variable(1, "2", "path", "obj"));
		rule.addVariable(new Variable(2, "4", "path"));
		
		// The backend URI is URI_BACKEND followed by the content of autocompletar-uri.vm, so the
		// query and its placeholders live in that file and can change without editing this code.
		String uriBackend = URI_BACKEND+MockHelper.readMockFile("autocompletar-uri.vm");
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>(); 
		execParams.add(new Parameter(1, "parcial"));
		execParams.add(new Parameter(2, "plan"));
		
		rule.addNextExecution(execution);
		execution.setParameters(execParams);
		InvocationOutput output = rule.getOutput();
		
		// This is called after the execution has been added to the rule. The helper needs only
		// these two references, and it adds the docs variable to the same execution object.
		setSolrResponse(execution, output);
		
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("solr_autocompletar_especialidad");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}


	
	/**
	 * Expone los docs de la respuesta SOLR como cuerpo de la salida.
	 */
	public static void setSolrResponse(Execution execution, InvocationOutput output) {
		// The helper links execution and output through the fixed number -1. The docs array is
		// read with $.response.docs.[*], bound to the output name "response", and written as the
		// whole body by ${response}. Because every caller uses -1, calling it on two executions of
		// one rule, as buildCartillaPorRegion does, gives both the same source number.
		execution.addVariable(new Variable(-1, "$.response.docs.[*]", "body", "array"));
		List<Parameter> outputParameters = new ArrayList<Parameter>();
		outputParameters.add(new Parameter(-1, "response"));
		output.setParameters(outputParameters);	
		output.setBodyTemplate("${response}");
	}


	
	/**
	 * Mock para: GET /cartilla/{especialidad}/planes/{plan}/geo;x1={x1};y1={y1};x2={x2};y2={y2};x0={x0};y0={y0}/centros
	 * Variable de salida responseNumFound para establecer cantidad de centros
	 * @return
	 */	
	public static UpdateRequestWrapper buildCartillaPorRegion() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/cartilla/{especialidad}/planes/{plan}/geo;x1={x1};y1={y1};x2={x2};y2={y2};x0={x0};y0={y0}/centros");
		rule.setMethod("GET");
		// Segments 2 and 4 hold the specialty and the plan. Segment 5 carries the box x1 to y2 and
		// the point x0, y0. propio, tipo_servicio and tipo_prestad come from the query string.
		rule.addVariable(new Variable(10, "2", "path"));
		rule.addVariable(new Variable(11, "4", "path"));
		rule.addVariable(new Variable(12, "5.x1", "mxp"));
		rule.addVariable(new Variable(13, "5.y1", "mxp"));
		rule.addVariable(new Variable(14, "5.x2", "mxp"));
		rule.addVariable(new Variable(15, "5.y2", "mxp"));
		rule.addVariable(new Variable(16, "propio", "query"));
		rule.addVariable(new Variable(17, "tipo_servicio", "query"));
		rule.addVariable(new Variable(18, "tipo_prestad", "query"));
		
		rule.addVariable(new Variable(19, "5.x0", "mxp"));
		rule.addVariable(new Variable(20, "5.y0", "mxp"));

		// This is the region query, with up to 600 rows. The optional filters tipo_servicio,
		// tipo_prestad and propio follow the sort clause and are emitted only when present.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&fq=carti:${plan}&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=Especialidad+asc,Centro_Propio+desc,ape_razon+asc#if(\"$!tipo_servicio\"!=\"\")&fq=Tipo_Servicio:${tipo_servicio}#end#if(\"$!tipo_prestad\"!=\"\")&fq=Prestad_Tipo:${tipo_prestad}#end#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end";
		
		Execution executionFull = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		executionFull.setContentType("application/json");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(10, "especialidad"));
		execParams.add(new Parameter(11, "plan"));
		execParams.add(new Parameter(12, "x1"));
		execParams.add(new Parameter(13, "y1"));
		execParams.add(new Parameter(14, "x2"));
		execParams.add(new Parameter(15, "y2"));
		execParams.add(new Parameter(16, "propio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(17, "tipo_servicio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(18, "tipo_prestad", Parameter.NOT_REQUIRED));
		
		// x0 and y0 are required even by this region query, which does not use them, so a request
		// without them does not satisfy its parameter list.
		execParams.add(new Parameter(19, "x0"));
		execParams.add(new Parameter(20, "y0"));

		executionFull.setParameters(execParams);
		
		// Number 30 captures numFound for the run expression, and number 31 captures the rows
		// value that SOLR echoes in responseHeader.params, here 600.
		executionFull.addVariable(new Variable(30, "$.response.numFound", "body"));
		executionFull.addVariable(new Variable(31, "$.responseHeader.params.rows", "body"));
		
		rule.addNextExecution(executionFull);
		
		// ejecuta cercanía con centros cercanos si vacío
		uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&q=*:*&fq=carti:${plan}#if(\"$!tipo_servicio\" != \"\")&fq=Tipo_Servicio:${tipo_servicio}#end#if(\"$!propio\"!=\"\")&fq=Centro_Propio:${propio}#end#if((\"$!tipo_prestador\" != \"\"))&fq=Prestad_Tipo:${tipo_prestador}#end&sfield=coordenada&pt=${x0},${y0}&sort=geodist()%20asc,Centro_Propio%20desc&fl=*,_dist_:geodist()&rows=3";

		Execution executionSimple = new Execution(rule, uriBackend);
		executionSimple.setContentType("application/json");
		executionSimple.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		execParams = new ArrayList<Parameter>(); 
		execParams.add(new Parameter(10, "especialidad"));
		execParams.add(new Parameter(11, "plan"));
		
		execParams.add(new Parameter(16, "propio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(17, "tipo_servicio", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(18, "tipo_prestador", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(19, "x0", Parameter.NOT_REQUIRED));
		execParams.add(new Parameter(20, "y0", Parameter.NOT_REQUIRED));
		
		executionSimple.setParameters(execParams);
		
		// Ejecución condicional: solo con x0, y0 y sin resultados en la región
		ParallelExecution condExec = new ParallelExecution("\"$!x0\"!=\"\" && \"$!y0\"!=\"\" && $responseNumFound == 0");
		condExec.getRunExpression().addParameter(new Parameter(30, "responseNumFound"));
		condExec.getRunExpression().addParameter(new Parameter(19, "x0", Parameter.NOT_REQUIRED));
		condExec.getRunExpression().addParameter(new Parameter(20, "y0", Parameter.NOT_REQUIRED));
		condExec.addExecution(executionSimple);
		
		executionSimple.addVariable(new Variable(30, "$.response.numFound", "body"));
		executionSimple.addVariable(new Variable(31, "$.responseHeader.params.rows", "body"));

		rule.addParallelExecution(condExec);
		InvocationOutput output = rule.getOutput();

		// Both executions receive the -1 docs variable. The output is configured by both calls,
		// and the later call's setParameters and setBodyTemplate are applied last.
		setSolrResponse(executionSimple, output);
		setSolrResponse(executionFull, output);

		output.setHeaderTemplateEntry("Content-Type", "application/json");

		// These are added after setSolrResponse, so they sit alongside the "response" parameter
		// set by the helper.
		output.addParameter(new Parameter(30, "responseNumFound"));
		output.addParameter(new Parameter(31, "alternativa"));
		// The echoed rows value tells the branches apart: 3 from the nearest query renders "true",
		// and 600 from the region query renders "false". This lets the client see that the
		// nearest-provider fallback answered.
		output.setHeaderTemplateEntry("alternativa", "#if(${alternativa} == 3 ) true #else false #end");
		
		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("cartilla_especialidades");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	
	
	/**
	 * Mock para: GET /cartilla/{especialidad}/planes/{plan}/geo;x0={x0};y0={y0}/centros-cercanos
	 * @return
	 */	
	public static UpdateRequestWrapper buildMasCercanos() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		
		rule.setUriTemplate("/cartilla/{especialidad}/planes/{plan}/geo;x0={x0};y0={y0}/centros-cercanos");
		rule.setMethod("GET");

		// Segments 2 and 4 give the specialty and the plan, and segment 5's ;-parameters give the
		// point x0, y0.
		rule.addVariable(new Variable(20, "2", "path"));
		rule.addVariable(new Variable(21, "4", "path"));
		rule.addVariable(new Variable(22, "5.x0", "mxp"));
		rule.addVariable(new Variable(23, "5.y0", "mxp"));

		//Res: 'carti', x0, y0 'especialidad'
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&indent=true&start=0&fq=Especialidad:%22${especialidad}%22&q=*:*&fq=carti:%22${plan}%22&sfield=coordenada&pt=${x0},${y0}&sort=geodist()%20asc,Centro_Propio%20desc&fl=*,_dist_:geodist()&rows=3";

		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(20, "especialidad"));
		execParams.add(new Parameter(21, "plan"));
		execParams.add(new Parameter(22, "x0"));
		execParams.add(new Parameter(23, "y0"));
		
		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();

		setSolrResponse(execution, output);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("cartilla_especialidades_cercano");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}



	/**
	 * Mock para: GET /cartilla/prestadores/{prestador}
	 * @return
	 */	
	public static UpdateRequestWrapper buildDetallesPrestador() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	

		rule.setUriTemplate("/cartilla/prestadores/{prestador}");
		rule.setMethod("GET");
		
		// The provider is segment 3 of "/cartilla/prestadores/{prestador}" and is matched against
		// id_prest.
		rule.addVariable(new Variable(30, "3", "path"));

		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=id_prest:${prestador}";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(30, "prestador"));
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();

		setSolrResponse(execution, output);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("detalles_prestador");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}



	/**
	 * Mock para: GET /cartilla/prestadores/{prestador}/planes/{plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildEspecialidadesPrestador() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	
		rule.setUriTemplate("/cartilla/prestadores/{prestador}/planes/{plan}");
		rule.setMethod("GET");
		rule.addVariable(new Variable(40, "3", "path"));
		rule.addVariable(new Variable(41, "5", "path"));

		// Grouping by Especialidad with group.main=true and fl=Especialidad returns a flat list
		// with one doc per specialty offered by this provider under the quoted plan.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=carti:%22${plan}%22&fq=prestad:${prestador}&group=true&group.main=true&group.field=Especialidad&fl=Especialidad";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(40, "prestador"));
		execParams.add(new Parameter(41, "plan"));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		setSolrResponse(execution, output);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("especialides_prestador");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}




	/**
	 * Mock para: GET /cartilla/prestadores/{prestador}/especialidades/{especialidad}/planes/{plan}
	 * @return
	 */	
	public static UpdateRequestWrapper buildLugaresAtencionPorEspecialidad() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	

		rule.setUriTemplate("/cartilla/prestadores/{prestador}/especialidades/{especialidad}/planes/{plan}");
		rule.setMethod("GET");
		
		// The values are taken from segments 3, 5 and 7: provider, specialty and plan. Literal
		// words fill the even-numbered segments between them.
		rule.addVariable(new Variable(50, "3", "path"));
		rule.addVariable(new Variable(51, "5", "path"));
		rule.addVariable(new Variable(52, "7", "path"));

		// The specialty is not quoted here, unlike the %22-wrapped Especialidad filters elsewhere
		// in this class.
		String uriBackend = "http://backend.example/ws.solr/prestadores/select?wt=json&rows=600&indent=true&start=0&q=*:*&fq=prestad:${prestador}&fq=Especialidad:${especialidad}&fq=carti:${plan}";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		
		execParams.add(new Parameter(50, "prestador"));
		execParams.add(new Parameter(51, "especialidad"));
		execParams.add(new Parameter(52, "plan"));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		setSolrResponse(execution, output);

		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("centros_atencion_especialidad");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	
		

	/**
	 * Mock para: GET /farmacias/planes/{plan}/geo;x1={x1};y1={y1};x2={x2};y2={y2}
	 * @return
	 */	
	public static UpdateRequestWrapper buildFarmaciasPorRegion() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	

		rule.setUriTemplate("/farmacias/planes/{plan}/geo;x1={x1};y1={y1};x2={x2};y2={y2}");
		rule.setMethod("GET");
		
		//req mov
		rule.addVariable(new Variable(60, "3", "path"));
		// The plan is segment 3, and the box corners come from segment 4 ("geo;x1=...").
		rule.addVariable(new Variable(61, "4.x1", "mxp"));
		rule.addVariable(new Variable(62, "4.y1", "mxp"));
		rule.addVariable(new Variable(63, "4.x2", "mxp"));
		rule.addVariable(new Variable(64, "4.y2", "mxp"));

		// The farmacias query takes its carti value from the request plan instead of the fixed
		// constants used by buildFarmaciaCartilla.
		String uriBackend = "http://backend.example/ws.solr/farmacias/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=carti:${plan}&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]&sort=razon+asc";
		
		Execution execution = new Execution(rule, uriBackend);
		rule.setMethod("GET");
		execution.setContentType("application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");

		List<Parameter> execParams = new ArrayList<Parameter>();
		
		//req parámetros
		execParams.add(new Parameter(60, "plan"));
		execParams.add(new Parameter(61, "x1"));
		execParams.add(new Parameter(62, "y1"));
		execParams.add(new Parameter(63, "x2"));
		execParams.add(new Parameter(64, "y2"));
		
		execution.setParameters(execParams);
		rule.addNextExecution(execution);
		
		InvocationOutput output = rule.getOutput();
		output.setBodyTemplate(null);
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("farmacias_region");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}




	/**
	 * Contempla coordenadas nulas en el círculo mediante los parámetros x0, y0:
	 * si no hay región o no hay resultados, busca por cercanía.
	 * GET /farmacias/geolocalizacion?x1={x1}&y1={y1}&x2={x2}&y2={y2}&x0={x0}&y0={y0}
	 * @return
	 */	
	public static UpdateRequestWrapper buildFarmaciasCondicional() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	

		rule.setUriTemplate("/farmacias/geolocalizacion");
		rule.setMethod("GET");

		// All six coordinates come from the query string. Two ParallelExecutions below decide
		// which queries run.
		rule.addVariable(new Variable(71, "x1", "query"));
		rule.addVariable(new Variable(72, "y1", "query"));
		rule.addVariable(new Variable(73, "x2", "query"));
		rule.addVariable(new Variable(74, "y2", "query"));
		
		rule.addVariable(new Variable(75, "x0", "query"));
		rule.addVariable(new Variable(76, "y0", "query"));

		// Un parallel por región y otro más simple por cercanía.
		String uriBackend = "http://backend.example/ws.solr/farmacias/select?wt=json&rows=600&q=*:*&indent=true&start=0&fq=carti:CLE,ANT#if(\"$!x1\"!=\"\")&fq=coordenada:[${x1},${y1}+TO+${x2},${y2}]#end&sort=razon+asc";
	
		Execution executionFull = new Execution(rule, uriBackend);
		
		executionFull.setContentType("application/json");
		
		// The run expression tests that x1, y1, x2 and y2 all render non-empty. For example, a
		// request with only x0 and y0 skips the region query entirely.
		ParallelExecution condExecFull = new ParallelExecution("\"$!x1\"!=\"\" && \"$!y1\"!=\"\" && \"$!x2\"!=\"\" && \"$!y2\"!=\"\" ");
		executionFull.setHeaderTemplateEntry("Cache-Control", "no-cache");

		List<Parameter> execParams = new ArrayList<Parameter>();
		
		execParams.add(new Parameter(71, "x1"));
		execParams.add(new Parameter(72, "y1"));
		execParams.add(new Parameter(73, "x2"));
		execParams.add(new Parameter(74, "y2"));
		
		executionFull.setParameters(execParams);

		// The corners are bound to the run expression as NOT_REQUIRED, so their absence makes the
		// expression false rather than stopping evaluation.
		condExecFull.getRunExpression().addParameter(new Parameter(71, "x1", Parameter.NOT_REQUIRED));
		condExecFull.getRunExpression().addParameter(new Parameter(72, "y1", Parameter.NOT_REQUIRED));
		condExecFull.getRunExpression().addParameter(new Parameter(73, "x2", Parameter.NOT_REQUIRED));
		condExecFull.getRunExpression().addParameter(new Parameter(74, "y2", Parameter.NOT_REQUIRED));

		condExecFull.addExecution(executionFull);

		//equiv. variables de salida
		executionFull.addVariable(new Variable(77, "$.response.numFound", "body"));

		rule.addParallelExecution(condExecFull);
		
		//execution simple
		uriBackend = "http://backend.example/ws.solr/farmacias/select?wt=json&indent=true&start=0&q=*:*&fq=carti:CLE,ANT&sfield=coordenada&pt=${x0},${y0}&sort=geodist()%20asc&fl=*,_dist_:geodist()&rows=600";

		Execution executionSimple = new Execution(rule, uriBackend);
		executionSimple.setContentType("application/json");
		executionSimple.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		execParams = new ArrayList<Parameter>();
		execParams.add(new Parameter(75, "x0"));
		execParams.add(new Parameter(76, "y0"));
		
		executionSimple.setParameters(execParams);
		
		// Ejecución condicional: solo con x0, y0 y sin resultados en la región
		ParallelExecution condExec = new ParallelExecution("\"$!x0\"!=\"\" && \"$!y0\"!=\"\" && (\"$!responseNumFound\" == \"\" || \"$!responseNumFound\" == \"0\")");
		condExec.getRunExpression().addParameter(new Parameter(75, "x0", Parameter.NOT_REQUIRED));
		condExec.getRunExpression().addParameter(new Parameter(76, "y0", Parameter.NOT_REQUIRED));
		condExec.getRunExpression().addParameter(new Parameter(77, "responseNumFound", Parameter.NOT_REQUIRED));
		condExec.addExecution(executionSimple);
		rule.addParallelExecution(condExec);
		// Number 80 extracts the docs array and is added after the condition setup, but before the
		// variable list is given to executionSimple on the next line.
		executionFull.addVariable(new Variable(80, "$.response.docs.[*]", "body", "array"));
		executionSimple.setVariables(executionFull.getVariables());
		
		List<Parameter> outputParameters = new ArrayList<Parameter>();
		// The output exposes only the docs array, named "farmas", to the body template loaded from
		// solrFarmaciaCartilla.vm.
		outputParameters.add(new Parameter(80, "farmas"));
		
		InvocationOutput output = rule.getOutput();
		output.setParameters(outputParameters);
		output.getHeaderTemplate().put("Content-Type", "application/json");
		output.setBodyTemplate(MockHelper.readMockFile("solrFarmaciaCartilla.vm"));

		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("farmcias_condicional");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	
	
	/**
	 * Sucursales ordenadas por cercanía a x0, y0.
	 * GET /sucursales/geolocalizacion?x0={x0}&y0={y0}
	 */
	public static UpdateRequestWrapper buildBusquedaSucursales() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		
		EndpointRule rule = new EndpointRule();	

		rule.setUriTemplate("/sucursales/geolocalizacion");
		rule.setMethod("GET");
		// Both coordinates come from the query string, and there is no path variable.
		rule.addVariable(new Variable(80, "x0", "query"));
		rule.addVariable(new Variable(81, "y0", "query"));

		// This queries the sucursales core, restricted to unidad:prepaga. Results are sorted by
		// distance from x0, y0 and include _dist_, with up to 300 rows.
		String uriBackend = "http://backend.example/ws.solr/sucursales/select?wt=json&indent=true&start=0&q=*:*&fq=unidad:prepaga&sfield=coordenada&pt=${x0},${y0}&sort=geodist()%20asc&fl=*,_dist_:geodist()&rows=300";
	
		Execution execution = new Execution(rule, uriBackend);
		
		execution.setContentType("application/json");

		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		
		List<Parameter> execParams = new ArrayList<Parameter>();
		// These are the only Parameters in the class built with the explicit Parameter.REQUIRED
		// flag.
		execParams.add(new Parameter(80, "x0", Parameter.REQUIRED));
		execParams.add(new Parameter(81, "y0", Parameter.REQUIRED));

		execution.setParameters(execParams);
		
		rule.addNextExecution(execution);
		InvocationOutput output = rule.getOutput();

		// These lines repeat the -1 docs variable and the "response" output parameter of
		// setSolrResponse. They differ in the body template, which here comes from
		// busqueda-sucurales-out.vm rather than ${response}.
		execution.addVariable(new Variable(-1, "$.response.docs.[*]", "body", "array"));
		List<Parameter> outputParameters = new ArrayList<Parameter>();
		outputParameters.add(new Parameter(-1, "response"));
		output.setParameters(outputParameters);
		output.setBodyTemplate(MockHelper.readMockFile("busqueda-sucurales-out.vm"));
		output.setHeaderTemplateEntry("Content-Type", "application/json");

		updateRequest.setRule(rule);   
		EndpointKey key = new EndpointKey("busquedaSucursales");
		key.setRule(rule);
		updateRequest.setKey(key);
		
		return updateRequest;
	}

	
}
