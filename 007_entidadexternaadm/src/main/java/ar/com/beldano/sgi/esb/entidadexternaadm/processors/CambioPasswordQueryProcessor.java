package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.model.usuarioexterno.CambioPassword;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.UserException;

import org.apache.camel.Exchange;

/**
 * Cambio de password para el usuario administrador
 * 
 *
 */
public class CambioPasswordQueryProcessor {

	private static final String SECRET_KEY = "secretKey";

	/**
	 * <pre>
	 * Se obtiene la clave de la propiedad proporcionada y luego se pasa para ser usada en el encriptador.
	 * </pre>
	 * 
	 * @throws EntidadExternaException
	 * @throws UserException
	 */
	public void querySettings(Exchange exchange) throws EntidadExternaException, UserException {

		// The key comes from an exchange property, not from a header, so an earlier step must have
		// set it.
		String key = (String) exchange.getProperty(SECRET_KEY);

		if (key == null) throw new EntidadExternaException("Error obteniendo la clave de encriptación.");

		// The body must already be a CambioPassword; any other type throws ClassCastException.
		CambioPassword cambioPassword = (CambioPassword) exchange.getIn().getBody();
		
		// Both the current and the new password are encrypted in place with the same key before
		// the exchange continues.
		cambioPassword.setPassword(AESEncryptorHelper.encrypt(key, cambioPassword.getPassword()));
		cambioPassword.setNuevaPassword(AESEncryptorHelper.encrypt(key, cambioPassword.getNuevaPassword()));
		
		
		exchange.setOut(exchange.getIn());

	}

}
