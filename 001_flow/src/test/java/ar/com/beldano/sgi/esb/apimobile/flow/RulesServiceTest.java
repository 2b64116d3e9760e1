/*
 * Starts the same Spring context on its own H2 database and drives the rules service at /api-rules
 * over HTTP. The API manager at /api-smg shows whether each change took effect. The methods run in
 * name order and share the database and the context, so each relies on what the earlier ones left.
 * a_ creates two saludo rules, b_ lists them, c_ adds a broken row and reloads, and d_ matches
 * uris against all three stored rules.
 */
package ar.com.beldano.sgi.esb.apimobile.flow;

import static ar.com.beldano.sgi.esb.apimobile.flow.HttpCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The rules service at /api-rules over HTTP, with the API manager that serves its rules; the steps
 * build on each other, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesServiceTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// A different database name from InboundFlowTest's apismg keeps the two classes' data
		// apart within one JVM.
		System.setProperty("db.url", "jdbc:h2:mem:apirules;DB_CLOSE_DELAY=-1");
		context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
		for (int i = 0; i < 100 && !Integer.valueOf(200).equals(call("GET", "/api-smg/v0/empty", null)[0]); i++) {
			Thread.sleep(200);
		}
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Builds the JSON with single quotes, then swaps them for double quotes. The rule answers
	 * {"hola":"<name>"} from path segment 2 under version v2 of channel mobile, and its stored
	 * name is the id plus __V2.
	 */
	private static String rule(String method, String id) {
		return ("{'channel':'mobile','channelType':'VERSION_SEGMENT','version':'v2','key':{'id':'" + id + "'},"
				+ "'rule':{'uriTemplate':'/saludo/{nombre}','method':'" + method + "','variables':[{'id':1,'type':'path','path':'2'}],"
				+ "'output':{'bodyTemplate':'{\\'hola\\':\\'$nombre\\'}','parameters':[{'variableId':1,'name':'nombre'}]}}}")
						.replace('\'', '"');
	}

	private static String text(String method, String path, String... headers) throws Exception {
		return (String) call(method, path, null, headers)[1];
	}

	/**
	 * Returns group 1 of the first match, and fails the test with the whole text when there is
	 * none.
	 */
	private static String first(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		assertTrue(text, matcher.find());
		return matcher.group(1);
	}

	@Test
	public void a_createdRuleIsStoredAndServed() throws Exception {
		Object[] created = call("POST", "/api-rules/rules", rule("GET", "saludo"));
		assertEquals(200, created[0]);
		assertTrue((String) created[1], ((String) created[1]).contains("\"ruleName\":\"saludo__V2\""));
		assertTrue((String) created[1], ((String) created[1]).contains("\"configJson\":\"{\\\"channel\\\":\\\"mobile\\\""));
		assertEquals(200, call("POST", "/api-rules/rules", rule("POST", "saludoPost"))[0]);
		assertEquals("{\"hola\":\"Ana\"}", text("GET", "/api-smg/v2/saludo/Ana"));
		// An empty body and a malformed body both answer 400.
		assertEquals(400, call("POST", "/api-rules/rules", "")[0]);
		Object[] broken = call("POST", "/api-rules/rules", "{roto");
		assertEquals(400, broken[0]);
		assertTrue((String) broken[1], ((String) broken[1]).contains("\"message\":\"Error al intentar parsear la regla.\""));
	}

	@Test
	public void b_storedRulesAreListedAndFound() throws Exception {
		String all = text("GET", "/api-rules/rules");
		assertTrue(all, all.contains("\"endpointName\":\"saludoPost__V2\"") && all.contains("\"config_json\":"));
		// The header mode: lg gives a listing without config_json.
		String light = text("GET", "/api-rules/rules", "mode", "lg");
		assertTrue(light, light.contains("\"endpointName\":\"saludo__V2\"") && !light.contains("config_json"));
		assertTrue(text("GET", "/api-rules/rules/mobile/saludo").contains("\"endpointName\":\"saludo__V2\""));
		assertFalse(text("GET", "/api-rules/rules/mobile/saludo").contains("saludoPost"));
		assertTrue(text("GET", "/api-rules/rules/mobile/saludo/2").contains("\"endpointName\":\"saludo__V2\""));
		// No rule has version 3, so the reply is an empty JSON array.
		assertEquals("[]", text("GET", "/api-rules/rules/mobile/saludo/3"));
	}

	@Test
	public void c_reloadLoadsStoredRulesAndLogsBrokenOnes() throws Exception {
		try (Connection connection = context.getBean("dataSource", DataSource.class).getConnection()) {
			// A row whose config_json cannot be parsed, inserted directly so the reload meets one
			// broken rule.
			connection.createStatement().executeUpdate("INSERT INTO api_rule (endpoint_name, channel_type, channel,"
					+ " rule_method, rule_uri, config_json) VALUES ('roto__V2', 'VERSION_SEGMENT', 'MOBILE', 'GET', '/roto', '{roto')");
		}
		// Clearing the cache answers "0" and drops saludo from the manager, so its GET answers 404
		// until the reload.
		assertEquals("0", text("DELETE", "/api-rules/cache"));
		assertEquals(404, call("GET", "/api-smg/v2/saludo/Ana", null)[0]);
		String end = text("POST", "/api-rules/reload");
		// The two saludo rules load and roto__V2 is counted as an error, ending at revision 3.
		assertTrue(end, end.contains("\"successRules\":2") && end.contains("\"errorRules\":1") && end.contains("\"finalRevision\":3"));
		assertEquals("{\"hola\":\"Ana\"}", text("GET", "/api-smg/v2/saludo/Ana"));
		assertEquals("3", text("GET", "/api-rules/revision"));
		String uris = text("GET", "/api-rules/uris");
		// Exactly two endpointKey entries, so the broken rule has no served uri.
		assertEquals(uris, 2, uris.split("endpointKey").length - 1);
		assertTrue(uris, uris.startsWith("[{\"channel\":\"MOBILE\",\"ruleUris\":[")
				&& uris.contains("{\"endpointKey\":{\"pk\":null,\"id\":\"saludo\"},\"version\":\"V2\",\"method\":\"GET\",\"uri\":\"saludo/{nombre}\"}")
				&& uris.contains("{\"endpointKey\":{\"pk\":null,\"id\":\"saludoPost\"},\"version\":\"V2\",\"method\":\"POST\",\"uri\":\"saludo/{nombre}\"}"));
		// The reload's ruleUpdateId finds its log. That log names roto__V2 with isBatch false, so
		// an onlyBatch=true query leaves it out.
		String id = first("\"ruleUpdateId\":(\\d+)", end);
		String log = text("GET", "/api-rules/logs/" + id);
		assertTrue(log, log.contains("\"isBatch\":false") && log.contains("\"errorEndpointName\":\"roto__V2\""));
		String node = first("\"idNode\":(\\d+)", log);
		// The wide date range holds any log written during the run.
		String range = "/api-rules/nodes/" + node + "/logs?from=2000/01/01&to=2100/01/01";
		assertTrue(text("GET", range).contains("\"id\":" + id + ","));
		assertFalse(text("GET", range + "&onlyBatch=true").contains("\"id\":" + id + ","));
	}

	@Test
	public void d_statusAndUriCheck() throws Exception {
		assertTrue(text("GET", "/api-rules/status/monitoring").contains("\"monitoring-cfg-mode\":\"local\""));
		assertTrue(text("GET", "/api-rules/status/otro").contains("\"handler\":\"not-found\""));
		// Matches the request against every stored template, /roto included. Only a match carries
		// pathParams.
		String check = text("GET", "/api-check/saludo/Ana?x=1");
		assertTrue(check, check.contains("{\"uriToMatch\":\"\\/saludo\\/{nombre}\",\"queryParams\":{\"x\":[\"1\"]},\"match\":\"true\",\"pathParams\":{\"nombre\":\"Ana\"}}"));
		assertTrue(check, check.contains("{\"uriToMatch\":\"\\/roto\",\"queryParams\":{\"x\":[\"1\"]},\"match\":\"false\"}"));
	}
}
