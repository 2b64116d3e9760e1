package ar.com.beldano.sgi.esb.mobileseguros.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Arma el modelo especifico del token ("modelEspecificoToken") de los dos bundles mobileseguros
 * (010 y 011), que comparten esta clase: con la identidad de Seguros OV (propiedad
 * "userSegurosOV", 010) lleva la Identity y su UserName; sin ella, el usuario (propiedad
 * "userName") y su autenticacion (011).
 */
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
	// Set by the 010 route with an "Identity" map; a missing "Identity" throws
	// NullPointerException below.
	Map<String, Object> userSegurosOV = (Map<String, Object>)exchange.getProperty("userSegurosOV");
	if (null != userSegurosOV) {
		Map<String, Object> identity = (Map<String, Object>)userSegurosOV.get("Identity");
		
		modelEspecificoToken.put("Identity", identity);
		modelEspecificoToken.put("userName", identity.get("UserName"));
	} else {
	// Unchecked cast; a non-String "userName" property throws ClassCastException here, while a
	// missing one yields null.
	String userName = (String) exchange.getProperty("userName");
	// Falls back to the "mapBody" property only when "autenticacion" is absent; if both are
	// missing, a null map is stored under "autenticacion".
	Map<String,Object> autenticacion = (Map<String, Object>) exchange.getProperty("autenticacion");
	if (null == autenticacion)
		autenticacion = (Map<String, Object>) exchange.getProperty("mapBody");
	
	modelEspecificoToken.put("userName", userName);
	modelEspecificoToken.put("autenticacion", autenticacion);
	}
	
	exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
}

}
