/*
 * Decrypts hex-encoded DES ciphertext with a key string returned by a native library, which is
 * loaded when the class initialises.
 */
package com.tm.me.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtil {
	static {
		System.loadLibrary("cipher");
	}

	public static native String key(String seed);

	public static byte hexCharToNibble(char ch) {
		// Maps '0'-'9' and 'A'-'F' to 0-15; any other character, including lowercase, gives -1.
		return (byte) "0123456789ABCDEF".indexOf(ch);
	}

	public static String decrypt(String text) {
		try {
			DESKeySpec dks = new DESKeySpec(key(null).getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(hexStringToBytes(text)));
		} catch (Exception e) {
			// Any failure is swallowed, and null is returned.
			e.getMessage();
		}
		return null;
	}

	public static byte[] hexStringToBytes(String text) {
		// Two characters make one byte, high nibble first: "1F" gives 0x1F, which is 31. An odd
		// trailing character is ignored.
		byte[] bytes = new byte[text.length()/2];
		char[] symbols = text.toCharArray();
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (hexCharToNibble(symbols[2*i])<<4 | hexCharToNibble(symbols[2*i + 1]));
		}
		return bytes;
	}
}
