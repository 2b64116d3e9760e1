/*
 * Builds the "modelEspecificoToken" exchange property that holds a single "autenticacion" map, and
 * writes a "username" into the "mapBody" property as well. On a refresh the username is taken from
 * the body's nested "autenticacion" map. Otherwise it is composed from the document type and
 * number, and stored both in the authentication map and in the body. Both exchange properties must
 * already be set by earlier route steps.
 */
package ar.com.beldano.sgi.esb.art.siniestrados.bean;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildTokenUserProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(BuildTokenUserProcessor.class);
	
	@Override
	public void process(Exchange exchange) throws CamelException {		
		LOGGER.debug("Building modelEspecificoToken...");

		Map<String, Object> modelEspecificoToken = new HashMap<>();	
		Map<String, Object> originalMapBody = (Map<String, Object>) exchange.getProperty("mapBody");
		
		// The null check comes first so that a missing "isRefresh" property goes to the login
		// branch instead of failing when the Boolean is unboxed.
		if(null != exchange.getProperty("isRefresh") && (Boolean) exchange.getProperty("isRefresh")){ 
			
			Map<String, Object> autenticacion = (Map<String, Object>) originalMapBody.get("autenticacion"); 
			String username = (String) autenticacion.get("username");
			originalMapBody.put("username", username);	
			modelEspecificoToken.put("autenticacion", autenticacion);
			exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
			
		}else{
			
			Map<String, Object> autenticacion = (Map<String, Object>) exchange.getProperty("autenticacion");
				
			String tipodoc = (String) originalMapBody.get("tipodoc");
			String nrodoc = (String) originalMapBody.get("documento");		
			
			// For example, tipodoc "1" and documento "123" give the username "1-123".
			String username = tipodoc+"-"+nrodoc;
			
			// With no "autenticacion" property the body map itself is used, so both puts below
			// write to the same map.
			if(null == autenticacion){
				
				autenticacion = (Map<String, Object>) exchange.getProperty("mapBody");
				
			}
			autenticacion.put("username", username);
			originalMapBody.put("username", username);	
			modelEspecificoToken.put("autenticacion", autenticacion);
			exchange.setProperty("modelEspecificoToken", modelEspecificoToken);
		}
		
		
	}

}
