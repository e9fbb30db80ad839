/*
 * Encrypts strings with DES and returns the result as lowercase hex. The constructor registers a
 * JCE provider, derives an 8-byte key and prepares both ciphers once, so one instance can encrypt
 * many strings. The no-argument form uses the class key.
 */
package cn.ixrelin.common.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private static String DES_KEY = "YOUR_DES_KEY";
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		this(DES_KEY);
	}

	public DesCipher(String desKey) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		Security.addProvider(new com.crypto.provider.jce.JceProvider());
		Key key1 = makeKey(desKey.getBytes());// 用来加解密的key
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key1);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key1);
	}

	public static String toHex(byte[] buf) {
		int size = buf.length;
		StringBuffer str = new StringBuffer(size * 2);
		for (int i = 0; i < size; i++) {
			// Bytes are signed, so -1 becomes 255 and is written 'ff'. Values below 16 get a
			// leading zero, so 10 becomes '0a', which keeps every byte at two characters.
			int value = buf[i];
			while (value < 0) {
				value += 256;
			}
			String s = Integer.toString(value, 16);
			if (value < 16) {
				str.append("0");
			}
			str.append(s);
		}
		return str.toString();
	}

	private Key makeKey(byte[] desKey) {
		// Key bytes beyond eight are dropped, and shorter keys are padded with zero bytes.
		byte[] key = new byte[8];
		for (int i = 0; i < desKey.length && i < key.length; i++) {
			key[i] = desKey[i];
		}
		return new SecretKeySpec(key, "DES");
	}

	public String encrypt(String src) throws BadPaddingException,
			IllegalBlockSizeException {
		// The text becomes bytes in the platform default charset before it is encrypted.
		return toHex(encryptBytes(src.getBytes()));
	}

	public byte[] encryptBytes(byte[] src) throws BadPaddingException,
			IllegalBlockSizeException {
		return encryptCipher.doFinal(src);
	}

}
