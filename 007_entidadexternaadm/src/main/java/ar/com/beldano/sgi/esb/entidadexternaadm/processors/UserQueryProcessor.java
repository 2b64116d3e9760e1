/*
 * Prepares a Usuario body before it moves on. It requires the secretKey exchange property, turns
 * empty text fields into null, and replaces the password with the result of
 * AESEncryptorHelper.encrypt using that key. The in message is then set as the out message.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors;

import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.EntidadExternaException;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.UserException;

import org.apache.camel.Exchange;

public class UserQueryProcessor {

    private static final String SECRET_KEY = "secretKey";

    public void querySettings(Exchange exchange) throws EntidadExternaException, UserException {
        String key = (String) exchange.getProperty(SECRET_KEY);
        // The key is checked first, so a missing property fails the exchange before the body is
        // touched.
        if (key == null) {
            throw new EntidadExternaException("Error obteniendo la clave de encriptaci\u00f3n.");
        }
        Usuario user = (Usuario) exchange.getIn().getBody();
        cleanEmptyFields(user);
        user.setPassword(AESEncryptorHelper.encrypt(key, user.getPassword()));
        exchange.setOut(exchange.getIn());
    }

    private void cleanEmptyFields(Usuario user) {
        user.setLoginName(this.emptyToNull(user.getLoginName()));
        user.setPreguntaSecreta(this.emptyToNull(user.getPreguntaSecreta()));
        user.setRespuestaSecreta(this.emptyToNull(user.getRespuestaSecreta()));
        user.setEmail(this.emptyToNull(user.getEmail()));
        user.setNombre(this.emptyToNull(user.getNombre()));
        user.setApellido(this.emptyToNull(user.getApellido()));
        user.setTelefono(this.emptyToNull(user.getTelefono()));
    }

    private String emptyToNull(String value) {
        // Only the empty string becomes null; " " is kept as is, and null stays null.
        return (value != null && !value.isEmpty()) ? value : null;
    }

}
