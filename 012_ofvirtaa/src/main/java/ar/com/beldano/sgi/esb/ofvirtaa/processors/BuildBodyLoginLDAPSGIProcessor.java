/*
 * Builds LDAP login credentials from exchange properties. It parses the JSON in bodyUsuarioSeguros
 * into a Map saved as segurosbody. It xors the secret with the user name, Base64-encodes that,
 * joins it to the user as user|encoded, and Base64-encodes the pair into userencoded. No message
 * body is changed, so later steps read the results from those two properties.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.processors;

import com.google.gson.Gson;
import com.nimbusds.jose.util.Base64;

import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

public class BuildBodyLoginLDAPSGIProcessor implements Processor {

    private static final Logger LOGGER =  Logger.getLogger(BuildBodyLoginLDAPSGIProcessor.class);

    public void process(Exchange exchange) throws CamelException {

        Gson gson = new Gson();
        Map segurosbody = gson.fromJson((String) exchange.getProperty("bodyUsuarioSeguros"), Map.class);

        String user = (String) exchange.getProperty("usuarioSeguros");
        String passw = (String) exchange.getProperty("secret");

        LOGGER.debug("User seguros: " + user);

        //Aplicar xor
        passw = xorstrings(user.getBytes(), passw.getBytes());

        //Encodear en base 64
        passw = Base64.encode( passw.getBytes()).toString();

        LOGGER.debug("User seguros: " + user);

        String credentials = user + "|" +passw;

        //Guardar variables
        exchange.setProperty("segurosbody", segurosbody);
        exchange.setProperty("userencoded", Base64.encode(credentials.getBytes()).toString());

        LOGGER.debug("User LDAP SGI : " + user);
    }

    /**
     * Xors each byte of s2 with s1 repeated cyclically, so the output is always as long as s2. For
     * example, with s1 as the bytes of ab and s2 as abc, byte 2 is 0x61 xor 0x63 = 0x02. An empty
     * s1 throws ArithmeticException from the modulo.
     */
    protected String xorstrings(byte[] s1, byte[] s2) {
        byte[] out = new byte[s2.length];
        for (int i = 0; i < s2.length; i++)
            out[i] = (byte) (s1[i % s1.length] ^ s2[i]);

        return new String(out);
    }

}
