/*
 * Builds an XML message header from the LoginAuthClientWeb held in the exchange property "usuario"
 * and stores it as the String property "headerPortal". getXmlHeaderToPortal concatenates a fixed
 * envelope with the user's document number, document type, surname and birth date, each passed
 * through escapeXml.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

//El xml generado se guarda en la propiedad 'headerPortal'

public class BuildHeaderPortalFromBodyProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildHeaderPortalFromBodyProcessor.class);

	/**
	 * Requires "usuario" to hold a LoginAuthClientWeb; if it is missing, usuario is null and the
	 * first getter throws NullPointerException.
	 */
	public String getXmlHeaderToPortal(Exchange ex) {
		LoginAuthClientWeb usuario = (LoginAuthClientWeb) ex.getProperty("usuario");
		String xmlHeaderToPortal = "<?xml version='1.0' encoding='UTF-8'?><mensaje fecha='2018-01-30t15:08:52' ";
		// idmensaje is the current epoch time in milliseconds, so two calls in the same
		// millisecond get the same id.
		xmlHeaderToPortal += "idmensaje='" + String.valueOf(System.currentTimeMillis()) + "' idcliente='MOBILE'>";
		xmlHeaderToPortal += "<documento>" + escapeXml(String.valueOf(usuario.getDocu_nro())) + "</documento><tipodocumento>"
				+ escapeXml(usuario.getDocu_tipo()) + "</tipodocumento><apellido>" + escapeXml(usuario.getApellido())
				+ "</apellido><fechanacimiento>" + escapeXml(usuario.getNacimiento())
				+ "</fechanacimiento><incluirbajas>S</incluirbajas></mensaje>";
		return xmlHeaderToPortal;
	}

	/**
	 * Replaces the five XML special characters so each value stays valid element text, e.g.
	 * "O'Neil & Co" becomes "O&apos;Neil &amp; Co"; null becomes the text "null".
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void process(Exchange ex) throws Exception {
		ex.setProperty("headerPortal", getXmlHeaderToPortal(ex));
	}

}
