/*
 * Copies the user name from an exchange property into the existing "mapBody" map property, and
 * stores a new map holding only that name as the "modelEspecificoToken" property.
 */
package ar.com.beldano.sgi.esb.ldapaa.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenUserProcessor implements Processor {

	private static final String PROPERTY_MAPBODY = "mapBody";
	private static final String PROPERTY_USERNAME = "userName";
	private static final String EXC_PROPERTY_TOKEN = "modelEspecificoToken";
	private static final Logger LOGGER = Logger.getLogger(BuildTokenUserProcessor.class);

	public void process(Exchange exchange) throws CamelException {

		LOGGER.debug("Building modelEspecificoToken...");

		Map<String, Object> modelEspecificoToken = new HashMap<String, Object>();

		String userName = (String) exchange.getProperty(PROPERTY_USERNAME);

		// The "mapBody" property must already be set before this step, or the put below throws a
		// NullPointerException.
		Map<String, Object> mapBody = (Map<String, Object>) exchange.getProperty(PROPERTY_MAPBODY);

		// Changes the shared map in place, so later steps that read "mapBody" see the user name.
		mapBody.put("userName", userName);
		modelEspecificoToken.put("userName", userName);

		exchange.setProperty(EXC_PROPERTY_TOKEN, modelEspecificoToken);

	}

}
