package ar.com.beldano.sgi.esb.mobileseguros.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenUserProcessor implements Processor {
	private static final Logger LOGGER = Logger.getLogger(BuildTokenUserProcessor.class);
	
	public void process(Exchange exchange) throws CamelException {
		LOGGER.debug("Building modelEspecificoToken...");

		Map<String, Object> modelEspecificoToken = new HashMap<>();
		
		// Requires an earlier step to have set the "userSegurosOV" property with an "Identity"
		// map; if either is missing, line 22 or 25 throws NullPointerException.
		Map<String, Object> userSegurosOV = (Map<String, Object>)exchange.getProperty("userSegurosOV");
		Map<String, Object> mapBody = (Map<String, Object>)exchange.getProperty("mapBody");
		Map<String, Object> identity = (Map<String, Object>)userSegurosOV.get("Identity");
		
		modelEspecificoToken.put("Identity", identity);
		modelEspecificoToken.put("userName", identity.get("UserName"));
		
		// Downstream steps read the token model from this property; the caught exception is not
		// rethrown here.
		exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
	}

}
