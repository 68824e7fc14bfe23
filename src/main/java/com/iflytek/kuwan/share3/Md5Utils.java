/*
 * Turns text into a lower-case hexadecimal MD5 digest; CacheWriter uses it to name cache files.
 */
package com.iflytek.kuwan.share3;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text.
	 */
	public static String md5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// b & 0xff makes the byte unsigned, so -1 prints as "ff"; %02x pads to two digits, so
			// the 16 digest bytes always give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
