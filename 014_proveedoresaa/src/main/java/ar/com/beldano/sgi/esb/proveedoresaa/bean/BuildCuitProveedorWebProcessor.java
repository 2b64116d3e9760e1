/*
 * Copies the supplier user fields from the proveedorWeb map property into separate exchange
 * properties, one per field, so later route steps can read each value by its own name. Some keys
 * are renamed on the way: for example, nombre_proveedor becomes razonSocial and id_usuario becomes
 * idUsuarioWeb.
 */
package ar.com.beldano.sgi.esb.proveedoresaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildCuitProveedorWebProcessor implements Processor {

	private static final Logger LOGGER = Logger
			.getLogger(BuildCuitProveedorWebProcessor.class);

	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Building Cuit Proveedor Web...");
		// The property must hold a HashMap, or the cast or the first get call throws. Each value
		// must be a String or null, since any other type fails its cast. A missing key only sets a
		// null property.
		Map<String, Object> proveedorWeb = (HashMap<String, Object>)exchange.getProperty("proveedorWeb");
		exchange.setProperty("cuitProveedor", (String)proveedorWeb.get("cuit"));
		exchange.setProperty("codProveedor", (String)proveedorWeb.get("cod_proveedor"));
		exchange.setProperty("idUsuarioWeb", (String)proveedorWeb.get("id_usuario"));
		exchange.setProperty("idProveedor", (String)proveedorWeb.get("id_proveedor"));
		exchange.setProperty("razonSocial", (String)proveedorWeb.get("nombre_proveedor"));
		exchange.setProperty("nombre", (String)proveedorWeb.get("nombre"));
		exchange.setProperty("apellido", (String)proveedorWeb.get("apellido"));
		exchange.setProperty("email", (String)proveedorWeb.get("email"));
		exchange.setProperty("telefono", (String)proveedorWeb.get("telefono"));
		exchange.setProperty("cargo", (String)proveedorWeb.get("cargo"));
		exchange.setProperty("pregunta_secreta", (String)proveedorWeb.get("pregunta_secreta"));
		exchange.setProperty("respuesta", (String)proveedorWeb.get("respuesta"));
		exchange.setProperty("primerLogin", (String)proveedorWeb.get("primerLogin"));
		exchange.setProperty("admin", (String)proveedorWeb.get("admin"));
		
	}

}
