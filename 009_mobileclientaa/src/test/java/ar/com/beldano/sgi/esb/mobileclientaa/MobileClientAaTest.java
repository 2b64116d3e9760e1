/*
 * Tests the 009 module end to end over HTTP. A class-level setup starts the StubServer, loads the
 * 009 Spring XML, creates the 007 and 006 schemas in an in-memory H2 database, and seeds one
 * entity, two channels and three users. Each test posts single-quoted JSON through call, which
 * checks the status and parses the body. Tokens are checked by decrypting them with secretToken
 * and reading the JWS payload, or by comparing them with the row stored per device in user_device.
 * Tests share the static context, database and last connection, and each device-bound test uses
 * its own device id.
 */
package ar.com.beldano.sgi.esb.mobileclientaa;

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
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.sun.net.httpserver.HttpServer;

import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoAESUtil;
import ar.com.beldano.sgi.esb.stubs.StubServer;

/**
 * Los trabajos de 009 por HTTP, con su XML, los stand-ins (login web, portal de afiliados,
 * megacuenta) en el mismo proceso y una base H2 en memoria con las tablas de 007 y de 006. Los
 * usuarios de 007 se cargan por SQL como los guarda el servicio de administración (007 depende de
 * 009, así que sus rutas no pueden cargarse aquí).
 */
public class MobileClientAaTest {

	/**
	 * Base URL built from the http.port system property, 9191 by default; every test path is
	 * appended to it.
	 */
	private static final String HOST = "http://localhost:" + System.getProperty("http.port", "9191") + "/mobileclientaa";
	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Affiliate login body with three %s slots in order: documento, password, deviceid. call turns
	 * its single quotes into double quotes, so the literal needs no escaping.
	 */
	private static final String CLIENTE = "{'tipodoc':'DNI','documento':'%s','password':'%s','canal':'K-APP',"
			+ "'device':{'deviceid':'%s','messagingid':'m1','nombre':'Tel','bloqueado':true,'recordar':true}}";

