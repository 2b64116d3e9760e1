/*
 * Runs the module's Camel Spring context against a fresh temporary root directory and posts JSON
 * uploads to it over real HTTP at /telemedicina. The first test checks the day folder the file
 * lands in, the reported byte size, and that a second upload with the same name is stored under a
 * new numbered name while the first file stays intact. The second test checks that refused uploads
 * answer 406 with the reason in the message. post builds each body, base64-encodes the bytes,
 * asserts the status and parses the JSON answer into a map.
 */
package ar.com.beldano.sgi.esb.telemedicina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ar.com.beldano.sgi.esb.telemedicina.constant.FileConstants;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.camel.test.spring.CamelSpringTestSupport;
import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The upload over HTTP, through the module's Spring XML, with a temporary root directory.
 */
public class TelemedicinaServiceTest extends CamelSpringTestSupport {

	private static File root;
	private final ObjectMapper mapper = new ObjectMapper();

	@BeforeClass
	public static void setRoot() throws Exception {
		root = Files.createTempDirectory("telemedicina").toFile();
		// This runs in @BeforeClass, so the property exists before createApplicationContext loads
		// the Spring XML.
		System.setProperty("tele.rootDirectory", root.getPath());
	}

	@Override
	protected AbstractApplicationContext createApplicationContext() {
		return new ClassPathXmlApplicationContext("META-INF/spring/016_bean.xml");
	}

	@Test
	public void uploadsLandInTheDayFolderAndKeepEachFile() throws Exception {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, hence month + 1 for the folder number and the plain month
		// as index: month index 2 gives "3-" followed by stringMonths[2]. DAY_OF_WEEK runs from 1
		// to 7, so minus 1 indexes stringDays from 0.
		String dir = String.format("%s/%d/%d-%s/%d-%s", root.getPath(), now.get(Calendar.YEAR), month + 1,
				FileConstants.stringMonths[month], now.get(Calendar.DAY_OF_MONTH),
				FileConstants.stringDays[now.get(Calendar.DAY_OF_WEEK) - 1]);

		Map<String, Object> first = post("receta.pdf", "primero".getBytes("UTF-8"), 200);
		assertEquals(dir + "/receta.pdf", first.get("directory"));
		// The size is that of the decoded bytes: "primero" is 7 bytes, while its base64 text is 12
		// characters.
		assertEquals(7, first.get("size"));

		Map<String, Object> second = post("receta.pdf", "el segundo".getBytes("UTF-8"), 200);
		String path = (String) second.get("directory");
		assertNotEquals(first.get("directory"), path);
		// Pattern.quote keeps regex characters in the temporary path literal. The second file gets
		// "-" and digits before the extension, in the same folder. "el segundo" is 10 bytes.
		assertTrue(path, path.matches(java.util.regex.Pattern.quote(dir) + "/receta-\\d+\\.pdf"));
		assertEquals(10, second.get("size"));

		// Reading both files back shows that the second upload did not overwrite the first.
		assertArrayEquals("primero".getBytes("UTF-8"), Files.readAllBytes(Paths.get(dir, "receta.pdf")));
		assertArrayEquals("el segundo".getBytes("UTF-8"), Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void refusalsAnswer406WithTheReason() throws Exception {
		byte[] small = "x".getBytes("UTF-8");
		assertRefused(post("informe.exe", small, 406), "Tipo de archivo no soportado.");
		// 10485761 is 10 * 1024 * 1024 + 1, the smallest size above the limit.
		assertRefused(post("grande.png", new byte[10485761], 406), "El archivo supera los 10MB de tamaño.");
		assertRefused(post("../../../fuera.pdf", small, 406), "Nombre de archivo no valido.");
		// This only checks root itself for the file the ../ name points at.
		assertFalse(new File(root, "fuera.pdf").exists());
		// A null data leaves the "data" key out of the body; only the error flag is checked here.
		assertEquals(true, post("vacio.pdf", null, 406).get("error"));
	}

	private void assertRefused(Map<String, Object> answer, String reason) {
		assertEquals(true, answer.get("error"));
		assertEquals(reason, answer.get("message"));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> post(String filename, byte[] data, int status) throws Exception {
		Map<String, Object> body = new HashMap<>();
		body.put("filename", filename);
		if (data != null) {
			body.put("data", Base64.encodeBase64String(data));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(
				"http://localhost:" + System.getProperty("http.port", "9191") + "/telemedicina").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		mapper.writeValue(con.getOutputStream(), body);
		// getResponseCode sends the request, after the body is written.
		assertEquals(status, con.getResponseCode());
		// For status 400 and above, HttpURLConnection's getInputStream throws, so the 406 bodies
		// are read from getErrorStream.
		try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
			return mapper.readValue(in, Map.class);
		}
	}

}
