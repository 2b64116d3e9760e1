/*
 * Runs the administration module's real Spring context with its Camel routes and drives every
 * resource over plain HTTP, checking status codes and the JSON "data" field of each reply. `call`
 * is the single request path; the helpers `entidad`, `canal`, `rol` and `uri` create a row with
 * POST and then recover its generated id by filtering the list endpoint by name or path. Soft
 * delete and reactivation are checked for each resource through the `incluyeBajas` and
 * `reactivar?habilitar=1` endpoints. Password checks bypass the service, reading the column over
 * JDBC and comparing it with the value encrypted under the `secretKey` property.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.sql.DataSource;

import org.apache.camel.test.spring.CamelSpringTestSupport;
import org.junit.Test;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;

/**
 * Los trabajos del servicio de administración (007) por HTTP, con su XML real y una base H2 en
 * memoria. Cada prueba usa sus propios nombres, así comparten la base.
 */
public class EntidadExternaAdmTest extends CamelSpringTestSupport {

    static {
        // Runs in the static initializer so the property exists before `createApplicationContext`
        // builds the context. `DB_CLOSE_DELAY=-1` keeps the H2 in-memory database alive for the
        // whole JVM even when no connection is open, so data survives between requests.
        System.setProperty("db.url", "jdbc:h2:mem:eeadm;DB_CLOSE_DELAY=-1");
    }

    /**
     * Built once at class load: setting the `http.port` system property changes the target port,
     * otherwise 9191 is used.
     */
    private static final String BASE = "http://localhost:" + System.getProperty("http.port", "9191") + "/entidadexternaadm";

    @Override
    protected AbstractApplicationContext createApplicationContext() {
        // Loads the module's own XML definition from the classpath, so routes, processors and the
        // data source are the production ones.
        return new ClassPathXmlApplicationContext("META-INF/spring/007_entidadexternaadm.xml");
    }

    @Override
    public boolean isCreateCamelContextPerClass() {
        // One context for the whole class means all tests share routes and database rows; that is
        // why each test picks names no other test uses.
        return true;
    }

