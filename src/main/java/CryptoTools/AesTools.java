/*
 * Builds an AES key from a password and encrypts or decrypts byte arrays with it; on any exception
 * the cipher methods print it and return null.
 */
package CryptoTools;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesTools{
	public static Key generateKey(String password) {
		// The key length is the password's byte count, which must be 16, 24 or 32 for init to
		// succeed.
		return new SecretKeySpec(password.getBytes(), "AES");
	}

	public static byte[] encryptData(Key key, byte[] fileData){
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encrypted = cipher.doFinal((fileData));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return encrypted;
	}
	
	public static byte[] decryptData(Key key, byte[] fileData){
		byte[] decrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			decrypted = cipher.doFinal((fileData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}
}
