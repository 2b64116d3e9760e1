/*
 * Starts the whole API manager from every Spring XML on the classpath, with an in-memory H2
 * database, and calls it over HTTP through HttpCalls. The rules it serves call back into a small
 * JDK HttpServer that this class runs on a free port. start() waits until the manager answers,
 * then adds four rules through direct-vm:apirules.addRule. Those rules embed backendUrl, so they
 * are built only after the backend is listening. The backend records each call it receives in
 * CALLS, and each test clears it first, then checks it alongside the reply the manager gives.
 */
package ar.com.beldano.sgi.esb.apimobile.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ar.com.beldano.sgi.esb.apimobile.model.ConditionalExecution;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.Loop;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.model.constraint.Constraint;
import ar.com.beldano.sgi.esb.apimobile.model.constraint.ContraintFailure;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;
import ar.com.beldano.sgi.esb.apimobile.rule.mock.MockImagenes;
import ar.com.beldano.sgi.esb.apimobile.rule.mock.MockLaboratorios;
import ar.com.beldano.sgi.esb.apimobile.rule.mock.MockSOLR;
import ar.com.beldano.sgi.esb.apimobile.rule.mock.MockTramites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Response.Status;

import org.apache.camel.CamelContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The API manager as the container runs it (001_flow and 003_rule XML), called over HTTP; the rules'
 * backend is an HTTP server run by the test.
 */
public class InboundFlowTest {

