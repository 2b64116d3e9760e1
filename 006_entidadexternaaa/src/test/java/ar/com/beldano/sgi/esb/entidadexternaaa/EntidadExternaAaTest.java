/*
 * Boots the entity login service, its admin service and every login plug-in from their Spring XML
 * files in one context, against an in-memory H2 database and an HTTP stub server. start seeds an
 * entity, channels and three users through the admin service. Each test then calls the login,
 * refresh, password-change and access-validation services over HTTP and checks status codes,
 * errNumber values, user_device rows and token claims. The static last connection and status
 * belong to the most recent call, so a test reads them right after it.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.Scanner;

import javax.sql.DataSource;

import org.apache.camel.CamelContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.sun.net.httpserver.HttpServer;

import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.stubs.StubServer;

/**
 * Los trabajos de 006 y de sus plug-ins de login por HTTP, con el XML de 006, del servicio de
 * administración (007, que crea usuarios, canales y entidades) y de cada plug-in, los stand-ins en
 * el mismo proceso y una base H2 en memoria.
 */
public class EntidadExternaAaTest {

	/**
	 * Base URL of the services; the port comes from the http.port system property, 9191 when
	 * unset.
	 */
	private static final String HOST = "http://localhost:" + System.getProperty("http.port", "9191");
	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Each entry is an API key and a plug-in name joined by '='. The pair becomes a
	 * plugin.<apikey> system property, and the key also becomes a channel's name and API key.
	 */
	private static final String[] PLUGINS = { "K-ART=siniestrados", "K-DB=users", "K-LDAP=ldapaa", "K-OV=segurosov",
			"K-MS=mobileseguros", "K-PROD=ovproveedoresaa", "K-PROV=proveedoresaa", "K-CAP=recaptchaaa" };
	/**
	 * Client login body written with single quotes, which call turns into double quotes; %s takes
	 * the device id. bloqueado is true because refreshing a device needs it, and 109 comes back
	 * otherwise.
	 */
	private static final String CLIENTE = "{'tipodoc':'DNI','documento':'30111222','password':'clave1','canal':'K-WEB',"
			+ "'device':{'deviceid':'%s','messagingid':'m1','nombre':'Tel','bloqueado':true,'recordar':false}}";

	private static ClassPathXmlApplicationContext context;
	private static HttpServer stubs;
	private static JdbcTemplate db;
	private static String secretToken;
	private static int status;
	private static HttpURLConnection last;

