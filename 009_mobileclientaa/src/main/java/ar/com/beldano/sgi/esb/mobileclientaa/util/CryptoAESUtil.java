/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding using a 256-bit key derived from the
 * caller's password by PBKDF2-HMAC-SHA1. Both public methods go through one static routine. It
 * derives the key and initialises the cipher with the single IV built in the static block, which
 * every call shares. It then either Base64-encodes the ciphertext or Base64-decodes the input
 * before decrypting. The salt, iteration count and IV are constants, so the same password decrypts
 * what it encrypted.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class CryptoAESUtil {

    private static final Logger LOGGER = Logger.getLogger(CryptoAESUtil.class);

    private static final String ALGORITHM_KEY = "PBKDF2WithHmacSHA1";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String UNICODE_FORMAT = "UTF8";

    private static int DECRYPT = Cipher.DECRYPT_MODE;

    /**
     * Its 16 UTF-8 bytes match the AES block size that CBC requires for an IV, and any other
     * length makes cipher initialisation fail.
     */
    private static String INITIALIZATIONVECTOR = "vector-de-inicia";
    private static String SALT = "esta es el salt";

    private static int pswdIterations = 65536;
    private static int keySize = 256;

    private static IvParameterSpec IVECTOR = null;

    static {
        try {
            // If this fails, the error is only logged and IVECTOR stays null for every later call.
            IVECTOR = getInizialitationVector();
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Error al inicializar variables estaticas", e);
        }
    }

    /**
     * The result is Base64 text, and decrypt with the same key returns the original string.
     */
    public String encrypt(String key, String data) throws CryptoException {
        return doCrypto(Cipher.ENCRYPT_MODE, key, data);
    }

    public String decrypt(String key, String data) throws CryptoException {
        return doCrypto(Cipher.DECRYPT_MODE, key, data);
    }

    private static String doCrypto(int cipherMode, String key, String data) throws CryptoException {

        String resultado = null;
        byte[] encode_decode = null;
        byte[] encrypt_decrypt = null;

        // The listed crypto failures and IllegalArgumentException are wrapped in CryptoException,
        // but a null key or data is not caught and escapes as NullPointerException.
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is derived again on every call, which runs all 65536 PBKDF2 iterations each
            // time.
            Key secretKey = getKey(key);

            cipher.init(cipherMode, secretKey, IVECTOR);

            // Any mode other than decrypt takes the encrypt branch.
            if (cipherMode == DECRYPT) {

                // The input must be Base64 text, and the decrypted bytes are read back as UTF-8.
                encode_decode = new Base64().decode(data.getBytes(UNICODE_FORMAT));
                encrypt_decrypt = cipher.doFinal(encode_decode);
                resultado = new String(encrypt_decrypt, UNICODE_FORMAT);
            } else {

                encrypt_decrypt = cipher.doFinal(data.getBytes(UNICODE_FORMAT));

                // PKCS5 pads to whole 16-byte blocks, so a 5-byte plaintext gives 16 ciphertext
                // bytes and 24 Base64 characters.
                encode_decode = new Base64().encode(encrypt_decrypt);

                resultado = new String(encode_decode);
            }

            return resultado;
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | InvalidKeySpecException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalArgumentException ex) {
            // IllegalArgumentException: data that is not valid base64 (commons-codec decodes strictly)
            throw new CryptoException("Error encrypting/decrypting token ", ex);
        }
    }

    private static SecretKeySpec getKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException {
        byte[] saltBytes = SALT.getBytes(UNICODE_FORMAT);

        // Generate PBE Key from raw material
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM_KEY);
        PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), saltBytes, pswdIterations, keySize);
        SecretKey secretKey = factory.generateSecret(spec);

        // The derived bytes are rewrapped under the algorithm name AES so the cipher accepts them,
        // and 256 bits gives AES-256.
        SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(), "AES");

        return secret;
    }

    private static IvParameterSpec getInizialitationVector() throws UnsupportedEncodingException {
        byte[] ivBytes = INITIALIZATIONVECTOR.getBytes(UNICODE_FORMAT);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        return ivSpec;
    }


}
