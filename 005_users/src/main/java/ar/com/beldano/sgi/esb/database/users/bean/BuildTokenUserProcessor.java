/*
 * Builds the "modelEspecificoToken" exchange property, a map whose "autenticacion" entry holds the
 * user's authentication data, taking that data from a different source per flow. On refresh it
 * reuses the "autenticacion" map from the "mapBody" property. On login it copies only the username
 * from the "bckMapBody" backup, and only when "userValid" is true. When neither case holds, the
 * property is left unset.
 */
package ar.com.beldano.sgi.esb.database.users.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenUserProcessor implements Processor {

	private static final Logger LOGGER = Logger
			.getLogger(BuildTokenUserProcessor.class);

	@Override
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Building modelEspecificoToken...");
		Map<String, Object> modelEspecificoToken = new HashMap<String, Object>();
		// Backup of the request body; the refresh branch replaces this reference, so it is read
		// only on login.
		Map<String, Object> originalMapBody = (Map<String, Object>) exchange.getProperty("bckMapBody");
		// A missing "isRefresh" property counts as false, so the exchange falls through to the
		// login check.
		if (null != exchange.getProperty("isRefresh") && (Boolean) exchange.getProperty("isRefresh")) {
			// Es un Refresh
			originalMapBody = (Map<String, Object>) exchange.getProperty("mapBody");
			Map<String, Object> autenticacion = (Map<String, Object>) originalMapBody.get("autenticacion");
			String username = (String) autenticacion.get("username");

			// Writes into the shared "mapBody" map in place, so the username also becomes visible
			// at its top level to later readers of that property.
			originalMapBody.put("username", username);
			modelEspecificoToken.put("autenticacion", autenticacion);
			exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
		} else if ((Boolean) exchange.getProperty("userValid")) {
			//Es Login y el Usuario es Válido.
			Map<String, Object> mapBody = new HashMap<String, Object>();
			mapBody.put("username", (String) originalMapBody.get("username"));
			modelEspecificoToken.put("autenticacion", mapBody);
			exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
		}
	}
}
