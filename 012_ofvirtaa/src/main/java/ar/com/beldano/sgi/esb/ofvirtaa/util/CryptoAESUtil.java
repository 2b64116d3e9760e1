/*
 * Encrypts and decrypts token strings with AES in CBC mode, producing and accepting Base64 text.
 * Both public methods go through doCrypto, which derives a 256-bit AES key from the caller's
 * password with PBKDF2 over a fixed salt. Every call uses the same IV, built once in the static
 * initializer. Any checked crypto or charset failure is rethrown as CryptoException.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.util;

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

import ar.com.beldano.sgi.esb.mobileclientaa.util.CryptoException;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Implementacion de encrypt/decrypt para un token (String)
 */
public class CryptoAESUtil {

	private static final Logger LOGGER = Logger.getLogger(CryptoAESUtil.class);
	
	private static final String ALGORITHM_KEY = "PBKDF2WithHmacSHA1";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String UNICODE_FORMAT = "UTF8";

	/**
	 * doCrypto compares the requested mode against this value, so any mode other than decrypt
	 * takes the encrypt branch.
	 */
	private static int DECRYPT = Cipher.DECRYPT_MODE;
	/**
	 * Its UTF-8 form is 16 bytes, which is the IV length AES/CBC requires.
	 */
	static private String INITIALIZATIONVECTOR = "vector-de-inicia";
	static private String SALT = "esta es el salt";
	
	static private int pswdIterations = 65536;
	/**
	 * PBEKeySpec takes this key length in bits, so the derived key is 32 bytes and selects
	 * AES-256.
	 */
	static private int keySize = 256;
	
	private static IvParameterSpec IVECTOR = null;
	
	static{
		try {
			IVECTOR = getInizialitationVector();
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("Error al inicializar variables estaticas", e);
		}
	}
	
	/**
	 * Encrypt token
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws CryptoException
	 */
	public String encrypt(String key, String data) throws CryptoException {
		return doCrypto(Cipher.ENCRYPT_MODE, key, data);							
	}

	/**
	 * Decrypt token
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws CryptoException
	 */
	public String decrypt(String key, String data) throws CryptoException {
		return doCrypto(Cipher.DECRYPT_MODE, key,  data  );
	}
	
	private static String doCrypto(int cipherMode, String key, String data) throws CryptoException {

		String resultado = null;
		byte[] encode_decode = null;
		byte[] encrypt_decrypt = null;
		
		try{
			
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			Key secretKey = getKey(key);
			// The key is derived again on every call, which runs all 65536 PBKDF2 iterations each
			// time.
			cipher.init(cipherMode, secretKey, IVECTOR);
			
			if(cipherMode == DECRYPT){
				// The input is Base64 text; the decoded ciphertext must be a multiple of 16 bytes
				// or doFinal throws IllegalBlockSizeException, and a wrong key typically fails the
				// padding check with BadPaddingException.
				encode_decode = new Base64().decode(data.getBytes(UNICODE_FORMAT) );
				
				encrypt_decrypt = cipher.doFinal(encode_decode);
				// The decrypted bytes are turned into text with the platform default charset,
				// whereas encryption reads the input as UTF-8.
				resultado = new String(encrypt_decrypt);				
			}
			else{
				encrypt_decrypt = cipher.doFinal(data.getBytes(UNICODE_FORMAT));
				// Example: a 5-byte token pads to one 16-byte block, which Base64 turns into 24
				// characters.
				encode_decode = new Base64().encode(encrypt_decrypt);                
				resultado = new String(encode_decode);
			}		
			return resultado;
		
		}catch(NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException 
				| BadPaddingException | InvalidKeySpecException 
				| UnsupportedEncodingException | IllegalBlockSizeException 
				| InvalidAlgorithmParameterException ex){
			throw new CryptoException("Error encrypting/decrypting token ", ex);
		}

	}
	
	private static SecretKeySpec getKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException {
		
		byte[] saltBytes = SALT.getBytes(UNICODE_FORMAT);
		
		SecretKeyFactory factory = SecretKeyFactory.getInstance( ALGORITHM_KEY);

		PBEKeySpec spec = new PBEKeySpec(
				key.toCharArray(), 
				saltBytes,			
				pswdIterations, 	
				keySize 			
				);

		SecretKey secretKey = factory.generateSecret(spec);		
		return new SecretKeySpec(secretKey.getEncoded(), "AES");
	}
	
	private static IvParameterSpec getInizialitationVector() throws UnsupportedEncodingException{
		byte[] ivBytes= INITIALIZATIONVECTOR.getBytes(UNICODE_FORMAT);
		return new IvParameterSpec(ivBytes);
	}	
	
}
