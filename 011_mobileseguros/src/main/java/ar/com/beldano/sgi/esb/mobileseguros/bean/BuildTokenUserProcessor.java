package ar.com.beldano.sgi.esb.mobileseguros.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenUserProcessor implements Processor {
// ********************************************************************************
// ** Logger
// ********************************************************************************
private static final  Logger    LOGGER =    Logger.getLogger(BuildTokenUserProcessor.class);

/**
 * {@inheritDoc} 
 */
public void process(final Exchange exchange) throws CamelException {
	LOGGER.debug("Building modelEspecificoToken...");
	// Collects the user name and authentication map into one map, stored as the exchange property
	// "modelEspecificoToken" for later steps.
	final Map<String,Object> modelEspecificoToken = new HashMap<String,Object>();
	// Unchecked cast; a non-String "userName" property throws ClassCastException here, while a
	// missing one yields null.
	String userName = (String) exchange.getProperty("userName");
	// Falls back to the "mapBody" property only when "autenticacion" is absent; if both are
	// missing, a null map is stored under "autenticacion".
	Map<String,Object> mapBody = (Map<String, Object>) exchange.getProperty("autenticacion");
	if (null == mapBody)
		mapBody = (Map<String, Object>) exchange.getProperty("mapBody");
	
	modelEspecificoToken.put("userName", userName);
	modelEspecificoToken.put("autenticacion", mapBody);
	
	exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
}

}
