/*
 * Collects the "usuario" property, plus the "loginClientRequest" property under "requser" when it
 * is set, into a new map stored as the "userDeviceIdBody" exchange property for a later step.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import java.util.HashMap;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;

public class RegistrarUserDeviceProcessor implements Processor {

	@Override
	public void process(Exchange exchange) throws Exception {


				HashMap<String,Object> mapa = new HashMap<String,Object>();
				mapa.put("usuario", exchange.getProperty("usuario"));
				if (null != exchange.getProperty("loginClientRequest")){
					mapa.put("requser", exchange.getProperty("loginClientRequest") );
				} 

				exchange.setProperty("userDeviceIdBody", mapa);


	}
}
