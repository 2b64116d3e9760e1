package ar.com.beldano.sgi.esb.mobileclientaa.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.net.util.Base64;

/**
 * Base64 utility class.
 */
public final class Base64Helper {

    /**
     * Constructor privado para no permitir instanciar esta clase que sólo expone
       metodos estaticos.
     */
    private Base64Helper() {
    }

    /**
     * Decodifica una cadena base64.
     * @param encoded cadena que se desea leer.
     * @return cadena que contenia el base64.
     */
    public static String decode(final String encoded) {
        byte[] decoded = Base64.decodeBase64(encoded);
        // Decoded bytes that are not valid UTF-8 become U+FFFD replacement characters rather than
        // raising an error.
        return decoded != null ? new String(decoded, StandardCharsets.UTF_8) : null;
    }

    /**
     * Codifica una cadena en base64.
     * @param toEncode cadena que se desea codificar.
     * @return cadena codificada en base64.
     */
    public static String encode(final String toEncode) {
        byte[] encoded = null;
        // Null input yields null instead of throwing.
        if (toEncode != null) {
            encoded = Base64.encodeBase64(toEncode.getBytes(StandardCharsets.UTF_8));
        }
        // Base64 output is pure ASCII, so reading it as UTF-8 gives exactly the encoded
        // characters.
        return encoded != null ? new String(encoded, StandardCharsets.UTF_8) : null;
    }

    /**
     * Codifica un conjunto de bytes en base64.
     * @param toEncode arreglo que se desea codificar.
     * @return cadena codificada en base64.
     */
    public static String encode(final byte[] toEncode) {
        byte[] encoded = null;
        // Null input yields null, as in the String overload.
        if (toEncode != null) {
            encoded = Base64.encodeBase64(toEncode);
        }
        return encoded != null ? new String(encoded, StandardCharsets.UTF_8) : null;
    }

}
