/*
 * Copies the login name, nombre, apellido and email of the Usuario held in the exchange property
 * "usuario" into a new map. It then stores that map as the property "modelEspecificoToken" for
 * later route steps.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class AddTokenDefaultProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(AddTokenDefaultProcessor.class);

	@Override
	public void process(Exchange exchange) throws CamelException, EntidadExternaException {

		LOGGER.debug("Building modelEspecifico...");

		Map<String, Object> modelEspecifico = new HashMap<String, Object>();

		// An earlier step must have set "usuario". If it is absent, the getter calls below throw a
		// NullPointerException.
		Usuario usuario = (Usuario) exchange.getProperty("usuario");
		
		modelEspecifico.put("usrLoginName", usuario.getLoginName());
		modelEspecifico.put("nombre", usuario.getNombre());
		modelEspecifico.put("apellido", usuario.getApellido());
		modelEspecifico.put("email", usuario.getEmail());
		
		exchange.setProperty("modelEspecificoToken", modelEspecifico);

	}
}
