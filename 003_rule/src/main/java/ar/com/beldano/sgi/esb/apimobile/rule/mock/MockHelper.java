/*
 * Builds an in-memory catalogue of mock endpoint definitions and loads their text templates from
 * the classpath. Each builder returns an UpdateRequestWrapper for the "MOBILE" channel, segment
 * type VERSION_SEGMENT and version "v0". It holds an EndpointRule describing the inbound URI and
 * method, the Execution or ParallelExecution steps attached to that rule, and an InvocationOutput
 * whose body template comes from readMockFile. mocks() builds the whole list once, from the six
 * private builders here and from builders in sibling Mock* classes, then keeps returning that same
 * list. The same rule object is handed to both the wrapper and its EndpointKey, so the key and the
 * request describe one rule.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MockHelper {

	/**
	 * Stays null until the first mocks() call fills it; after that it always points to the same
	 * ArrayList.
	 */
	private static List<UpdateRequestWrapper> mocks = null;

	/**
	 * The first call runs every builder and reads every template file they reference, so a missing
	 * resource or a failing builder surfaces here rather than at class load. Later calls skip the
	 * whole block and return the stored list itself, not a copy, so changes a caller makes to it
	 * are seen by every later caller. Entries stay in the order of the add calls below.
	 */
	public static List<UpdateRequestWrapper> mocks() {
		if (mocks == null) {
			mocks = new ArrayList<>();
			// One entry is added per line from here to the health check, 107 in total; some
			// entries come from the same builder with different arguments, such as the five
			// buildCentro calls.
			mocks.add(buildRudyMock());
			mocks.add(buildComentariosMock());
			mocks.add(buildProspectoMock());
			mocks.add(buildEmptyMock());
			mocks.add(buildTestMock());
			mocks.add(buildTestTestMock());
			mocks.add(MockMisConsumos.buildGetConsumos());
			mocks.add(MockMisConsumos.buildGetItemsEncuestaPorTransaccion());
			mocks.add(MockMisConsumos.buildGetMotivosDesconocimientoEncuestas());
			mocks.add(MockMisConsumos.buildPostEncuestas());
			mocks.add(MockMisConsumos.buildGetMesesConConsumosPorAfiliado());
			mocks.add(MockMisConsumos.buildMesesTotales());
			mocks.add(MockMisConsumos.buildConsumosDeMes());
			mocks.add(MockTramitesConGrupoFamiliar.buildGetTramitesGrupo());
			mocks.add(MockTramitesConGrupoFamiliar.buildTramitePdfDownload());
			mocks.add(MockTramites.buildTramites());
			mocks.add(MockTramites.buildGetTramites());
			mocks.add(MockTramites.buildTramitesAbiertosPorAfi());
			mocks.add(MockTramites.buildGetTramitesWeb());
			mocks.add(MockTramites.buildPostTramiteSolWebPI());
			mocks.add(MockTramites.buildPostTramiteSolWebPMILM());
			mocks.add(MockTramites.buildPostTramiteSolWebPMIE());
			mocks.add(MockTramites.buildPostTramiteSolWebCO());
			mocks.add(MockTramites.buildPostTramiteSolWebEO());
			mocks.add(MockAutorizaciones.buildAutorizacionesPorAfi());
			mocks.add(MockAutorizaciones.buildPostTramiteAutorizacion());
			mocks.add(MockAutorizaciones.buildPostTramiteAutorizacionMDC());
			mocks.add(MockCredenciales.buildGetProvisorias());
			mocks.add(MockFacturacion.buildInvoicePdf());
			mocks.add(MockFacturacion.buildInvoiceMail());
			mocks.add(MockFacturacion.buildInvoiceGet());
			mocks.add(MockLaboratorios.buildLabGet());
			mocks.add(MockLaboratorios.buildLabWithImagesGet());
			mocks.add(MockLaboratorios.buildLabPdf());
			mocks.add(MockLaboratorios.buildLabPut());
			mocks.add(MockImagenes.buildImagesSMGGet());
			mocks.add(MockImagenes.buildImagesExtGet());
			mocks.add(MockImagenes.buildImagesExtGetFullParameter());
			mocks.add(MockImagenes.buildImageToken());
			mocks.add(MockImagenes.buildGetImage());
			mocks.add(MockImagenes.buildImagenPdfFecha());
			// The second argument is passed already percent-encoded, with %20 standing for a
			// space, so it should be written in that form when adding another category.
			mocks.add(MockSOLR.buildCentro("Odontologia", "Odontologia%20general"));
			mocks.add(MockSOLR.buildCentro("sanatorio", "Clínica%20Médica"));
			mocks.add(MockSOLR.buildCentro("laboratorio", "Laboratorios%20de%20Análisis%20Clínicos"));
			mocks.add(MockSOLR.buildCentro("vacunatorio", "Vacunatorios"));
			mocks.add(MockSOLR.buildCentro("internacion", "Internación"));
			mocks.add(MockSOLR.buildClinicaPropia());
			mocks.add(MockSOLR.buildClinicaPropiaGeoLoc());
			mocks.add(MockSOLR.buildCentroPropio());
			mocks.add(MockSOLR.buildCentroPropioGeoLoc());
			mocks.add(MockSOLR.buildCentrosConGuardia());
			mocks.add(MockSOLR.buildAutocompletarEspecialidadesConCoord());
			mocks.add(MockSOLR.buildCentrosGuardia());
			mocks.add(MockSOLR.buildEspecialidades());
			mocks.add(MockSOLR.buildCentrosGlobal());
			mocks.add(MockSOLR.buildCentrosPropiosEspecialidadYGeo());
			mocks.add(MockSOLR.buildPrestadorPorId());
			mocks.add(MockSOLR.buildPrestadorCercanos());
			mocks.add(MockSOLR.buildServicioPorId());
			mocks.add(MockSOLR.buildCentrosPorPrestador());
			mocks.add(MockSOLR.buildAutocompletarSinCoord());
			mocks.add(MockSOLR.buildCartillaPorRegion());
			mocks.add(MockSOLR.buildPrestadorCartillaCondicional());
			mocks.add(MockSOLR.buildMasCercanos());
			mocks.add(MockSOLR.buildLugaresAtencionPorEspecialidad());
			mocks.add(MockSOLR.buildEspecialidadesPrestador());
			mocks.add(MockSOLR.buildDetallesPrestador());
			mocks.add(MockSOLR.buildFarmaciasCondicional());
			mocks.add(MockSOLR.buildBusquedaSucursales());
			mocks.add(MockTelephone.buildUsefullPhones());
			mocks.add(MockWeb.buildNovedades());
			mocks.add(MockWeb.buildAgregarPrestador());
			mocks.add(MockWeb.buildRemoverPrestador());
			mocks.add(MockWeb.buildListarPrestador());
			mocks.add(MockWeb.buildAgregarRegex());
			mocks.add(MockRudi.buildAltaTrmRudi());
			mocks.add(MockRudi.buildAltaTrmRudiPrd());
			mocks.add(MockRudi.buildgetTrmRudi());
			mocks.add(MockRudi.buildgetFileRudi());
			mocks.add(MockRudi.buildgetFileNumRudi());
			mocks.add(MockRudi.buildgetFileRudiBk());
			mocks.add(MockRudi.buildDeleteTrmRudi());
			mocks.add(MockRudi.buildgetFileRudiBkStatic());
			mocks.add(MockRudi.buildgetJsonRudiBk());
			mocks.add(MockTurnos.buildDetalleTurno());
			mocks.add(MockTurnos.buildPrimerTurnoDisponible());
			mocks.add(MockTurnos.buildFechasDisponibles());
			mocks.add(MockTurnos.busquedaTurno());
			mocks.add(MockTurnos.altaTurno());
			mocks.add(MockTurnos.buildMisTurnos());
			mocks.add(MockTurnos.buildCancelarTurno());
			mocks.add(MockTurnos.buildEspecialidades());
			mocks.add(MockTurnos.buildPracticas());
			mocks.add(MockTurnos.buildCentrosMedicos());
			mocks.add(MockTurnos.buildPrestadores());
			mocks.add(MockTurnos.buildTurnosPrimerDisponible());
			mocks.add(MockTurnos.buildPreparaciones());
			mocks.add(MockAfiliados.buildGetAfiliado());
			mocks.add(MockAfiliados.buildMiPlan());
			mocks.add(MockAfiliados.buildGetEmail());
			mocks.add(MockAfiliados.buildGetAdress());
			mocks.add(MockAfiliados.buildGetPhones());
			mocks.add(MockAfiliados.buildActualizarCuentaMail());
			mocks.add(MockAfiliados.buildActualizarCuentaTelDir());
			mocks.add(MockAfiliados.buildValidarTelefono());
			mocks.add(MockAfiliados.buildValidarDomicilio());
			mocks.add(MockHealth.buildHealthCheck());
		}
		return mocks;
	}

	/**
	 * Wires a GET rule whose two captured values feed placeholders in the downstream URL, and
	 * whose downstream response fields are exposed to the output template under new names.
	 */
	private static UpdateRequestWrapper buildRudyMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/api/{tipo_tramite}?nro={nro}");
		endpointRule.setMethod("GET");
		// Variable 101 is read from the path and 102 from the query string; the matching
		// Parameters further down reuse these same numbers.
		Variable var = new Variable(101, "2", "path");
		endpointRule.addVariable(var);
		var = new Variable(102, "nro", "query");
		endpointRule.addVariable(var);

		// The ${tipo_tramite} and ${id_tramite} placeholders here have the same names as the
		// Parameters 101 and 102 built below, which carry the same numbers as the Variables above.
		// Renaming one side without the others breaks that correspondence.
		Execution execution = new Execution(endpointRule, "http://qa-gateway.example/ws.rudi-proxy/app/main/tramites/${tipo_tramite}/${id_tramite}");
		execution.setHeaderTemplateEntry("Accept", "application/json; charset=UTF-8");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		execution.setHeaderTemplateEntry("Cache-Control", "no-cache");
		execution.setHeaderTemplateEntry("Postman-Token", "01918039-aeec-d4ae-26e3-020d7a4981ee");
		List<Parameter> parameters = new ArrayList<Parameter>();
		Parameter param = new Parameter(101, "tipo_tramite");
		parameters.add(param);
		param = new Parameter(102, "id_tramite");
		parameters.add(param);
		execution.setParameters(parameters);
		// Ids 103, 109 and 110 are captured from the downstream response by JSONPath and reappear
		// as output Parameters below. Only 103 passes the extra "obj" argument, for the whole
		// items array, while the two pk fields use the shorter constructor.
		execution.addVariable(new Variable(103, "$.imagenesArchivo.items", "body", "obj"));
		execution.addVariable(new Variable(109, "$.pk.tipoTramite"));
		execution.addVariable(new Variable(110, "$.pk.nroTramite"));
		endpointRule.addNextExecution(execution);

		InvocationOutput output = endpointRule.getOutput();
		// The template is read now, while mocks() is building the list, not per request, so edits
		// to mockRudi.vm only show up once a fresh list is built.
		output.setBodyTemplate(MockHelper.readMockFile("mockRudi.vm"));

		List<Parameter> outputParameters = new ArrayList<Parameter>();
		// Numbers 103, 109 and 110 match the execution Variables above; the names given here are
		// the ones the output template sees.
		outputParameters.add(new Parameter(103, "items"));
		outputParameters.add(new Parameter(109, "tipoTramite"));
		outputParameters.add(new Parameter(110, "nroTramite"));
		output.setParameters(outputParameters);

		updateRequest.setRule(endpointRule);
		// The key is named after the mock and given the same rule instance that was set on the
		// wrapper just above.
		EndpointKey key = new EndpointKey("mockRudi");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Wires a POST rule that takes two body values and forwards them to the email proxy in a body
	 * rendered from mockComentario.vm.
	 */
	private static UpdateRequestWrapper buildComentariosMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/comment");
		endpointRule.setMethod("POST");
		endpointRule.setContentType("application/json");
		// Variable 10001 uses a JSONPath expression, while 10002 passes the bare name "telefono";
		// both are taken from the body.
		Variable var = new Variable(10001, "$.comentario", "body");
		endpointRule.addVariable(var);
		var = new Variable(10002, "telefono", "body");
		endpointRule.addVariable(var);

		Execution execution = new Execution(endpointRule, "http://qa-gateway.example/ws.rest-proxy-emails-bdt/api/rest-proxy-emails-bdt/");
		execution.setHeaderTemplateEntry("Accept", "application/json; charset=UTF-8");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		List<Parameter> parameters = new ArrayList<Parameter>();
		Parameter param = new Parameter(10001, "comentario");
		parameters.add(param);
		param = new Parameter(10002, "telefono");
		parameters.add(param);
		// The method is set explicitly on the execution, separate from the POST set on the rule
		// above.
		execution.setMethod("POST");
		execution.setParameters(parameters);
		// Here the template shapes the outgoing request body rather than the response output, and
		// no output template is set for this rule.
		execution.setBodyTemplate(MockHelper.readMockFile("mockComentario.vm"));
		endpointRule.addNextExecution(execution);

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("mockComentarios");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Same pattern as the comments mock with a larger form: each of the 19 body fields, 11001 to
	 * 11019, is captured by JSONPath and paired with a Parameter of the same number.
	 */
	private static UpdateRequestWrapper buildProspectoMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/solicitudasesor");
		endpointRule.setMethod("POST");
		endpointRule.setContentType("application/json");
		endpointRule.addVariable(new Variable(11001, "$.plan", "body"));
		endpointRule.addVariable(new Variable(11002, "$.nombre", "body"));
		endpointRule.addVariable(new Variable(11003, "$.apellido", "body"));
		endpointRule.addVariable(new Variable(11004, "$.dni", "body"));
		endpointRule.addVariable(new Variable(11005, "$.sexo", "body"));
		endpointRule.addVariable(new Variable(11006, "$.edad", "body"));
		endpointRule.addVariable(new Variable(11007, "$.direccion", "body"));
		endpointRule.addVariable(new Variable(11008, "$.localidad", "body"));
		endpointRule.addVariable(new Variable(11009, "$.cp", "body"));
		endpointRule.addVariable(new Variable(11010, "$.provincia", "body"));
		endpointRule.addVariable(new Variable(11011, "$.pais", "body"));
		endpointRule.addVariable(new Variable(11012, "$.zona", "body"));
		endpointRule.addVariable(new Variable(11013, "$.telefono1", "body"));
		endpointRule.addVariable(new Variable(11014, "$.telefono2", "body"));
		endpointRule.addVariable(new Variable(11015, "$.email", "body"));
		endpointRule.addVariable(new Variable(11016, "$.grupoFamiliar", "body"));
		endpointRule.addVariable(new Variable(11017, "$.motivoMensaje", "body"));
		endpointRule.addVariable(new Variable(11018, "$.esProdSmg", "body"));
		endpointRule.addVariable(new Variable(11019, "$.prodAdquiridos", "body"));
		

		Execution execution = new Execution(endpointRule, "http://qa-gateway.example/ws.rest-proxy-emails-bdt/api/rest-proxy-emails-bdt/");
		execution.setHeaderTemplateEntry("Accept", "application/json; charset=UTF-8");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		List<Parameter> parameters = new ArrayList<Parameter>();
		
		parameters.add(new Parameter(11001,"plan"));
		parameters.add(new Parameter(11002,"nombre"));
		parameters.add(new Parameter(11003,"apellido"));
		parameters.add(new Parameter(11004,"dni"));
		parameters.add(new Parameter(11005,"sexo"));
		parameters.add(new Parameter(11006,"edad"));
		parameters.add(new Parameter(11007,"direcccion"));
		parameters.add(new Parameter(11008,"localidad"));
		parameters.add(new Parameter(11009,"cp"));
		parameters.add(new Parameter(11010,"provincia"));
		parameters.add(new Parameter(11011,"pais"));
		parameters.add(new Parameter(11012,"zona"));
		parameters.add(new Parameter(11013,"telefono1"));
		parameters.add(new Parameter(11014,"telefono2"));
		parameters.add(new Parameter(11015,"email"));
		parameters.add(new Parameter(11016,"grupoFamilar"));
		// Only this Parameter, 11017, is built with Parameter.NOT_REQUIRED; the other eighteen use
		// the two-argument constructor.
		parameters.add(new Parameter(11017,"motivoMensaje",Parameter.NOT_REQUIRED));
		parameters.add(new Parameter(11018,"esProdSmg"));
		parameters.add(new Parameter(11019,"prodAdquiridos"));
		
		
		execution.setMethod("POST");
		execution.setParameters(parameters);
		execution.setBodyTemplate(MockHelper.readMockFile("mockProspecto.vm"));
		endpointRule.addNextExecution(execution);

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("mockProspecto");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Defines a GET rule whose response comes from mockEmpty.vm and whose only step is a
	 * ParallelExecution created with nothing added to it.
	 */
	private static UpdateRequestWrapper buildEmptyMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/empty");
		endpointRule.setMethod("GET");
		endpointRule.setContentType("application/json");

		// Nothing is added to this ParallelExecution before it is attached, so the output template
		// has no captured Variables to draw on.
		ParallelExecution parallelExecution = new ParallelExecution();

		endpointRule.addParallelExecution(parallelExecution);

		InvocationOutput output = endpointRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("mockEmpty.vm"));

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("mockEmpty");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Built exactly like buildEmptyMock, except for the URI, the template file and the key name.
	 */
	private static UpdateRequestWrapper buildTestMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/test");
		endpointRule.setMethod("GET");
		endpointRule.setContentType("application/json");

		ParallelExecution parallelExecution = new ParallelExecution();

		endpointRule.addParallelExecution(parallelExecution);

		InvocationOutput output = endpointRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("mockTest.vm"));

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("mockTest");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Wires a GET rule that calls a local test endpoint and passes part of its response to the
	 * output template.
	 */
	private static UpdateRequestWrapper buildTestTestMock() {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");

		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate("/testtest");
		endpointRule.setMethod("GET");

		Execution execution = new Execution(endpointRule, "http://localhost:9191/api-smg/v0/test");
		execution.setHeaderTemplateEntry("Content-Type", "application/json");
		// The recursive-descent path matches every book array anywhere under store, and the
		// "array" argument marks the capture as a list.
		execution.addVariable(new Variable(1, "$.store..book[*]", "body", "array"));
		endpointRule.addNextExecution(execution);

		InvocationOutput output = endpointRule.getOutput();
		output.setBodyTemplate(MockHelper.readMockFile("mockTestTest.vm"));

		List<Parameter> outputParameters = new ArrayList<Parameter>();
		// Number 1 matches the Variable captured above and exposes it to mockTestTest.vm under the
		// name "libros".
		outputParameters.add(new Parameter(1, "libros"));
		output.setParameters(outputParameters);

		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey("mockTestTest");
		key.setRule(endpointRule);
		updateRequest.setKey(key);

		return updateRequest;

	}

	/**
	 * Resolves fileName against the "mocks/" folder through the current thread's context class
	 * loader, so the file must be packaged as a resource on that loader's classpath. Lines are
	 * read as UTF-8 and appended with no separator, so line breaks are dropped: a file holding
	 * "a", a newline, then "b" comes back as "ab". An empty file returns an empty string.
	 */
	public static String readMockFile(String fileName) {
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		// getResourceAsStream returns null for a name it cannot find, and the InputStreamReader
		// constructor below then throws NullPointerException.
		InputStream is = classloader.getResourceAsStream("mocks/" + fileName);
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// An IOException while reading is rethrown unchecked, so callers such as the builders
			// and mocks() need no throws clause.
			throw new RuntimeException(e);
		} finally {
			// br is still null only when building the reader threw, so this guard avoids a second
			// exception in that case.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// A failure while closing is printed and ignored, so the text already read is
					// still returned.
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

}
