/*
 * encrypt and decrypt share getKey and one layout, so decrypt needs the same key text that encrypt
 * used and reads the first 16 bytes back as the IV that encrypt wrote first.
 */
package com.sr.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts saved credentials. The AES key is the SHA-256 digest of the key text; the result is
 * hex text of a random IV followed by the AES/CBC cipher text, so it holds no ';' and survives
 * SharedPreferences.
 */
public class AESEncryptor {

	/** A null text (a password not to be saved) stays null, which callers store as "null". */
	public static String encrypt(String key, String clear) throws Exception {
		if (clear == null) {
			return null;
		}
		// A fresh random IV on every call makes equal texts encrypt to different strings; 16 bytes
		// is the AES block size that CBC needs.
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
		return toHex(iv) + toHex(cipher.doFinal(clear.getBytes("UTF-8")));
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		// Each byte is two hex digits, so a 64-digit string gives 32 bytes: 16 of IV, then 16 of
		// cipher text.
		byte[] data = new byte[encrypted.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(encrypted.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(data, 0, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
	}

	private static SecretKeySpec getKey(String key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing with 0x100 forces three hex digits, so dropping the first keeps a leading
			// zero: 0x0a gives "10a", then "0a".
			sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
