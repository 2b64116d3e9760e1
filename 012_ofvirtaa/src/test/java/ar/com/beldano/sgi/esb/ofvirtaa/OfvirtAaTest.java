package ar.com.beldano.sgi.esb.ofvirtaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import ar.com.beldano.sgi.esb.stubs.StubServer;

/**
 * Login y renovación de Oficina Virtual (012) por HTTP, con su XML real, el de 007 (canal, entidad y
 * rol que los une se crean por su API) y el login LDAP SGI de stubs.
 */
public class OfvirtAaTest {

    static {
        // Set in a static block so the property exists before @BeforeClass creates the contexts.
        System.setProperty("db.url", "jdbc:h2:mem:ofvirtaa;DB_CLOSE_DELAY=-1");
    }

    private static final String HOST = "http://localhost:" + System.getProperty("http.port", "9191");
    /**
     * One hour in milliseconds; exp is epoch milliseconds, so it must fall between antes +
     * TOKEN_TERM and now + TOKEN_TERM.
     */
    private static final long TOKEN_TERM = 3600000L;
    private static HttpServer stubs;
    private static ClassPathXmlApplicationContext spring;
    /**
     * Zero means the data is not yet created; it is static because JUnit builds a new instance for
     * each test.
     */
    private static long entidad;

    @BeforeClass
    public static void start() throws Exception {
        stubs = StubServer.start(Integer.getInteger("stubs.port", 9199));
        spring = new ClassPathXmlApplicationContext("META-INF/spring/007_entidadexternaadm.xml", "META-INF/spring/012_ofvirtaa.xml");
    }

    @AfterClass
    public static void stop() {
        spring.close();
        stubs.stop(0);
    }

    /** POST (JSON con comillas simples), comprueba el código HTTP y devuelve el cuerpo. */
    private static JsonNode post(String path, String body, String authorization, int expected) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Accept", "application/json");
        c.setRequestProperty("Content-Type", "application/json");
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertEquals(path + " " + text, expected, status);
        return new ObjectMapper().readTree(text);
    }

    private static void alta(String path, String body) throws Exception {
        post("/entidadexternaadm" + path, body, null, 201);
    }

    private JdbcTemplate db() {
        return new JdbcTemplate(spring.getBean("dataSource", DataSource.class));
    }

    /** Canal OV-KEY y la entidad que comparte un rol con él (otra entidad antes, así los ids difieren). */
    private synchronized void datos() throws Exception {
        // The data is created once per run; after that entidad is nonzero.
        if (entidad != 0) {
            return;
        }
        JdbcTemplate db = db();
        // Created first so the entity id differs from the channel id, and the check on the renewed
        // token can tell which one it holds.
        alta("/entidades/smg", "{'nombre':'Otra'}");
        alta("/entidades/smg", "{'nombre':'Seguros'}");
        alta("/canales", "{'nombre':'OV','apikey':'OV-KEY'}");
        alta("/roles", "{'nombre':'OV'}");
        entidad = db.queryForObject("SELECT id FROM entidad WHERE nombre = 'Seguros'", Long.class);
        long canal = db.queryForObject("SELECT id FROM canal WHERE apikey = 'OV-KEY'", Long.class);
        long rol = db.queryForObject("SELECT id FROM rol WHERE nombre = 'OV'", Long.class);
        assertNotEquals(canal, entidad);
        // The entity and the channel share the OV role, which is what lets OV-KEY logins resolve
        // the entity.
        alta("/entidades/" + entidad + "/permisos/OV", "{'idEntidad':" + entidad + ",'claveNegocio':'OV','idRol':" + rol + "}");
        alta("/canales/" + canal + "/permisos", "{'idCanal':" + canal + ",'idRol':" + rol + "}");
    }

    private JsonNode login(String usuario, String secret, String canal, int expected) throws Exception {
        datos();
        return post("/ofvirtaa/authOficinaVirtual", "{'usuarioSeguros':'" + usuario + "','secret':'" + secret + "','canal':'" + canal + "'}", null, expected);
    }

    /** Usuario conocido: token hexa, vencimiento y etapa 1 registrada; también con un secreto más corto que su nombre. */
    @Test
    public void login() throws Exception {
        long antes = System.currentTimeMillis();
        JsonNode r = login("seguros1", "secreto-de-seguros1", "OV-KEY", 200);
        // Uppercase hex, at least 64 characters.
        assertTrue(r.toString(), r.get("token").asText().matches("[0-9A-F]{64,}"));
        long exp = r.get("exp").asLong();
        assertTrue(exp >= antes + TOKEN_TERM && exp <= System.currentTimeMillis() + TOKEN_TERM);
        assertEquals("jperez", r.get("usrLoginName").asText());
        assertTrue(db().queryForObject("SELECT COUNT(*) FROM ofvirtaa WHERE etapa_id = 1", Integer.class) > 0);
        // This secret is shorter than the user name, a separate login case.
        assertEquals("mgomez", login("productor22", "abc", "OV-KEY", 200).get("usrLoginName").asText());
    }

    /** Usuario desconocido o secreto errado: error de login 401; apikey sin canal: error inesperado 500. */
    @Test
    public void loginRechazado() throws Exception {
        assertEquals("401", login("nadie", "secreto-de-seguros1", "OV-KEY", 401).get("errNumber").asText());
        assertTrue(login("seguros1", "secreto-de-seguros", "OV-KEY", 401).get("errMessage").asText().contains("incorrecto"));
        // An unknown apikey is not a login error: it answers 500 with the message under data.
        assertEquals("Ha ocurrido un error inesperado", login("seguros1", "secreto-de-seguros1", "NO-KEY", 500).get("data").get("userMessage").asText());
    }

    /** Un token del login vuelve renovado: vence una vigencia después de ahora, con la entidad del canal en su clave. */
    @Test
    public void renovacion() throws Exception {
        JsonNode l = login("seguros1", "secreto-de-seguros1", "OV-KEY", 200);
        // A few milliseconds make the renewed exp strictly greater than the login exp.
        Thread.sleep(5);
        JsonNode r = post("/ofvirtaa/decryptGenericToken", "", "Bearer " + l.get("token").asText(), 200);
        assertTrue(r.get("token").asText().matches("[0-9A-F]{64,}"));
        long exp = r.get("exp").asLong();
        assertTrue(r.toString(), exp > l.get("exp").asLong() && exp <= System.currentTimeMillis() + TOKEN_TERM);
        assertEquals("jperez", r.get("contra").asText());
        assertEquals("OV-KEY", r.get("smg-canal").asText());
        // The key holds U+00AD soft hyphens between its words; it must match them exactly.
        assertEquals(entidad, r.get("smg\u00ADent\u00ADasoc\u00ADkey").asLong());
    }

    /** Un token que no es hexa, o que no es de este servicio: error de token 500. */
    @Test
    public void renovacionRechazada() throws Exception {
        // ZZZ is not hex. 41424344 is valid hex but not a token of this service, so it fails later
        // with InvalidTokenException.
        assertTrue(post("/ofvirtaa/decryptGenericToken", "", "Bearer ZZZ", 500).get("error").asText().contains("hexBinary"));
        assertTrue(post("/ofvirtaa/decryptGenericToken", "", "Bearer 41424344", 500).get("error").asText().contains("InvalidTokenException"));
    }
}
