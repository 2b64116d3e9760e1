/*
 * Gathers the supplier user fields from the proveedorWeb map property into a new map and stores it
 * as the modelEspecificoToken property. It reads the same fourteen source keys and uses the same
 * target names as BuildCuitProveedorWebProcessor, but keeps them together in one object instead of
 * as separate exchange properties.
 */
package ar.com.beldano.sgi.esb.proveedoresaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenProveedorWebProcessor implements Processor {

    private static final Logger LOGGER = Logger
        .getLogger(BuildTokenProveedorWebProcessor.class);

    public void process(final Exchange exchange) throws CamelException {
        LOGGER.debug("Building modelEspecificoToken...");
        // Needs a HashMap under proveedorWeb whose values are Strings or null; otherwise the cast
        // or the first get call throws.
        Map<String, Object> proveedorWeb = (HashMap<String, Object>) exchange.getProperty("proveedorWeb");

        // A fresh map is built on each call, so changes to it do not reach proveedorWeb. Keys
        // missing from the source are stored with null values.
        Map<String, Object> modelEspecificoToken = new HashMap<String, Object>();
        modelEspecificoToken.put("codProveedor", (String) proveedorWeb.get("cod_proveedor"));
        modelEspecificoToken.put("cuitProveedor", (String) proveedorWeb.get("cuit"));
        modelEspecificoToken.put("idUsuarioWeb", (String) proveedorWeb.get("id_usuario"));
        modelEspecificoToken.put("idProveedor", (String) proveedorWeb.get("id_proveedor"));
        modelEspecificoToken.put("razonSocial", (String) proveedorWeb.get("nombre_proveedor"));
        modelEspecificoToken.put("nombre", (String) proveedorWeb.get("nombre"));
        modelEspecificoToken.put("apellido", (String) proveedorWeb.get("apellido"));
        modelEspecificoToken.put("email", (String) proveedorWeb.get("email"));
        modelEspecificoToken.put("telefono", (String) proveedorWeb.get("telefono"));
        modelEspecificoToken.put("cargo", (String) proveedorWeb.get("cargo"));
        modelEspecificoToken.put("pregunta_secreta", (String) proveedorWeb.get("pregunta_secreta"));
        modelEspecificoToken.put("respuesta", (String) proveedorWeb.get("respuesta"));
        modelEspecificoToken.put("primerLogin", (String) proveedorWeb.get("primerLogin"));
        modelEspecificoToken.put("admin", (String) proveedorWeb.get("admin"));

        exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
    }


}
