/*
 * Packs the nombre and cuitProductor exchange properties into a new map and stores it as the
 * modelEspecificoToken property, so it relies on those properties having been set earlier in the
 * route, as the Cuit processor does.
 */
package ar.com.beldano.sgi.esb.ovproveedoresaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenProveedorWebProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildTokenProveedorWebProcessor.class);

	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Building modelEspecificoToken...");

		// Missing properties are stored as null values, which HashMap accepts.
		Map<String, Object> modelEspecificoToken = new HashMap<String, Object>();

		String cuitProductor = (String) exchange.getProperty("cuitProductor");
		modelEspecificoToken.put("cuitProductor", cuitProductor);
		
		modelEspecificoToken.put("nombre", (String) exchange.getProperty("nombre"));

		exchange.setProperty("modelEspecificoToken", modelEspecificoToken);

	}

}
