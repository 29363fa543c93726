/*
 * A single static helper; NoSuchAlgorithmException from MessageDigest is passed on to the caller.
 */
package com.sr.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * MD5 digest as 32 lower-case hex digits.
	 */
	public static String toMd5(byte[] bytes) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// (b & 0xff) | 0x100 always gives three hex digits, so substring(1) keeps a leading
			// zero: 0x05 gives "105", then "05".
			sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
