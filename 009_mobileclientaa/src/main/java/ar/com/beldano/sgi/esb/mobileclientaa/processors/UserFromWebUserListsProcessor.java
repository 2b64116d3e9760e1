/*
 * Turns the first entry of a list of key-value maps in the In body into a LoginAuthClientWeb
 * stored as the usuario property. fillUserMap first normalizes that map in place, unboxing numeric
 * ids and rewriting the birth date, and the result is also stored as usuarioMap; fillUser then
 * copies the fields into the bean. The call order matters because fillUser reads nacimiento, which
 * exists only after fillUserMap has converted naci_fecha. An empty list throws
 * IndexOutOfBoundsException.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginAuthClientWeb;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Dada una lista de usuarios web (objetos clave valor aplanados) toma el primero
 * y lo deja como usuario en el exchange.
 */
public class UserFromWebUserListsProcessor implements Processor {

    private static final Logger LOGGER = Logger.getLogger(UserFromWebUserListsProcessor.class);


    @Override
    @SuppressWarnings("unchecked")
    public void process(Exchange exchange) throws CamelException, WebUserException {
    	
        LoginAuthClientWeb user = null;
                
        LOGGER.debug("Get User from Users List Web");
        List<LinkedHashMap<String, Object>> users = (ArrayList<LinkedHashMap<String, Object>>)exchange.getIn().getBody();
        		
        LOGGER.debug("Convert body first element to LoginAuthClientWeb");
        // Only element 0 is used and any further entries are ignored. Because fillUserMap changes
        // its argument, the map inside the body list is the same object stored as usuarioMap.
        LinkedHashMap<String, Object> data = fillUserMap(users.get(0));
        exchange.setProperty("usuarioMap", data);
        user = fillUser(data);
        
        LOGGER.debug("Hold LoginAuthClientWeb to 'usuario' property into exchange.");
        exchange.setProperty("usuario", user);
        
    }

	/**
	 * Returns null for a null map. Each cast requires the stored value to have exactly that type,
	 * or it throws ClassCastException; nacimiento is set only when present.
	 */
	private LoginAuthClientWeb fillUser(LinkedHashMap<String, Object> data) {
		LoginAuthClientWeb user = null;
        if (null != data) {
        	LOGGER.debug("Init fill user object.");
            user = new LoginAuthClientWeb();
            user.setId_user((Integer) data.get("id_user"));
            user.setNombre((String) data.get("nombre"));
            user.setApellido((String) data.get("apellido"));
            user.setDocu_tipo((String) data.get("docu_tipo"));
            user.setDocu_nro((Integer) data.get("docu_nro"));
            user.setSexo((String) data.get("sexo"));
            user.setEmail((String) data.get("email"));
            user.setEstado((String) data.get("estado"));
           
            if (null != data.get("nacimiento")) {
	            user.setNacimiento((String) data.get("nacimiento"));
            }
            
            user.setPassNew((Integer) data.get("passNew"));
            user.setContra((String) data.get("contra"));
            user.setInte((String) data.get("inte"));
            user.setPolizaLife((String) data.get("polizaLife"));
            user.setPolizaSeguros((String) data.get("polizaSeguros"));
            LOGGER.debug("End fill user object: " + user);
        }
        
		return user;
	}
	
	private LinkedHashMap<String, Object> fillUserMap(LinkedHashMap<String, Object> data) {
        LinkedHashMap<String, Object> user = data;

        if (null != data) {
        	
        	// id_user, docu_nro and passNew must be present Integers: a missing key throws
        	// NullPointerException on intValue, another type throws ClassCastException, and each
        	// value is stored back boxed.
        	user.put("id_user", ((Integer) data.get("id_user")).intValue());
        	user.put("docu_nro", ((Integer) data.get("docu_nro")).intValue());
        	   
        	// A dd/MM/yyyy birth date is rewritten as yyyyMMdd under nacimiento, and naci_fecha is
        	// removed. SimpleDateFormat is lenient by default, so out-of-range day or month values
        	// roll over instead of failing.
        	if (null != data.get("naci_fecha")) {
        		try {
	        		String nacim = (String)data.get("naci_fecha");
					DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					DateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");
					Date date = format.parse(nacim);
					String formattedDate = targetFormat.format(date);
					user.put("nacimiento", formattedDate);
					user.remove("naci_fecha");
        		} catch (ParseException e) {
        			// fecha con formato invalido: se deja naci_fecha sin convertir
        		}
        	}
        	
        	user.put("passNew", ((Integer) data.get("passNew")).intValue());            
        }
        
		return user;
	}

}
