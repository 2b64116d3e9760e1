/*
 * Adds the Integer exchange property "userDeviceId" to the map already stored as "mapBody". The
 * map is changed in place, so later readers of "mapBody" see the new entry without the property
 * being set again.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.util.EntidadExternaException;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class AddUserDeviceToMapBodyProcessor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(AddUserDeviceToMapBodyProcessor.class);

    @SuppressWarnings("unchecked")
    @Override
    public void process(Exchange exchange) throws CamelException, EntidadExternaException {
        LOGGER.debug("Add User Device To MapBody...");
        Map<String, Object> mapBody = (Map<String, Object>) exchange.getProperty("mapBody");

        // A missing "userDeviceId" is stored as a null value, while a missing "mapBody" causes a
        // NullPointerException.
        Integer userDeviceId = (Integer) exchange.getProperty("userDeviceId");

        mapBody.put("userDeviceId", userDeviceId);
    }

}