	private static ClassPathXmlApplicationContext context;
	private static HttpServer stubs;
	private static JdbcTemplate db;
	private static String secretToken;
	/**
	 * Connection of the most recent call, kept so a test can read response headers such as Expires
	 * or securityRule; the next call overwrites it, so headers must be read before then.
	 */
	private static HttpURLConnection last;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the Spring context is created so any placeholder for db.url resolves to it;
		// DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive between connections, so the
		// schema and seed rows persist.
		System.setProperty("db.url", "jdbc:h2:mem:mobile;DB_CLOSE_DELAY=-1");
		// Started before the context so the routes can reach it from their first request; the port
		// comes from stubs.port, 9199 by default.
		stubs = StubServer.start(Integer.getInteger("stubs.port", 9199));
		context = new ClassPathXmlApplicationContext("META-INF/spring/009_mobileclientaa.xml");
		DataSource ds = context.getBean("dataSource", DataSource.class);
		// Relative file paths into the sibling modules, so the tests only find the schemas when
		// run with this module's directory as the working directory.
		new ResourceDatabasePopulator(new FileSystemResource("../007_entidadexternaadm/src/main/resources/sql/007_entidadexternaadm-schema.sql"),
				new FileSystemResource("../006_entidadexternaaa/src/main/resources/sql/006_entidadexternaaa-schema.sql")).execute(ds);
		db = new JdbcTemplate(ds);
		CamelContext camel = context.getBean("mobile", CamelContext.class);
		// Both secrets come from the Camel context's properties, so the test encrypts passwords
		// and decrypts and signs tokens with the same keys the routes use.
		secretToken = camel.resolvePropertyPlaceholders("{{secretToken}}");
		String secretKey = camel.resolvePropertyPlaceholders("{{secretKey}}");
		db.update("INSERT INTO entidad (id, nombre) VALUES (1, 'Beldano')");
		db.update("INSERT INTO canal (id, nombre, apikey) VALUES (1, 'App', 'K-APP'), (2, 'Ent', 'K-ENT')");
		// Each row is login, plain password and channel id; ana and beto get channel 2 (K-ENT),
		// matching the K-ENT requests in the login and password-change tests.
		for (String[] u : new String[][] { { "userWebClient", "tecnico", "1" }, { "ana", "secreto", "2" }, { "beto", "vieja", "2" } }) {
			// The password is Base64-encoded before encryption (for example "secreto" becomes
			// "c2VjcmV0bw=="), the same form the login bodies send in usrPassword.
			db.update("INSERT INTO usuario (login_name, password, nombre) VALUES (?, ?, ?)", u[0], AESEncryptorHelper.encrypt(secretKey, b64(u[1])), u[0]);
			db.update("INSERT INTO usuario_canal (login_name, id_canal) VALUES (?, ?)", u[0], Long.valueOf(u[2]));
			db.update("INSERT INTO usuario_entidad (id_entidad, clave_negocio, login_name) VALUES (1, 'CN', ?)", u[0]);
		}
	}

	@AfterClass
	public static void stop() {
		context.close();
		stubs.stop(0);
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
		// Without a body the connection keeps HttpURLConnection's default GET method, which is how
		// /authRefresh is called.
		if (body != null) {
			last.setRequestMethod("POST");
			last.setDoOutput(true);
			last.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = last.getOutputStream()) {
				// Every single quote becomes a double quote, so a value containing an apostrophe
				// cannot be sent through this helper.
				out.write(body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = last.getResponseCode();
		// For a 4xx or 5xx status getInputStream throws, so the body is read from the error stream
		// instead.
		InputStream in = status < 400 ? last.getInputStream() : last.getErrorStream();
		// The \A delimiter makes the whole stream a single token; an empty body gives the empty
		// string rather than an exception.
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = sc.hasNext() ? sc.next() : "";
		// The assertion message carries the path and the response body, so a wrong status shows
		// what the server answered.
		assertEquals(path + " " + text, expected, status);
		return JSON.readTree(text);
	}

	/** El error de un rechazo (ErrorLoginResponse, o el data de la respuesta de error del token). */
	private static String error(String path, String token, String body, int expected) throws Exception {
		JsonNode answer = call(path, token, body, expected);
		// Rejections come in two shapes: errNumber at the top level or inside a data wrapper; both
		// are read here.
		return (answer.has("data") ? answer.get("data") : answer).get("errNumber").asText();
	}

	private static JsonNode claims(String token) throws Exception {
		// Decrypts with secretToken to get the compact JWS and reads its payload without checking
		// the signature.
		return JSON.readTree(JWSObject.parse(new CryptoAESUtil().decrypt(secretToken, token)).getPayload().toString());
	}

	private static String sign(JsonNode claims) throws Exception {
		// Inverse of claims: signs the payload with HS256 using secretToken's UTF-8 bytes as the
		// MAC key, then encrypts the result, so tests can build tokens with altered claims.
		JWSObject jws = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(claims.toString()));
		jws.sign(new MACSigner(secretToken.getBytes(StandardCharsets.UTF_8)));
		return new CryptoAESUtil().encrypt(secretToken, jws.serialize());
	}

	private static String storedToken(String deviceid) {
		// queryForObject throws if the device has no row or more than one, so this also checks
		// that exactly one row exists.
		return db.queryForObject("SELECT token FROM user_device WHERE deviceid = ?", String.class, deviceid);
	}

	private static String cliente(String documento, String password, String deviceid) {
		return String.format(CLIENTE, documento, password, deviceid);
	}

	@Test
	public void loginDelAfiliadoConSuDispositivo() throws Exception {
		JsonNode data = call("/authLoginClient", null, cliente("30111222", "clave1", "d-1"), 200).get("data");
		assertEquals("Juan", data.at("/user/nombre").asText());
		assertEquals("1234567", data.at("/user/contra").asText());
		// The Expires header is parsed as RFC 1123 and formatted as yyyyMMddHHmmss in the JVM's
		// default time zone; it must equal the exp in the body and in the token.
		Date expires = Date.from(ZonedDateTime.parse(last.getHeaderField("Expires"), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());
		assertEquals(data.get("exp").asText(), new SimpleDateFormat("yyyyMMddHHmmss").format(expires));
		String token = data.get("token").asText();
		assertEquals(token, storedToken("d-1"));
		JsonNode claims = claims(token);
		assertEquals(data.get("exp").asText(), claims.get("exp").asText());
		assertEquals("11", claims.get("id_user").asText());

		// rechazos: el login web (webExceptionHandler), y el portal: sin afiliación, de baja, con alta futura
		assertEquals("1000", error("/authLoginClient", null, cliente("30111222", "mala", "d-1"), 401));
		assertEquals("1010", error("/authLoginClient", null, cliente("27000111", "clave3", "d-1"), 403));
		assertEquals("1011", error("/authLoginClient", null, cliente("26000222", "clave4", "d-1"), 403));
		JsonNode futura = call("/authLoginClient", null, cliente("25000333", "clave5", "d-1"), 403);
		assertEquals("1012", futura.get("errNumber").asText());
		assertEquals("20990101", futura.at("/errInfo/fechaAlta").asText());
		// dos altas futuras, una sin fecha de ingreso; una afiliación vigente con la fecha de baja vacía
		assertEquals("20990101", call("/authLoginClient", null, cliente("24000444", "clave6", "d-1"), 403).at("/errInfo/fechaAlta").asText());
		// This affiliation has an empty end date and still logs in, returning its own contra.
		assertEquals("5555555", call("/authLoginClient", null, cliente("23000555", "clave7", "d-1"), 200).at("/data/user/contra").asText());
		// Valid credentials sent with the K-ENT apikey are rejected with 1000, the same code as a
		// wrong password.
		assertEquals("1000", error("/authLoginClient", null, cliente("30111222", "clave1", "d-1").replace("K-APP", "K-ENT"), 401));
	}

	@Test
	public void loginGenericoDelAfiliadoConSuMegacuenta() throws Exception {
		// The generic login names the channel in apiKey instead of canal and uses device g-1 with
		// recordar false.
		String login = "{'apiKey':'K-APP','tipodoc':'DNI','documento':'%s','password':'%s','device':{'deviceid':'g-1','bloqueado':true,'recordar':false}}";
		JsonNode data = call("/mobileClientAa", null, String.format(login, "28999888", "clave2"), 200).get("data");
		assertEquals(5001, data.at("/modelEspecifico/idMegacuenta").asInt());
		assertTrue(data.at("/seguridad/prepagaAsociada").asBoolean());
		// The security block repeats the token expiry in appFechaExpiracion.
		assertEquals(data.get("exp").asText(), data.at("/seguridad/appFechaExpiracion").asText());
		String token = data.get("token").asText();
		assertEquals(token, storedToken("g-1"));
		JsonNode me = claims(token).get("me");
		assertEquals("19900305", me.get("nacimiento").asText());
		assertEquals("210", me.get("prepaga").asText());
		// sin prepaga no hay megacuenta; la afiliación de baja no se pide (incluirbajas N)
		JsonNode juan = call("/mobileClientAa", null, String.format(login, "30111222", "clave1"), 200).get("data");
		// Without a prepaga the modelEspecifico has no idMegacuenta at all, not a null value.
		assertTrue(juan.at("/modelEspecifico/idMegacuenta").isMissingNode());
		assertEquals("1010", error("/mobileClientAa", null, String.format(login, "26000222", "clave4"), 403));
		assertEquals("1000", error("/mobileClientAa", null, String.format(login, "28999888", "mala"), 401));

		// el refresh renueva el modelo
		String renovado = call("/authRefresh", token, null, 200).at("/data/token").asText();
		assertEquals("Maria", claims(renovado).at("/me/nombre").asText());
	}

	@Test
	public void loginDeUnUsuarioDeEntidad() throws Exception {
		JsonNode answer = call("/authLogin", null, "{'usrLoginName':'" + b64("ana") + "','usrPassword':'" + b64("secreto") + "','canal':'K-ENT'}", 200);
		assertTrue(answer.get("responseTime").asLong() < 60000);
		String token = answer.at("/data/token").asText();
		assertEquals("ana", claims(token).get("sub").asText());
		assertEquals("K-ENT", claims(token).get("smg-canal").asText());
		assertEquals("1000", error("/authLogin", null, "{'usrLoginName':'" + b64("ana") + "','usrPassword':'" + b64("otra") + "','canal':'K-ENT'}", 401));
	}

	@Test
	public void refreshConElTokenYConElDispositivo() throws Exception {
		String t1 = call("/authLoginClient", null, cliente("30111222", "clave1", "d-3"), 200).at("/data/token").asText();
		// Without this pause, iat and exp in whole seconds could match t1, t2 could equal t1, and
		// assertNotEquals would fail.
		Thread.sleep(1000); // iat y exp van en segundos
		String refresh = "{'canal':'K-APP','device':{'deviceid':'d-3','bloqueado':%s}}";
		String t2 = call("/authRefreshPost", t1, String.format(refresh, true), 200).at("/data/token").asText();
		assertNotEquals(t1, t2);
		assertEquals(t2, storedToken("d-3"));
		assertEquals("1234567", claims(t2).get("contra").asText());
		String t3 = call("/authRefreshClientPost", t2, String.format(refresh, true), 200).at("/data/token").asText();
		Thread.sleep(1000);
		String t4 = call("/authRefresh", t3, null, 200).at("/data/token").asText();
		assertEquals(t4, storedToken("d-3"));
		// userdevice_id stays the same across the three refreshes, so refreshing updates the
		// device row instead of creating one.
		assertEquals(claims(t1).get("userdevice_id").asInt(), claims(t4).get("userdevice_id").asInt());

		// el token anterior ya no es el del dispositivo; uno alterado no se desencripta; uno vencido
		assertEquals("107", error("/authRefreshPost", t1, String.format(refresh, true), 401));
		String sinDispositivo = call("/authLogin", null, "{'usrLoginName':'" + b64("ana") + "','usrPassword':'" + b64("secreto") + "','canal':'K-ENT'}", 200).at("/data/token").asText();
		assertEquals("107", error("/authRefreshClientPost", sinDispositivo, String.format(refresh, true), 401));
		// Changing character 20 to B when it is A, otherwise to A, always yields a different
		// token.
		assertEquals("107", error("/authRefresh", t4.substring(0, 20) + (t4.charAt(20) == 'A' ? 'B' : 'A') + t4.substring(21), null, 401));
		// The token is signed correctly but its exp is in the past; storing it for d-3 means it
		// differs from a valid token only in its expiry.
		String vencido = sign(((ObjectNode) claims(t4)).put("exp", "20200101000000"));
		db.update("UPDATE user_device SET token = ? WHERE deviceid = 'd-3'", vencido);
		assertEquals("107", error("/authRefresh", vencido, null, 401));
		// con el dispositivo: sin bloqueo, o recordado hace más de 30 días
		db.update("UPDATE user_device SET token = ? WHERE deviceid = 'd-3'", t4);
		// Refreshing with bloqueado false is rejected with 110 and HTTP 400, not 401.
		assertEquals("110", error("/authRefreshClientPost", t4, String.format(refresh, false), 400));
		// The device is moved 31 days back, past the 30-day limit for remembering a device.
		db.update("UPDATE user_device SET fecha_alta = DATEADD('DAY', -31, CURRENT_TIMESTAMP) WHERE deviceid = 'd-3'");
		JsonNode vencida = call("/authRefreshPost", t4, String.format(refresh, true), 400).get("data");
		assertTrue(vencida.get("errMessage").asText().startsWith("El tiempo maximo para recordar"));
	}

	@Test
	public void cambioDePassword() throws Exception {
		String cambio = "{'usrLoginName':'" + b64("beto") + "','usrPassword':'%s','newUsrPassword':'" + b64("nueva") + "','canal':'K-ENT'}";
		assertEquals("Password modificado", call("/authChangePass", null, String.format(cambio, b64("vieja")), 200).get("data").asText());
		String login = "{'usrLoginName':'" + b64("beto") + "','usrPassword':'%s','canal':'K-ENT'}";
		call("/authLogin", null, String.format(login, b64("nueva")), 200);
		assertEquals("1000", error("/authLogin", null, String.format(login, b64("vieja")), 401));
		// After the change the old password no longer matches, and authChangePass answers 1001.
		assertEquals("1001", error("/authChangePass", null, String.format(cambio, b64("vieja")), 401));
	}

	@Test
	public void validarAccesoConElTokenDelAfiliado() throws Exception {
		String token = call("/authLoginClient", null, cliente("30111222", "clave1", "d-5"), 200).at("/data/token").asText();
		String pedido = "{'metodo':'GET','path':'/api/x'}";
		// The response data echoes the request body, compared as parsed JSON.
		assertEquals(JSON.readTree(pedido.replace('\'', '"')), call("/authValidateAccess", token, pedido, 200).get("data"));
		// The securityRule header carries the token's contra, inte and id_user.
		assertEquals("rules;contra=1234567;inte=01;id_user=11", last.getHeaderField("securityRule"));
		assertEquals("107", error("/authValidateAccess", "AAC", pedido, 401)); // ni base64 válido
		// A request with no Authorization header gets the same 107 as a malformed token.
		assertEquals("107", error("/authValidateAccess", null, pedido, 401));
	}
}
