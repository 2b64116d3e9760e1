/*
 * Stand-in for the affiliate portal (padrón de afiliados) that 009 asks for a web user's
 * affiliations. POST the request XML <mensaje ...><documento/><tipodocumento/><apellido/>
 * <fechanacimiento/><incluirbajas>S|N</incluirbajas></mensaje> (read with a conforming XML parser).
 * Answers, from its own small list, <respuesta> with one <afiliado> (contra, inte, prepaga when it
 * has one, fechaingreso and fechabaja when it has one, dates yyyy-MM-dd; an empty date gives an
 * empty element) per affiliation of that document; incluirbajas N leaves out those already ended. A document with no affiliation to show
 * gets an empty body; a message that is not well-formed XML gets 400.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class PortalAfiliadosHandler implements HttpHandler {

	/** tipo, número, contra, inte, prepaga, fecha de ingreso, fecha de baja */
	private static final List<String[]> AFILIADOS = Arrays.asList(
			new String[] { "DNI", "30111222", "1234567", "01", null, "2015-03-01", null },
			new String[] { "DNI", "28999888", "7654321", "02", "210", "2018-06-01", null },
			new String[] { "DNI", "26000222", "2222222", "01", null, "2016-01-01", "2021-06-30" },
			new String[] { "DNI", "25000333", "3333333", "01", null, "2099-01-01", null },
			new String[] { "DNI", "24000444", "4444444", "01", null, "2099-01-01", null },
			new String[] { "DNI", "24000444", "4444445", "02", null, "", null },
			new String[] { "DNI", "23000555", "5555555", "01", null, "2017-01-01", "" });

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Document mensaje;
		try {
			mensaje = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		String tipo = texto(mensaje, "tipodocumento");
		String numero = texto(mensaje, "documento");
		boolean bajas = "S".equals(texto(mensaje, "incluirbajas"));
		StringBuilder afiliados = new StringBuilder();
		for (String[] a : AFILIADOS) {
			boolean terminada = a[6] != null && !a[6].isEmpty() && LocalDate.parse(a[6]).isBefore(LocalDate.now());
			if (a[0].equals(tipo) && a[1].equals(numero) && (bajas || !terminada)) {
				afiliados.append("<afiliado><contra>").append(a[2]).append("</contra><inte>").append(a[3]).append("</inte>");
				if (a[4] != null) {
					afiliados.append("<prepaga>").append(a[4]).append("</prepaga>");
				}
				afiliados.append("<fechaingreso>").append(a[5]).append("</fechaingreso>");
				if (a[6] != null) {
					afiliados.append("<fechabaja>").append(a[6]).append("</fechabaja>");
				}
				afiliados.append("</afiliado>");
			}
		}
		byte[] bytes = afiliados.length() == 0 ? new byte[0]
				: ("<?xml version='1.0' encoding='UTF-8'?><respuesta>" + afiliados + "</respuesta>").getBytes(StandardCharsets.UTF_8);
		StubServer.send(exchange, 200, "application/xml", bytes);
	}

	private static String texto(Document mensaje, String elemento) {
		return mensaje.getElementsByTagName(elemento).getLength() == 0 ? null
				: mensaje.getElementsByTagName(elemento).item(0).getTextContent().trim();
	}
}
