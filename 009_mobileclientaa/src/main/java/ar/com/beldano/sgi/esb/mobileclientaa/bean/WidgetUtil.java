/*
 * Camel processor that builds the portal request XML and stores it in the headerPortal exchange
 * property. Unlike MobileWidgetUtil it reads a LoginAuthClientWeb from the "usuario" property
 * instead of the userWeb map.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.bean;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class WidgetUtil implements Processor {

    Logger logger = Logger.getLogger(getClass());

    public String getXmlHeaderToPortal(Exchange exchange) {
        LoginAuthClientWeb usuario = (LoginAuthClientWeb) exchange.getProperty("usuario");
        String xml= "<?xml version='1.0' encoding='UTF-8'?><mensaje fecha='2018-01-30t15:08:52' ";
        xml=xml+"idmensaje='"+String.valueOf(System.currentTimeMillis())+"' idcliente='MOBILE'>";
        // Here incluirbajas is S and nacimiento is sent as the getter returns it, without date
        // reformatting; a null getter value is written as the text "null".
        xml=xml+"<documento>"+escapeXml(String.valueOf(usuario.getDocu_nro()))+"</documento><tipodocumento>"+escapeXml(String.valueOf(usuario.getDocu_tipo()))+"</tipodocumento><apellido>"+escapeXml(String.valueOf(usuario.getApellido()))+"</apellido><fechanacimiento>"+escapeXml(String.valueOf(usuario.getNacimiento()))+"</fechanacimiento><incluirbajas>S</incluirbajas></mensaje>";
        return xml;
    }

    /**
     * value must be non-null, which String.valueOf at each call guarantees.
     */
    private static String escapeXml(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        exchange.setProperty("headerPortal", getXmlHeaderToPortal(exchange));
    }

}