	/**
	 * Written by the backend's handler threads and read by the test thread, hence the synchronized
	 * list. Each entry is "METHOD uri canal=... cte=... body", followed by " mensaje=..." when
	 * that header is present.
	 */
	private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
	private static ClassPathXmlApplicationContext context;
	private static HttpServer backend;
	private static String backendUrl;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port. backendUrl is read back from the bound address.
		backend = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		backend.createContext("/", InboundFlowTest::answer);
		backend.start();
		backendUrl = "http://localhost:" + backend.getAddress().getPort();
		// Set before the context is created, so the value is in place while the context starts.
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole JVM.
		System.setProperty("db.url", "jdbc:h2:mem:apismg;DB_CLOSE_DELAY=-1");
		context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
		// Polls /v0/empty up to 100 times, 200 ms apart (about 20 seconds), until it answers 200.
		// The rules are therefore added only once the manager serves requests. If it never
		// answers, the loop just ends and setup goes on.
		for (int i = 0; i < 100 && !Integer.valueOf(200).equals(call("GET", "/v0/empty", null, null)[0]); i++) {
			Thread.sleep(200);
		}
		CamelContext camel = context.getBean("apismg", CamelContext.class);
		// Each rule is sent as an UpdateRequestWrapper for channel MOBILE and version v0. It is
		// then served under /api-smg/v0 with its own uri template.
		for (UpdateRequestWrapper rule : new UpdateRequestWrapper[] { variablesRule(), loopRule(), errorRule(), binaryRule() }) {
			camel.createProducerTemplate().requestBody("direct-vm:apirules.addRule", rule);
		}
	}

	@AfterClass
	public static void stop() {
		// Stops the manager first, then the backend with no grace delay.
		context.close();
		backend.stop(0);
	}

	@Before
	public void clear() {
		// Lets each test's assertions on CALLS count only the backend calls it caused.
		CALLS.clear();
	}

	/** The backend: answers from the request and records it. */
	private static void answer(HttpExchange ex) throws java.io.IOException {
		// The call is recorded before the reply is chosen, so status and binary calls show up in
		// CALLS too.
		String uri = ex.getRequestURI().toString();
		String body = HttpCalls.read(ex.getRequestBody());
		String mensaje = ex.getRequestHeaders().getFirst("mensaje");
		CALLS.add(ex.getRequestMethod() + " " + uri + " canal=" + ex.getRequestHeaders().getFirst("X-Canal") + " cte="
				+ ex.getRequestHeaders().getFirst("X-Cte") + " " + body + (mensaje == null ? "" : " mensaje=" + mensaje));
		// parts[0] is empty because the path starts with '/'. parts[1] picks the reply and
		// parts[2] is the value it echoes, so /tres/77 answers {"valor":"v-77"}.
		String[] parts = ex.getRequestURI().getPath().split("/");
		int status = 200;
		String reply;
		// An XML reply, from which variablesRule reads codigo 77 through $.r.codigo.
		if ("uno".equals(parts[1])) {
			reply = "<r><codigo>77</codigo></r>";
		} else if ("tres".equals(parts[1])) {
			// Variable 10 of variablesRule reads the charset parameter of this header back into
			// the output.
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
			reply = "{\"valor\":\"v-" + parts[2] + "\"}";
		} else if ("binario".equals(parts[1])) {
			// Sends exactly one raw byte and returns before the text path below.
			// binaryRepliesPassUnchanged expects this byte and then end of stream.
			ex.sendResponseHeaders(200, 1);
			ex.getResponseBody().write(0xF1);
			ex.close();
			return;
		} else if ("pagina".equals(parts[1])) {
			// The query must be exactly hasta=<number>. Page n answers ultimo "si" once n reaches
			// hasta, so hasta=1 gives "no" for page 0 and "si" for page 1.
			int hasta = Integer.parseInt(ex.getRequestURI().getQuery().replace("hasta=", ""));
			reply = "{\"n\":" + parts[2] + ",\"ultimo\":\"" + (Integer.parseInt(parts[2]) >= hasta ? "si" : "no") + "\"}";
		} else if ("status".equals(parts[1])) {
			// The second segment becomes the reply status, so /status/404 answers 404 with the
			// body {"error":"detalle"}.
			status = Integer.parseInt(parts[2]);
			reply = "{\"error\":\"detalle\"}";
		} else {
			reply = "{}";
		}
		byte[] bytes = reply.getBytes("UTF-8");
		// The length sent is in bytes, not characters, so non-ASCII replies keep their true size.
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/**
	 * Prefixes /api-smg and adds the X-Canal header only when a canal is given.
	 */
	private static Object[] call(String method, String path, String canal, String body) throws Exception {
		return canal == null ? HttpCalls.call(method, "/api-smg" + path, body)
				: HttpCalls.call(method, "/api-smg" + path, body, "X-Canal", canal);
	}

	/**
	 * Registers the rule for channel MOBILE under the v0 version segment. The same rule is set on
	 * both the wrapper and its key.
	 */
	private static UpdateRequestWrapper wrap(EndpointRule rule, String id) {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		updateRequest.setVersion("v0");
		updateRequest.setRule(rule);
		EndpointKey key = new EndpointKey(id);
		key.setRule(rule);
		updateRequest.setKey(key);
		return updateRequest;
	}

	/**
	 * A check with a single parameter, enough for every expression used here.
	 */
	private static ExpressionCheck expression(String text, Parameter parameter) {
		ExpressionCheck check = new ExpressionCheck();
		check.setExpression(text);
		check.addParameter(parameter);
		return check;
	}

	/** Every kind of request variable, a constraint, an XML reply, a skipped and a dependent execution. */
	private static UpdateRequestWrapper variablesRule() {
		// Answers POST /prueba/{id}/datos. Variables 1 to 7 read each kind of request source, and
		// 8 to 10 are filled from backend replies.
		EndpointRule rule = new EndpointRule();
		rule.setUriTemplate("/prueba/{id}/datos");
		rule.setMethod("POST");
		rule.setContentType("application/json");
		// Path variable "2" takes segment 2 of the relative path, so /prueba/A1/datos gives A1.
		rule.addVariable(new Variable(1, "2", "path"));
		rule.addVariable(new Variable(2, "q", "query"));
		rule.addVariable(new Variable(3, "X-Canal", "header"));
		// The mxp variable 3.tipo reads tipo from segment 3, datos;tipo=T2, giving T2.
		rule.addVariable(new Variable(4, "3.tipo", "mxp"));
		rule.addVariable(new Variable(5, "$.nombre", "body"));
		rule.addVariable(new Variable(6, "K1", "constant"));
		// Read as yyyy-MM-dd. Parameter 7 then writes it as dd/MM/yyyy, so 2021-03-05 reaches the
		// backend as 05/03/2021.
		rule.addVariable(new Variable(7, "$.fecha", "body", "date", "yyyy-MM-dd"));
		Constraint constraint = new Constraint();
		constraint.setEnable(true);
		// Fails when nombre is 'nadie', and also when nombre is missing from the body; either way
		// the reply is 403 with the message Prohibido.
		constraint.setOnCheck(expression("$nombre != 'nadie'", new Parameter(5, "nombre")));
		ContraintFailure failure = new ContraintFailure();
		failure.setMessage("Prohibido");
		failure.setStatus(403);
		constraint.setOnFailure(failure);
		rule.setConstraints(Collections.singletonList(constraint));

		// The placeholders are filled from the parameters below, so the test request calls
		// /uno/A1?q=Q3&tipo=T2.
		Execution uno = new Execution(rule, backendUrl + "/uno/${id}?q=${q}&tipo=${tipo}");
		uno.setMethod("POST");
		uno.setContentType("application/json");
		uno.setAccept("application/xml");
		// canal=web comes from the request's X-Canal header through variable 3, and cte=K1 from
		// the constant variable 6.
		uno.setHeaderTemplateEntry("X-Canal", "$canal");
		uno.setHeaderTemplateEntry("X-Cte", "$cte");
		uno.setBodyTemplate("{\"nombre\":\"$nombre\",\"fecha\":\"$fecha\"}");
		for (Parameter parameter : new Parameter[] { new Parameter(1, "id"), new Parameter(2, "q"), new Parameter(3, "canal"),
				new Parameter(4, "tipo"), new Parameter(5, "nombre"), new Parameter(6, "cte"),
				new Parameter(7, "fecha", "date", "dd/MM/yyyy") }) {
			uno.addParameter(parameter);
		}
		uno.addVariable(new Variable(8, "$.r.codigo"));
		rule.addNextExecution(uno);

		// The condition is false for codigo 77, so /nunca/1 is never called and CALLS holds only
		// two entries.
		ConditionalExecution nunca = new ConditionalExecution("$codigo == 0");
		nunca.addParameter(new Parameter(8, "codigo"));
		nunca.addExecution(new Execution(rule, backendUrl + "/nunca/1"));
		rule.addParallelExecution(nunca);

		// Runs after uno because it needs codigo, so it calls /tres/77. It sets no headers, which
		// is why its record shows canal=null cte=null.
		Execution tres = new Execution(rule, backendUrl + "/tres/${codigo}");
		tres.addParameter(new Parameter(8, "codigo"));
		tres.addVariable(new Variable(9, "$.valor"));
		tres.addVariable(new Variable(10, "Content-Type[charset]", "header"));
		rule.addNextExecution(tres);
		// With the backend replies above, this gives
		// {"valor":"v-77","codigo":"77","charset":"UTF-8"}.
		rule.getOutput().setBodyTemplate("{\"valor\":\"$valor\",\"codigo\":\"$codigo\",\"charset\":\"$charset\"}");
		rule.getOutput().addParameter(new Parameter(9, "valor"));
		rule.getOutput().addParameter(new Parameter(8, "codigo"));
		rule.getOutput().addParameter(new Parameter(10, "charset"));
		return wrap(rule, "pruebaVariables");
	}

	/** A looping execution: at most 4 pages, cut when the backend says it is the last. */
	private static UpdateRequestWrapper loopRule() {
		EndpointRule rule = new EndpointRule();
		rule.setUriTemplate("/lazo");
		rule.setMethod("GET");
		rule.addVariable(new Variable(1, "hasta", "query"));
		// $index is filled per iteration starting at 0, so the pages called are /pagina/0,
		// /pagina/1 and so on.
		Execution pagina = new Execution(rule, backendUrl + "/pagina/$index?hasta=$hasta");
		pagina.addParameter(new Parameter(1, "hasta"));
		pagina.addVariable(new Variable(2, "$.n"));
		pagina.addVariable(new Variable(3, "$.ultimo"));
		Loop loop = new Loop();
		// At most four iterations, ending earlier after the page whose reply says ultimo is 'si'.
		loop.setMax(4);
		loop.setCut(expression("$ultimo == 'si'", new Parameter(3, "ultimo")));
		pagina.setLoop(loop);
		rule.addNextExecution(pagina);
		// Variable 2, collected over the iterations, becomes the list paginas. hasta=9 gives
		// "0,1,2,3,". hasta=1 cuts after page 1, yet the list still renders four entries, the last
		// two empty, giving "0,1,,,".
		rule.getOutput().setBodyTemplate("#foreach($n in $paginas)$n,#end");
		rule.getOutput().addParameter(new Parameter(2, "paginas"));
		return wrap(rule, "pruebaLazo");
	}

	/** A backend status matched by an error handler, or not. */
	private static UpdateRequestWrapper errorRule() {
		EndpointRule rule = new EndpointRule();
		rule.setUriTemplate("/falla/{status}");
		rule.setMethod("GET");
		// For /falla/404, segment 2 is 404, which becomes the backend path /status/404.
		rule.addVariable(new Variable(1, "2", "path"));
		Execution execution = new Execution(rule, backendUrl + "/status/${status}");
		execution.addParameter(new Parameter(1, "status"));
		execution.addVariable(new Variable(2, "$.error"));
		// A backend 404 becomes 409, with the description built from $.error of the error body:
		// "No existe: detalle". Other statuses, such as 503, have no handler.
		ErrorHandler handler = new ErrorHandler();
		handler.setInStatus(Status.NOT_FOUND);
		handler.setOutStatus(Status.CONFLICT);
		handler.setOutDescription("No existe: $error");
		handler.addDescriptionParameter(new Parameter(2, "error"));
		execution.addErrorHandlers(handler);
		rule.addNextExecution(execution);
		return wrap(rule, "pruebaFalla");
	}

	/** A binary (octet-stream) backend reply passed through as it is. */
	private static UpdateRequestWrapper binaryRule() {
		EndpointRule rule = new EndpointRule();
		rule.setUriTemplate("/binario");
		rule.setMethod("GET");
		Execution execution = new Execution(rule, backendUrl + "/binario");
		execution.setAccept("application/octet-stream");
		rule.addNextExecution(execution);
		// A null body template plus an octet-stream Content-Type lets the backend's bytes go out
		// as they came.
		rule.getOutput().setBodyTemplate(null);
		rule.getOutput().getHeaderTemplate().put("Content-Type", "application/octet-stream");
		return wrap(rule, "pruebaBinario");
	}

	/** A built-in rule with its backends moved to this test's; answers the path its template asks for. */
	private static String local(UpdateRequestWrapper builtIn) {
		// Replaces only the scheme-and-host prefix of each execution's template with backendUrl,
		// keeping path and query. The built-in rule's calls then land on the recording backend.
		for (ParallelExecution step : builtIn.getRule().getSerializedExecutions()) {
			for (Execution execution : step.getExecutions()) {
				execution.setUriTemplate(execution.getUriTemplate().replaceFirst("^http://[^/]+", backendUrl));
			}
		}
		context.getBean("apismg", CamelContext.class).createProducerTemplate().requestBody("direct-vm:apirules.addRule", builtIn);
		// {nacimiento} becomes 19800131, and each other {name} placeholder becomes its own name,
		// so /x/{key} is requested as /v0/x/key.
		return "/v0/" + builtIn.getRule().getUriTemplate().replaceFirst("^/", "").replace("{nacimiento}", "19800131")
				.replaceAll("\\{(\\w+)\\}", "$1");
	}

	@Test
	public void builtInRulesAnswerTheirTemplates() throws Exception {
		// /v0/test and /v0/testtest are served without being added by this class.
		String test = (String) call("GET", "/v0/test", null, null)[1];
		assertTrue(test, test.startsWith("{\"store\":{\"book\":["));
		Object[] testTest = call("GET", "/v0/testtest", null, null);
		assertEquals(200, testTest[0]);
		assertTrue((String) testTest[1], ((String) testTest[1]).matches("\\{\"libros\":\\[\\{\"title\":.*\\}\\]\\}"));
	}

	@Test
	public void builtInRulesSendTheRequestValuesToTheirBackends() throws Exception {
		// Only what reaches the backend is asserted afterwards; the replies of these calls are
		// ignored.
		call("GET", local(MockImagenes.buildImagesExtGetFullParameter()), null, null);
		call("GET", local(MockLaboratorios.buildLabGet()), null, null);
		call("GET", local(MockSOLR.buildCentro("Odontologia", "Odontologia%20general")), null, null);
		call("GET", local(MockTramites.buildGetTramitesWeb()), null, null);
		call("GET", local(MockTramites.buildTramitesAbiertosPorAfi()), null, null);
		String calls = CALLS.toString();
		// The 19800131 put in the path reaches the backend as 31-01-1980.
		assertTrue(calls, calls.contains("<fecha-nacimiento>31-01-1980</fecha-nacimiento>"));
		assertTrue(calls, calls.contains("<DOC>documento</DOC>"));
		assertTrue(calls, calls.contains("select?wt=json&q=*:*&") && calls.contains("&fq=carti:%22CLE%22&"));
		assertTrue(calls, calls.contains("/autorizaciones/compuestas/key/contra "));
		assertTrue(calls, calls.contains("/tramites/key/contra/inte?dias=90 "));
	}

	@Test
	public void binaryRepliesPassUnchanged() throws Exception {
		// Reads raw bytes straight from the connection, since HttpCalls.read would decode them as
		// UTF-8 text.
		try (InputStream in = new URL(HttpCalls.BASE + "/api-smg/v0/binario").openStream()) {
			assertEquals(0xF1, in.read());
			assertEquals(-1, in.read());
		}
	}

	@Test
	public void variablesReachTheBackendAndTheReply() throws Exception {
		// Carries path value A1, matrix value tipo=T2, query q=Q3, header X-Canal web and a JSON
		// body.
		Object[] reply = call("POST", "/v0/prueba/A1/datos;tipo=T2?q=Q3", "web",
				"{\"nombre\":\"Ana\",\"fecha\":\"2021-03-05\"}");
		assertEquals("{\"valor\":\"v-77\",\"codigo\":\"77\",\"charset\":\"UTF-8\"}", reply[1]);
		assertEquals(CALLS.toString(), 2, CALLS.size());
		assertEquals("POST /uno/A1?q=Q3&tipo=T2 canal=web cte=K1 {\"nombre\":\"Ana\",\"fecha\":\"05/03/2021\"}", CALLS.get(0));
		assertEquals("GET /tres/77 canal=null cte=null ", CALLS.get(1));
	}

	@Test
	public void failedConstraintAnswersItsStatusAndMessage() throws Exception {
		// A failed constraint stops the rule before any backend call, so CALLS stays empty.
		Object[] reply = call("POST", "/v0/prueba/A1/datos", "web", "{\"nombre\":\"nadie\",\"fecha\":\"2021-03-05\"}");
		assertEquals(403, reply[0]);
		assertTrue((String) reply[1], ((String) reply[1]).contains("\"message\":\"Prohibido\""));
		// sin la variable obligatoria la restricción tampoco se cumple
		assertEquals(403, call("POST", "/v0/prueba/A1/datos", "web", "{\"fecha\":\"2021-03-05\"}")[0]);
		assertTrue(CALLS.isEmpty());
	}

	@Test
	public void loopStopsAtItsMaxOrAtItsCut() throws Exception {
		// hasta=9 never triggers the cut, so the loop stops at its maximum of four backend calls.
		assertEquals("0,1,2,3,", call("GET", "/v0/lazo?hasta=9", null, null)[1]);
		assertEquals(4, CALLS.size());
		CALLS.clear();
		assertEquals("0,1,,,", call("GET", "/v0/lazo?hasta=1", null, null)[1]);
		assertEquals(2, CALLS.size());
	}

	@Test
	public void backendErrorsAnswerTheHandlerOrTheirOwnStatus() throws Exception {
		Object[] handled = call("GET", "/v0/falla/404", null, null);
		assertEquals(409, handled[0]);
		assertTrue((String) handled[1], ((String) handled[1]).contains("\"message\":\"No existe: detalle\""));
		// No handler matches 503, so the backend's own status is the reply.
		assertEquals(503, call("GET", "/v0/falla/503", null, null)[0]);
	}

	@Test
	public void requestErrorsAnswerJsonErrors() throws Exception {
		// There is no rule under v1, so the reply is 404 with a JSON error body.
		Object[] unknown = call("GET", "/v1/lazo", null, null);
		assertEquals(404, unknown[0]);
		assertTrue((String) unknown[1], ((String) unknown[1]).startsWith("{\"status\":404,"));
		// A truncated JSON body answers 400 before any execution runs.
		assertEquals(400, call("POST", "/v0/prueba/A1/datos", null, "{\"nombre\":")[0]);
	}
}
