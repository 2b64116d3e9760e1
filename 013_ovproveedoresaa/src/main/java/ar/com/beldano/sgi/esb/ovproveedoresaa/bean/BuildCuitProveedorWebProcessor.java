/*
 * Copies two fields of the user map in the exchange property userSeguros into separate exchange
 * properties, GivenName into nombre and UserName into cuitProductor, so later processors can read
 * them directly.
 */
package ar.com.beldano.sgi.esb.ovproveedoresaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildCuitProveedorWebProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildCuitProveedorWebProcessor.class);

	@SuppressWarnings("unchecked")
	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Building Cuit Proveedor Web...");

		// The property must already hold a HashMap, and if it is absent, the get calls below throw
		// NullPointerException.
		Map<String, Object> userSeguros = (HashMap<String, Object>) exchange.getProperty("userSeguros");
		exchange.setProperty("nombre", (String) userSeguros.get("GivenName"));
		exchange.setProperty("cuitProductor", (String) userSeguros.get("UserName"));
	}
}
