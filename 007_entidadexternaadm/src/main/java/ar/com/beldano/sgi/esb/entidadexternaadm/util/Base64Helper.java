/*
 * Converts between text or raw bytes and Base64 through the commons-net codec, reading and writing
 * characters as UTF-8 on both sides; the encode methods return null for null input.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.net.util.Base64;

/**
 * Provee códigos de helper para trabajar con cadenas de caracteres codificadas y decodificadas a Base64.
 *
 * @see Base64
 */
public final class Base64Helper {

    private Base64Helper() {
    }


    public static String decode(final String encoded) {
        byte[] decoded = Base64.decodeBase64(encoded);
        // A null result from the decoder passes through as null rather than becoming an empty
        // string.
        return decoded != null ? new String(decoded, StandardCharsets.UTF_8) : null;
    }

    public static String encode(final String toEncode) {
        byte[] encoded = null;
        // The string becomes UTF-8 bytes before encoding, so "hola" encodes to "aG9sYQ==".
        if ( toEncode != null )
            encoded = Base64.encodeBase64(toEncode.getBytes(StandardCharsets.UTF_8));
        return encoded != null ? new String(encoded, StandardCharsets.UTF_8) : null;
    }

    public static String encode(final byte[] toEncode) {
        byte[] encoded = null;
        if ( toEncode != null )
            encoded = Base64.encodeBase64(toEncode);
        return encoded != null ? new String(encoded, StandardCharsets.UTF_8) : null;
    }
}
