package ar.com.beldano.sgi.esb.mobileclientaa.util;

import org.apache.log4j.Logger;

/**
 * Encriptación de passwords con AES y la clave que recibe (la propiedad "secretKey" de la ruta).
 *
 * <p>Usa el cifrado de {@link CryptoAESUtil} (AES/CBC con vector de inicialización y salt fijos),
 * que es determinista: el mismo texto con la misma clave da siempre el mismo resultado, de modo
 * que un password encriptado puede compararse con el guardado. Los errores se informan como
 * {@link IllegalStateException}, ya que los que la usan no declaran excepciones propias.</p>
 */
public final class AESEncryptorHelper {

    private static final Logger LOGGER = Logger.getLogger(AESEncryptorHelper.class);

    /**
     * One instance is shared by every call from every thread, so encrypt and decrypt use it
     * concurrently.
     */
    private static final CryptoAESUtil AES = new CryptoAESUtil();

    /**
     * Constructor privado para no permitir instanciar esta clase que sólo expone
       metodos estaticos.
     */
    private AESEncryptorHelper() {
    }

    /**
     * Encripta un texto.
     * @param key clave de encriptación.
     * @param plain texto a encriptar; null devuelve null.
     * @return texto encriptado en base64.
     */
    public static String encrypt(final String key, final String plain) {
        // Null passes through so callers need no check of their own; an empty string is still
        // encrypted.
        if (plain == null) {
            return null;
        }
        try {
            return AES.encrypt(key, plain);
        } catch (CryptoException e) {
            LOGGER.error("Error al encriptar el password: " + e.getMessage(), e);
            // Wrapped as unchecked so callers need not declare CryptoException; the cause stays
            // attached.
            throw new IllegalStateException("Error al encriptar el password", e);
        }
    }

    /**
     * Desencripta un texto encriptado con {@link #encrypt(String, String)}.
     * @param key clave de encriptación.
     * @param encrypted texto encriptado en base64; null devuelve null.
     * @return texto original.
     */
    public static String decrypt(final String key, final String encrypted) {
        // Same null rule as encrypt, so a missing stored value decrypts to null rather than
        // failing.
        if (encrypted == null) {
            return null;
        }
        try {
            return AES.decrypt(key, encrypted);
        } catch (CryptoException e) {
            LOGGER.error("Error al desencriptar el password: " + e.getMessage(), e);
            throw new IllegalStateException("Error al desencriptar el password", e);
        }
    }

}