    /**
     * Lets JSON bodies be written without escaping, e.g. `{'nombre':'X'}` becomes
     * `{"nombre":"X"}`; any apostrophe inside a value is turned into a double quote as well.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }

    /** Llama al servicio (JSON con comillas simples), comprueba el código HTTP y devuelve data. */
    private JsonNode call(String method, String path, String body, int expected) throws Exception {
        // A fresh connection per call, so no headers or state carry over between requests.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        // A null body (GET and most DELETE calls) opens no output stream and sends no
        // Content-Type.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before `getResponseCode`, which completes the request and reads
            // the status.
            try (OutputStream out = c.getOutputStream()) {
                out.write(json(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // `getInputStream` throws for statuses of 400 and above, so error replies are read from
        // the error stream, which may be null.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // The `\A` delimiter makes the whole body a single token; an empty or missing body yields
        // no token, and text becomes "".
        Scanner sc = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        String text = sc.hasNext() ? sc.next() : "";
        // The message carries method, path and body, so a wrong status shows what the server
        // actually answered.
        assertEquals(method + " " + path + " " + text, expected, status);
        // An empty reply such as a 204 gives null; otherwise only the "data" member is returned,
        // which is null if the reply has none.
        return text.isEmpty() ? null : new ObjectMapper().readTree(text).get("data");
    }

    private JsonNode get(String path) throws Exception {
        return call("GET", path, null, 200);
    }

    /** userMessage y errorMessage de una respuesta de ResponseErrorProcessor. */
    private String error(String method, String path, String body) throws Exception {
        // Every error in this module is expected as HTTP 500 with both messages inside data;
        // joining them with " | " lets one `contains` check match either message.
        JsonNode data = call(method, path, body, 500);
        return data.get("userMessage").asText() + " | " + data.get("errorMessage").asText();
    }

    /**
     * Keeps the list order, which the ordering assertions such as "[RolEFe, RolEFc]" depend on.
     */
    private static List<String> values(JsonNode list, String field) {
        List<String> values = new ArrayList<>();
        list.forEach(n -> values.add(n.get(field).asText()));
        return values;
    }

    /**
     * Fails unless exactly one row matches. Name filters match partially (`nombre=EntUno` also
     * finds "EntUnoBis"), so names must not be prefixes of one another.
     */
    private long id(String listPath) throws Exception {
        JsonNode list = get(listPath);
        assertEquals(list.toString(), 1, list.size());
        return list.get(0).get("id").asLong();
    }

    /**
     * Entities are managed under `/entidades/smg`; the id comes from the list filtered by the
     * given name.
     */
    private long entidad(String nombre) throws Exception {
        call("POST", "/entidades/smg", "{'nombre':'" + nombre + "'}", 201);
        return id("/entidades/smg?nombre=" + nombre);
    }

    /**
     * Returns the generated id, not the apikey; route endpoints address a channel by its apikey
     * instead.
     */
    private long canal(String nombre, String apikey) throws Exception {
        call("POST", "/canales", "{'nombre':'" + nombre + "','apikey':'" + apikey + "'}", 201);
        return id("/canales?nombre=" + nombre);
    }

    /**
     * Creates the role without `esAmbito`, which is what lets the lookup by name alone find it.
     */
    private long rol(String nombre) throws Exception {
        call("POST", "/roles", "{'nombre':'" + nombre + "'}", 201);
        return id("/roles?nombre=" + nombre);
    }

    private long uri(String metodo, String path) throws Exception {
        // `ctxroot` is always "/api", and the id is looked up by path only.
        call("POST", "/uris", "{'metodo':'" + metodo + "','ctxroot':'/api','path':'" + path + "'}", 201);
        return id("/uris?path=" + path);
    }

    private void usuario(String loginName, String password) throws Exception {
        // Sends an empty `telefono`, which the `usuarios` test later expects back as null.
        call("POST", "/usuarios", "{'loginName':'" + loginName + "','password':'" + password + "','nombre':'N','telefono':''}", 201);
    }

    private String storedPassword(String loginName) {
        // Reads the raw column through the "dataSource" bean, because the service never returns
        // the password.
        return new JdbcTemplate(applicationContext.getBean("dataSource", DataSource.class))
                .queryForObject("SELECT password FROM usuario WHERE login_name = ?", String.class, loginName);
    }

    private String encrypted(String plain) throws Exception {
        // Comparing this with the stored column only works if encryption gives the same output for
        // the same key and text, which the password tests rely on.
        return AESEncryptorHelper.encrypt(context.resolvePropertyPlaceholders("{{secretKey}}"), plain);
    }

    @Test
    public void entidades() throws Exception {
        long id = entidad("EntUno");
        entidad("EntDos");
        // Compares the whole serialized node, so field order and the absence of extra fields are
        // part of the check.
        assertEquals(json("{'id':" + id + ",'nombre':'EntUno'}"), get("/entidades/smg/" + id).toString());
        call("PUT", "/entidades/smg/" + id, "{'nombre':'EntUnoBis'}", 200);
        assertEquals("EntUnoBis", get("/entidades/smg/" + id).get("nombre").asText());
        // DELETE is a soft delete: the row disappears from the normal list but is still returned
        // with `incluyeBajas=1`.
        call("DELETE", "/entidades/smg/" + id, null, 204);
        assertEquals(0, get("/entidades/smg?nombre=EntUno").size());
        assertEquals(1, get("/entidades/smg?nombre=EntUno&incluyeBajas=1").size());
        call("PUT", "/entidades/smg/" + id + "/reactivar?habilitar=1", null, 200);
        // The old name still finds the renamed "EntUnoBis" by partial match, and "EntDos" does not
        // match, so exactly one row proves reactivation kept the same id.
        assertEquals(id, id("/entidades/smg?nombre=EntUno"));
    }

    @Test
    public void canales() throws Exception {
        long id = canal("CanUno", "KC1");
        assertEquals(json("{'id':" + id + ",'nombre':'CanUno','apikey':'KC1'}"), get("/canales/" + id).toString());
        // Renaming does not touch the apikey, which changes only through its own `/apikey`
        // endpoint checked next.
        call("PUT", "/canales/" + id, "{'nombre':'CanUnoBis'}", 200);
        call("PUT", "/canales/" + id + "/apikey", "{'apikey':'KC2'}", 200);
        assertEquals(json("{'id':" + id + ",'nombre':'CanUnoBis','apikey':'KC2'}"), get("/canales/" + id).toString());
        call("DELETE", "/canales/" + id, null, 204);
        assertEquals(0, get("/canales?nombre=CanUno").size());
        call("PUT", "/canales/" + id + "/reactivar?habilitar=1", null, 200);
        assertEquals(id, id("/canales?nombre=CanUno"));
    }

    @Test
    public void rutasDeUnCanal() throws Exception {
        // The channel is named by apikey in the path; KR1 and KR2 are not created as channels
        // first, and route 7 is attached to both.
        call("POST", "/canales/KR1/routes", "{'id':7}", 201);
        call("POST", "/canales/KR2/routes", "{'id':7}", 201);
        assertEquals(json("[{'id':7,'apiKey':'KR1'}]"), get("/canales/KR1/routes").toString());
        assertTrue(get("/routes").toString().contains(json("{'id':7,'apiKey':'KR2'}")));
        // Removing route 7 from KR1 must leave KR2's link intact.
        call("DELETE", "/canales/KR1/routes/7", "{}", 204);
        assertEquals("[]", get("/canales/KR1/routes").toString());
        assertEquals(1, get("/canales/KR2/routes").size());
    }

    @Test
    public void clavesExternas() throws Exception {
        call("POST", "/extkey/type", "{'nombre':'CUIT'}", 201);
        // Takes the type id from the first listed key, and the JSON node is spliced in raw; this
        // holds only while this test adds the only external key.
        JsonNode tipo = get("/extkey").get(0).get("idType");
        call("POST", "/extkey/value", "{'idType':" + tipo + ",'valor':'20-1'}", 201);
        // Expects the new value's id to be 1, which again assumes no other test inserts external
        // key values.
        assertEquals(json("[{'idType':" + tipo + ",'nombre':'CUIT','id':1,'valor':'20-1'}]"), get("/extkey").toString());
    }

    @Test
    public void roles() throws Exception {
        long id = rol("RolOp");
        call("POST", "/roles", "{'nombre':'RolAmb','esAmbito':1}", 201);
        // A role created with `esAmbito` 1 is found only when that filter is given; the plain
        // listing on the next line returns none.
        assertEquals("[RolAmb]", values(get("/roles?nombre=RolAmb&esAmbito=1"), "nombre").toString());
        assertEquals(0, get("/roles?nombre=RolAmb").size());
        call("PUT", "/roles/" + id, "{'nombre':'RolOpBis','esAmbito':1}", 200);
        // After the update sets `esAmbito` to 1, every later lookup for this role has to pass
        // `esAmbito=1`.
        assertEquals(json("{'id':" + id + ",'nombre':'RolOpBis','esAmbito':1}"), get("/roles/" + id).toString());
        call("DELETE", "/roles/" + id, null, 204);
        assertEquals(0, get("/roles?nombre=RolOp&esAmbito=1").size());
        call("PUT", "/roles/" + id + "/reactivar?habilitar=1", null, 200);
        assertEquals(id, id("/roles?nombre=RolOp&esAmbito=1"));
    }

    @Test
    public void urisSoloConMetodosValidos() throws Exception {
        // Lowercase "get" is rejected, so the method check is case-sensitive; the message lists
        // the accepted methods.
        assertTrue(error("POST", "/uris", "{'metodo':'get','path':'/uT'}").contains("incorrecto(GET|POST|PUT|DELETE|PATCH)"));
        long id = uri("PATCH", "/uT");
        // The same method check applies on update: HEAD is refused.
        assertTrue(error("PUT", "/uris/" + id, "{'metodo':'HEAD','path':'/uT'}").contains("incorrecto"));
        call("PUT", "/uris/" + id, "{'metodo':'DELETE','ctxroot':'/api','path':'/uT2'}", 200);
        assertEquals(json("{'id':" + id + ",'metodo':'DELETE','ctxroot':'/api','path':'/uT2'}"), get("/uris/" + id).toString());
        call("DELETE", "/uris/" + id, null, 204);
        // Once deleted, `path=/uT` finds nothing even though it would partially match the current
        // "/uT2".
        assertEquals(0, get("/uris?path=/uT").size());
        call("PUT", "/uris/" + id + "/reactivar?habilitar=1", null, 200);
        assertEquals(id, id("/uris?metodo=DELETE&path=/uT"));
    }

    @Test
    public void rolesUris() throws Exception {
        long rol = rol("RolRU");
        long u1 = uri("GET", "/ru1");
        long u2 = uri("POST", "/ru2");
        String uris = "/roles/" + rol + "/uris";
        call("POST", uris, "{'idRol':" + rol + ",'idUri':" + u1 + "}", 201);
        call("POST", uris, "{'idRol':" + rol + ",'idUri':" + u2 + "}", 201);
        // The `idUri` filter narrows the role's links to the single row for u2.
        assertEquals(json("[{'idRol':" + rol + ",'idUri':" + u2 + "}]"), get(uris + "?idUri=" + u2).toString());
        call("DELETE", uris + "/" + u1, null, 204);
        assertEquals(1, get(uris).size());
        call("PUT", uris + "/" + u1 + "/reactivar?habilitar=1", null, 200);
        assertEquals(2, get(uris).size());
    }

    @Test
    public void usuarios() throws Exception {
        usuario("juan", "clave1");
        // A second POST with an existing login name is refused with the duplicate-user message.
        assertTrue(error("POST", "/usuarios", "{'loginName':'juan','password':'otra'}").contains("El usuario juan ya existe"));
        // The stored password is not the plain text but its encryption under `secretKey`.
        assertNotEquals("clave1", storedPassword("juan"));
        assertEquals(encrypted("clave1"), storedPassword("juan"));
        JsonNode juan = get("/usuarios/juan");
        assertEquals("N", juan.get("nombre").asText());
        // The user GET returns password as null, and the empty `telefono` sent at creation also
        // comes back null.
        assertTrue(juan.get("password").isNull() && juan.get("telefono").isNull());
        assertTrue(error("PUT", "/usuarios/nadie", "{'loginName':'nadie'}").contains("El usuario indicado no existe"));
        // The body carries no loginName; the user is taken from the path.
        call("PUT", "/usuarios/juan", "{'email':'juan@y','nombre':'Juan'}", 200); // el usuario es el del path
        // `nombre=Ju` matches "Juan", so the name filter is partial, combined here with the email
        // filter.
        assertEquals("[juan]", values(get("/usuarios?email=juan@y&nombre=Ju"), "loginName").toString());
        // An update without a password leaves the stored ciphertext unchanged.
        assertEquals(encrypted("clave1"), storedPassword("juan"));
        call("DELETE", "/usuarios/juan", null, 204);
        assertEquals(0, get("/usuarios?loginName=juan").size());
        call("PUT", "/usuarios/juan/reactivar?habilitar=1", null, 200);
        assertEquals(1, get("/usuarios?loginName=juan").size());
    }

    @Test
    public void cambioPassword() throws Exception {
        usuario("ana", "vieja");
        String cambio = "/usuarios/ana/cambioPassword";
        // A wrong current password is refused, and the next line shows the stored value did not
        // change.
        assertTrue(error("PUT", cambio, "{'loginName':'ana','password':'mala','nuevaPassword':'nueva'}").contains("El password actual indicado es err"));
        assertEquals(encrypted("vieja"), storedPassword("ana"));
        call("PUT", cambio, "{'password':'vieja','nuevaPassword':'nueva'}", 200); // el usuario es el del path
        assertEquals(encrypted("nueva"), storedPassword("ana"));
    }

    @Test
    public void administradores() throws Exception {
        String admins = "/usuarios/administradores";
        // The managed user must exist; the admin login "adm" is never created as a user in this
        // test.
        assertTrue(error("POST", admins, "{'loginNameAdmin':'adm','loginName':'nadie'}").contains("El usuario indicado no existe"));
        usuario("pedro", "p");
        call("POST", admins, "{'loginNameAdmin':'adm','loginName':'pedro'}", 201);
        assertEquals(json("[{'loginNameAdmin':'adm','loginName':'pedro'}]"), get(admins + "?loginNameAdmin=adm").toString());
        call("DELETE", admins + "/adm/pedro", null, 204);
        assertEquals("[]", get(admins + "?loginNameAdmin=adm").toString());
        call("PUT", admins + "/adm/pedro/reactivar?habilitar=1", null, 200);
        assertEquals(1, get(admins + "?loginNameAdmin=adm").size());
    }

    @Test
    public void usuariosCanales() throws Exception {
        usuario("uc", "p");
        long canal = canal("CanUC", "KUC");
        // Channel 9999 is assumed not to exist in the shared database.
        assertTrue(error("POST", "/usuarios/uc/canales", "{'loginName':'uc','idCanal':9999}").contains("El canal indicado no existe"));
        call("POST", "/usuarios/uc/canales", "{'loginName':'uc','idCanal':" + canal + "}", 201);
        assertEquals(json("[{'loginName':'uc','idCanal':" + canal + "}]"), get("/usuarios/uc/canales?idCanal=" + canal).toString());
        call("DELETE", "/usuarios/uc/canales/" + canal, null, 204);
        assertEquals("[]", get("/usuarios/uc/canales").toString());
        call("PUT", "/usuarios/uc/canales/" + canal + "/reactivar?habilitar=1", null, 200);
        assertEquals(1, get("/usuarios/uc/canales").size());
    }

    @Test
    public void usuariosEntidades() throws Exception {
        usuario("ue", "p");
        long entidad = entidad("EntUE");
        String asignaciones = "/entidades/" + entidad + "/asignaciones/CN";
        // The entity id in the body (9999) is what gets checked, not the one in the path.
        assertTrue(error("POST", asignaciones, "{'idEntidad':9999,'claveNegocio':'CN','loginName':'ue'}").contains("La entidad indicada no existe"));
        call("POST", asignaciones, "{'idEntidad':" + entidad + ",'claveNegocio':'CN','loginName':'ue'}", 201);
        String fila = json("[{'idEntidad':" + entidad + ",'claveNegocio':'CN','loginName':'ue'}]");
        assertEquals(fila, get(asignaciones + "?loginName=ue").toString());
        // The same assignment is also visible from the user side through `entidadesAsociadas`.
        assertEquals(fila, get("/usuarios/ue/entidadesAsociadas").toString());
        call("DELETE", asignaciones + "/usuarios/ue", null, 204);
        assertEquals("[]", get(asignaciones).toString());
        call("PUT", asignaciones + "/usuarios/ue/reactivar?habilitar=1", null, 200);
        assertEquals(fila, get(asignaciones).toString());
    }

    @Test
    public void permisosDeEntidades() throws Exception {
        long entidad = entidad("EntPE");
        long rol = rol("RolPE");
        String permisos = "/entidades/" + entidad + "/permisos/CN";
        // Linking a nonexistent role to an entity and business key is refused.
        assertTrue(error("POST", permisos, "{'idEntidad':" + entidad + ",'claveNegocio':'CN','idRol':9999}").contains("El rol indicado no existe"));
        call("POST", permisos, "{'idEntidad':" + entidad + ",'claveNegocio':'CN','idRol':" + rol + "}", 201);
        String fila = json("[{'idEntidad':" + entidad + ",'claveNegocio':'CN','idRol':" + rol + "}]");
        assertEquals(fila, get(permisos + "?idRol=" + rol).toString());
        call("DELETE", permisos + "/roles/" + rol, null, 204);
        assertEquals("[]", get(permisos).toString());
        call("PUT", permisos + "/roles/" + rol + "/reactivar?habilitar=1", null, 200);
        assertEquals(fila, get(permisos).toString());
    }

    @Test
    public void permisosDeCanales() throws Exception {
        long canal = canal("CanPC", "KPC");
        long rol = rol("RolPC");
        String permisos = "/canales/" + canal + "/permisos";
        // The body's channel id 9999 is checked for existence, not the one in the path.
        assertTrue(error("POST", permisos, "{'idCanal':9999,'idRol':" + rol + "}").contains("El canal indicado no existe"));
        call("POST", permisos, "{'idCanal':" + canal + ",'idRol':" + rol + "}", 201);
        String fila = json("[{'idCanal':" + canal + ",'idRol':" + rol + "}]");
        assertEquals(fila, get(permisos + "?idRol=" + rol).toString());
        call("DELETE", permisos + "/" + rol, null, 204);
        assertEquals("[]", get(permisos).toString());
        call("PUT", permisos + "/" + rol + "/reactivar?habilitar=1", null, 200);
        assertEquals(fila, get(permisos).toString());
    }

    @Test
    public void permisosYUrisEfectivos() throws Exception {
        usuario("ef", "p");
        long entidad = entidad("EntEF");
        long canal = canal("CanEF", "KEF");
        long rolE = rol("RolEFe");
        long rolC = rol("RolEFc");
        // The user gets roles by two paths: entity assignment plus entity permission gives RolEFe,
        // and channel link plus channel permission gives RolEFc.
        call("POST", "/entidades/" + entidad + "/asignaciones/CN", "{'idEntidad':" + entidad + ",'claveNegocio':'CN','loginName':'ef'}", 201);
        call("POST", "/entidades/" + entidad + "/permisos/CN", "{'idEntidad':" + entidad + ",'claveNegocio':'CN','idRol':" + rolE + "}", 201);
        call("POST", "/usuarios/ef/canales", "{'loginName':'ef','idCanal':" + canal + "}", 201);
        call("POST", "/canales/" + canal + "/permisos", "{'idCanal':" + canal + ",'idRol':" + rolC + "}", 201);
        call("POST", "/roles/" + rolE + "/uris", "{'idRol':" + rolE + ",'idUri':" + uri("GET", "/efE") + "}", 201);
        call("POST", "/roles/" + rolC + "/uris", "{'idRol':" + rolC + ",'idUri':" + uri("PUT", "/efC") + "}", 201);
        // Entity roles are listed before channel roles, and the URIs follow the same order.
        assertEquals("[RolEFe, RolEFc]", values(get("/usuarios/ef/permisosEfectivos"), "nombre").toString());
        assertEquals("[/efE, /efC]", values(get("/usuarios/ef/uris"), "path").toString());
        // Removing the channel permission drops RolEFc and its URI /efC from the effective
        // results; with `incluyeBajas=1`, /efC is still listed.
        call("DELETE", "/canales/" + canal + "/permisos/" + rolC, null, 204);
        assertEquals("[RolEFe]", values(get("/usuarios/ef/permisosEfectivos"), "nombre").toString());
        assertEquals("[/efE, /efC]", values(get("/usuarios/ef/uris?incluyeBajas=1"), "path").toString());
        assertEquals("[/efE]", values(get("/usuarios/ef/uris"), "path").toString());
    }

    @Test
    public void errores() throws Exception {
        // un id no numérico responde el mensaje del procesador; un habilitar no numérico, el suyo
        assertTrue(error("GET", "/usuarios/x/canales?idCanal=abc", null).contains("El id de canal debe ser un valor num"));
        assertTrue(error("PUT", "/entidades/smg/1/reactivar?habilitar=si", null).contains("El parámetro habilitar debe ser"));
        // un registro inexistente responde el mensaje del control
        assertEquals("La entidad indicada no existe", call("PUT", "/entidades/smg/9999", "{'nombre':'x'}", 500).get("userMessage").asText());
        // una falla cualquiera (aquí de la base) responde el cuerpo de ResponseErrorProcessor
        assertTrue(error("POST", "/roles/9999/uris", "{'idRol':9999,'idUri':9999}").contains("DataIntegrityViolationException"));
    }
}