	@BeforeClass
	public static void start() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// both URLs name the same H2 database eeaa inside this process.
		System.setProperty("db.url", "jdbc:h2:mem:eeaa;DB_CLOSE_DELAY=-1");
		// los usuarios de la base (005) no pueden fijar DB_CLOSE_DELAY al conectarse
		System.setProperty("database.url", "jdbc:h2:mem:eeaa");
		// Set before the Spring context is created below, so the properties already exist when it
		// starts.
		for (String plugin : PLUGINS) {
			System.setProperty("plugin." + plugin.split("=")[0], plugin.split("=")[1]);
		}
		stubs = StubServer.start(Integer.getInteger("stubs.port", 9199));
		String[] xml = { "006_entidadexternaaa", "007_entidadexternaadm", "004_siniestrados", "005_users", "008_ldapaa",
				"010_mobileseguros", "011_mobileseguros", "013_ovproveedoresaa", "014_proveedoresaa", "015_recaptchaaa" };
		for (int i = 0; i < xml.length; i++) {
			xml[i] = "META-INF/spring/" + xml[i] + ".xml";
		}
		context = new ClassPathXmlApplicationContext(xml);
		// Reaches the services' own dataSource bean, so tests can read and change user_device,
		// proveedor_web and recaptcha rows directly.
		db = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		// Resolved from the eeaa Camel context so the tests use the services' own value, both as
		// AES key and as HMAC key.
		secretToken = context.getBean("eeaa", CamelContext.class).resolvePropertyPlaceholders("{{secretToken}}");
		// Por el servicio de administración: la entidad, sus canales y sus usuarios (passwords en base64)
		call("/entidadexternaadm/entidades/smg", null, "{'nombre':'Beldano'}", 201);
		long entidad = call("/entidadexternaadm/entidades/smg?nombre=Beldano", null, null, 200).get("data").get(0).get("id").asLong();
		for (String plugin : PLUGINS) {
			canal(plugin.split("=")[0]);
		}
		// K-ENT and K-WEB are not in PLUGINS, so they serve only as channels for the users below.
		long ent = canal("K-ENT");
		long web = canal("K-WEB");
		// Three users on the entity: two log in by the K-ENT key and one by K-WEB; a test changes
		// the second one's password.
		usuario("ana", "secreto", ent, entidad);
		usuario("beto", "vieja", ent, entidad);
		usuario("userWebClient", "tecnico", web, entidad);
	}

	@AfterClass
	public static void stop() {
		context.close();
		stubs.stop(0);
	}

	private static long canal(String apikey) throws Exception {
		call("/entidadexternaadm/canales", null, "{'nombre':'" + apikey + "','apikey':'" + apikey + "'}", 201);
		return call("/entidadexternaadm/canales?nombre=" + apikey, null, null, 200).get("data").get(0).get("id").asLong();
	}

	/**
	 * Makes three admin calls per user, each expected to answer 201. They create the user with a
	 * base64 password, assign it to the channel, and assign it to the entity under business key
	 * CN.
	 */
	private static void usuario(String login, String password, long canal, long entidad) throws Exception {
		call("/entidadexternaadm/usuarios", null, "{'loginName':'" + login + "','password':'" + b64(password)
				+ "','nombre':'N" + login + "','apellido':'A','email':'" + login + "@x'}", 201);
		call("/entidadexternaadm/usuarios/" + login + "/canales", null, "{'loginName':'" + login + "','idCanal':" + canal + "}", 201);
		call("/entidadexternaadm/entidades/" + entidad + "/asignaciones/CN", null,
				"{'idEntidad':" + entidad + ",'claveNegocio':'CN','loginName':'" + login + "'}", 201);
	}

	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** POST (GET sin body) con JSON de comillas simples; comprueba el código y devuelve la respuesta. */
	private static JsonNode call(String path, String token, String body, int expected) throws Exception {
		last = (HttpURLConnection) new URL(HOST + path).openConnection();
		last.setRequestProperty("Accept", "application/json");
		if (token != null) {
			last.setRequestProperty("Authorization", "Bearer " + token);
		}
		if (body != null) {
			last.setRequestMethod("POST");
			last.setDoOutput(true);
			last.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = last.getOutputStream()) {
				// Single quotes become double quotes here, so a body value must not contain an
				// apostrophe.
				out.write(body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
			}
		}
		status = last.getResponseCode();
		// Responses of 400 and above are read from the error stream, since getInputStream throws
		// for them.
		InputStream in = status < 400 ? last.getInputStream() : last.getErrorStream();
		// The \A delimiter makes the whole stream one token; an empty body has no token and yields
		// an empty string.
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = sc.hasNext() ? sc.next() : "";
		assertEquals(path + " " + text, expected, status);
		return text.isEmpty() ? null : JSON.readTree(text);
	}

	/**
	 * Calls a service of the login API and returns only the data member of its answer.
	 */
	private static JsonNode aa(String service, String token, String body, int expected) throws Exception {
		return call("/entidadexternaaa/" + service, token, body, expected).get("data");
	}

	/** Los claims del token: desencriptado y de firma válida. */
	private static JsonNode claims(String token) throws Exception {
		// The token is an AES-encrypted compact JWS, so it is decrypted with secretToken first.
		// Its signature is then checked with the same secret's UTF-8 bytes.
		JWSObject jws = JWSObject.parse(new CryptoAESUtil().decrypt(secretToken, token));
		assertTrue(jws.verify(new com.nimbusds.jose.crypto.MACVerifier(secretToken.getBytes(StandardCharsets.UTF_8))));
		return JSON.readTree(jws.getPayload().toString());
	}

	private static String sign(JsonNode claims) throws Exception {
		// Reverses claims: an HS256 signature over the claims JSON, then AES encryption. A token
		// forged here passes decryption and signature checks, so the services' own expiry and
		// device checks decide.
		JWSObject jws = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(claims.toString()));
		jws.sign(new MACSigner(secretToken.getBytes(StandardCharsets.UTF_8)));
		return new CryptoAESUtil().encrypt(secretToken, jws.serialize());
	}

	private static String storedToken(String deviceid) {
		// Returns the token currently held by the device's user_device row; JdbcTemplate throws if
		// no row or more than one matches.
		return db.queryForObject("SELECT token FROM user_device WHERE deviceid = ?", String.class, deviceid);
	}

	private static String errNumber(JsonNode data) {
		return data.get("errNumber").asText();
	}

	@Test
	public void loginDeUnUsuarioDeLaEntidadPorElApiKeyDeSuCanal() throws Exception {
		// Expiry is one hour from login: exp must lie between 3,590,000 and 3,610,000 ms after
		// this instant, that is 3600 s give or take 10 s.
		long antes = System.currentTimeMillis();
		JsonNode data = aa("authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'ana','usrPassword':'secreto'}", 200);
		Date exp = new SimpleDateFormat("yyyyMMddHHmmss").parse(data.get("exp").asText());
		assertTrue(exp.getTime() > antes + 3590000 && exp.getTime() < antes + 3610000);
		assertEquals(exp, Date.from(ZonedDateTime.parse(last.getHeaderField("Expires"), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()));
		JsonNode claims = claims(data.get("token").asText());
		assertEquals("ana", claims.at("/me/usrLoginName").asText());
		assertEquals("K-ENT", claims.get("smg-canal").asText());
		assertEquals(data.get("exp").asText(), claims.get("exp").asText());

		// A wrong password answers 401 with errNumber 1000, the same as a right password on a
		// channel the user is not assigned to.
		JsonNode error = call("/entidadexternaaa/authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'ana','usrPassword':'otra'}", 401);
		assertEquals("1000", errNumber(error));
		// un usuario de otro canal tampoco entra
		assertEquals("1000", errNumber(call("/entidadexternaaa/authLogin", null,
				"{'apiKey':'K-WEB','usrLoginName':'ana','usrPassword':'secreto'}", 401)));
	}

	@Test
	public void loginDeClienteWebRegistraElDispositivoYGuardaElToken() throws Exception {
		// Client login registers the device; the user's name comes from the backend, since the
		// request carries none.
		JsonNode data = aa("authLoginClient", null, String.format(CLIENTE, "d-2"), 200);
		assertEquals("Juan", data.at("/user/nombre").asText());
		String token = data.get("token").asText();
		assertEquals(token, storedToken("d-2"));
		JsonNode claims = claims(token);
		assertEquals("1234567", claims.get("contra").asText());
		// The userdevice_id claim is the id of the device's row.
		assertEquals(db.queryForObject("SELECT id FROM user_device WHERE deviceid = 'd-2'", Integer.class).intValue(),
				claims.get("userdevice_id").asInt());

		JsonNode error = call("/entidadexternaaa/authLoginClient", null, String.format(CLIENTE, "d-2").replace("clave1", "mala"), 401);
		assertEquals("1000", errNumber(error));
	}

	@Test
	public void cambioDePasswordSoloDejaEntrarConLaNueva() throws Exception {
		// Login name and both passwords travel base64-encoded; %s takes the current password.
		String cambio = "{'usrLoginName':'" + b64("beto") + "','usrPassword':'%s','newUsrPassword':'" + b64("nueva") + "','canal':'K-ENT'}";
		assertEquals("Password modificado", aa("authChangePass", null, String.format(cambio, b64("vieja")), 200).asText());
		// After the change the old password fails and the new one logs in, and repeating the
		// change with the old password gives 1001.
		call("/entidadexternaaa/authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'beto','usrPassword':'vieja'}", 401);
		aa("authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'beto','usrPassword':'nueva'}", 200);
		assertEquals("1001", errNumber(call("/entidadexternaaa/authChangePass", null, String.format(cambio, b64("vieja")), 401)));
	}

	@Test
	public void refreshConDispositivoRenuevaElTokenDelLoginDeCliente() throws Exception {
		String refresh = "{'canal':'K-WEB','device':{'deviceid':'d-4','bloqueado':%s}}";
		String t1 = aa("authLoginClient", null, String.format(CLIENTE, "d-4"), 200).get("token").asText();
		Thread.sleep(1000); // iat y exp van en segundos
		// Refreshing with the client token stores a new token on the device that keeps the contra
		// claim.
		String t2 = aa("authRefreshClientPost", t1, String.format(refresh, true), 200).get("token").asText();
		assertNotEquals(t1, t2);
		assertEquals(t2, storedToken("d-4"));
		assertEquals("1234567", claims(t2).get("contra").asText());
		// authRefreshPost also accepts a device token, stores its result and keeps the subject.
		String t3 = aa("authRefreshPost", t2, String.format(refresh, true), 200).get("token").asText();
		assertEquals(t3, storedToken("d-4"));
		assertEquals(claims(t2).get("sub"), claims(t3).get("sub"));

		// el token anterior ya no es el del dispositivo; uno alterado no se desencripta
		assertEquals("107", errNumber(aa("authRefreshClientPost", t1, String.format(refresh, true), 401)));
		// t2 was replaced by t3, so it fails with 107 like t1.
		assertEquals("107", errNumber(aa("authRefreshPost", t2, String.format(refresh, true), 401)));
		String sinDispositivo = aa("authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'ana','usrPassword':'secreto'}", 200).get("token").asText();
		assertEquals("107", errNumber(aa("authRefreshPost", sinDispositivo, String.format(refresh, true), 401)));
		// Swaps the 21st character between A and B, so the text always changes and the token is
		// refused with 107.
		String alterado = t3.substring(0, 20) + (t3.charAt(20) == 'A' ? 'B' : 'A') + t3.substring(21);
		assertEquals("107", errNumber(aa("authRefreshPost", alterado, String.format(refresh, true), 401)));
		// un dispositivo sin bloqueo debe volver a autenticarse
		assertEquals("109", errNumber(aa("authRefreshClientPost", t3, String.format(refresh, false), 401)));
		// vencido: el último token del dispositivo (no asegurado), con exp pasado
		String vencido = sign(((ObjectNode) claims(t3)).put("exp", "20200101000000"));
		// Saved as the device's current token, so the refusal comes as 108 rather than the 107 a
		// stale token gets.
		db.update("UPDATE user_device SET token = ? WHERE deviceid = 'd-4'", vencido);
		assertEquals("108", errNumber(aa("authRefreshClientPost", vencido, String.format(refresh, true), 401)));
	}

	@Test
	public void refreshDeTokenGenericoPorElPluginQueLoEmitio() throws Exception {
		String login = "{'apiKey':'K-ART','tipodoc':'DNI','documento':'20333444','password':'art123','device':{'deviceid':'a-5','bloqueado':true}}";
		String t1 = aa("authLogin", null, login, 200).get("token").asText();
		assertEquals(t1, storedToken("a-5"));
		// Generic refresh keeps the me claim and replaces the stored token, after which t1 is
		// refused with 107.
		String t2 = aa("authRefresh", t1, "{}", 200).get("token").asText();
		assertEquals(claims(t1).get("me"), claims(t2).get("me"));
		assertEquals(t2, storedToken("a-5"));
		assertEquals("107", errNumber(aa("authRefresh", t1, "{}", 401)));

		String sinDispositivo = aa("authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'ana','usrPassword':'secreto'}", 200).get("token").asText();
		// Unlike authRefreshPost, authRefresh also renews a token without a device; a forged past
		// exp on it gives 108.
		assertEquals("ana", claims(aa("authRefresh", sinDispositivo, "{}", 200).get("token").asText()).at("/me/usrLoginName").asText());
		assertEquals("108", errNumber(aa("authRefresh", sign(((ObjectNode) claims(sinDispositivo)).put("exp", "20200101000000")), "{}", 401)));
	}

	@Test
	public void validarAccesoDevuelveElPedidoSiElTokenVale() throws Exception {
		String token = aa("authLogin", null, "{'apiKey':'K-ENT','usrLoginName':'ana','usrPassword':'secreto'}", 200).get("token").asText();
		String pedido = "{'metodo':'GET','path':'/api/x'}";
		JsonNode respuesta = call("/entidadexternaaa/authValidateAccess", token, pedido, 200);
		assertEquals(JSON.readTree(pedido.replace('\'', '"')), respuesta.get("data"));
		// responseTime must be under 60000, and the securityRule header must start with rules; and
		// name the logged user.
		assertTrue(respuesta.get("responseTime").asLong() < 60000);
		assertTrue(last.getHeaderField("securityRule").startsWith("rules;"));
		assertTrue(last.getHeaderField("securityRule").contains("usrLoginName=ana;"));
		assertEquals("107", errNumber(aa("authValidateAccess", token.substring(1), pedido, 401)));
		assertEquals("107", errNumber(aa("authValidateAccess", null, pedido, 401)));
	}

	@Test
	public void loginPorCadaPluginLlevaSuModeloYSuError() throws Exception {
		// The K-DB case logs in as a database user, so one is created in H2; the K-PROV and K-CAP
		// cases need the rows inserted below.
		db.update("CREATE USER IF NOT EXISTS dbuser PASSWORD 'dbpass'");
		db.update("INSERT INTO proveedor_web (id_usuario, email, password, cuit, cod_proveedor, id_proveedor, nombre_proveedor,"
				+ " nombre, primer_login) VALUES ('7', 'prov@x', 'pp', '30-1', 'C1', '9', 'Clinica Sur', 'Eva', 'N')");
		db.update("INSERT INTO recaptcha (api_key, secret_key) VALUES ('K-CAP', 'secreto-recaptcha-1')");
		// Columns: API key, login fields, JSON pointer into the claims, expected value there,
		// failing login fields, expected failure status and errNumber. K-CAP appears twice with
		// different responses, expecting 1010 and 1012.
		String[][] casos = {
				{ "K-ART", "'tipodoc':'DNI','documento':'20333444','password':'art123','device':{'deviceid':'a-7','bloqueado':true}",
						"/me/autenticacion/username", "DNI-20333444", "'tipodoc':'DNI','documento':'20333444','password':'x','device':{}", "401", "1000" },
				{ "K-DB", "'username':'dbuser','password':'dbpass'", "/me/autenticacion/username", "dbuser",
						"'username':'dbuser','password':'x'", "401", "1005" },
				{ "K-LDAP", "'username':'lgarcia','password':'ldap123'", "/me/userName", "lgarcia",
						"'username':'lgarcia','password':'x'", "401", "1006" },
				{ "K-OV", "'token':'seg-token-ana'", "/me/Identity/GivenName", "Ana", "'token':'x'", "401", "1007" },
				{ "K-MS", "'token':'seg-token-pablo'", "/me/autenticacion/UserName", "30-22222222-3", "'token':'x'", "401", "1007" },
				{ "K-PROD", "'token':'seg-token-ana'", "/me/cuitProductor", "20-11111111-2", "'token':'x'", "401", "1007" },
				{ "K-PROV", "'email':'prov@x','password':'pp'", "/me/razonSocial", "Clinica Sur", "'email':'prov@x','password':'x'", "401", "1008" },
				{ "K-CAP", "'recaptchaResponse':'captcha-1'", "/me/api_key", "K-CAP", "'recaptchaResponse':'captcha-1'", "403", "1010" },
				{ "K-CAP", "'recaptchaResponse':'captcha-2'", "/me/api_key", "K-CAP", "'recaptchaResponse':'otra'", "403", "1012" } };
		for (String[] caso : casos) {
			// Each case logs in and checks its claim. It then checks that a refresh through the
			// same plug-in keeps me, and that the failing login gets its status and errNumber; the
			// API key labels every assertion.
			String token = aa("authLogin", null, "{'apiKey':'" + caso[0] + "'," + caso[1] + "}", 200).get("token").asText();
			JsonNode claims = claims(token);
			assertEquals(caso[0], caso[3], claims.at(caso[2]).asText());
			// el refresh pasa por el mismo plug-in y conserva el modelo
			assertEquals(caso[0], claims.get("me"), claims(aa("authRefresh", token, "{}", 200).get("token").asText()).get("me"));
			JsonNode error = aa("authLogin", null, "{'apiKey':'" + caso[0] + "'," + caso[4] + "}", Integer.parseInt(caso[5]));
			assertEquals(caso[0], caso[6], errNumber(error));
		}
		// el nombre va literal al filtro LDAP: l* no es lgarcia
		assertEquals("1006", errNumber(aa("authLogin", null, "{'apiKey':'K-LDAP','username':'l*','password':'ldap123'}", 401)));
	}
}
