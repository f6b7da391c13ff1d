/*
 * Static helpers for an MD5 hex digest of a string's UTF-8 bytes and for URI percent-encoding and
 * decoding through Uri.
 */
package com.lanvotra.library.android.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CoderUtils {

	/**
	 * 转换成十六进制字符串
	 */
	private static String hex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// OR-ing 0x100 forces three hex digits, so the substring keeps exactly two including
			// any leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
			sb.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1,
					3));
		}
		return sb.toString();
	}

	/**
	 * 使用 MD5 algorithm 加密
	 * 
	 * @return string
	 */
	public static String md5(String p_src) {
		// Stays null if either checked exception is caught, so callers receive null rather than an
		// exception.
		String l_return = null;
		try {
			MessageDigest l_digest = MessageDigest.getInstance("MD5");
			l_digest.update(p_src.getBytes("UTF8"));
			l_return = hex(l_digest.digest());
		} catch (UnsupportedEncodingException uee) {
		} catch (NoSuchAlgorithmException nsae) {
		}
		return l_return;
	}
	
	/**
	 * 功能：使用Uri.encode编码encodeString<br>
	 * 主要用在对URL或者是URL的参数进行编码
	 */
	public static String encode(String encodeString) {
		return Uri.encode(encodeString);
	}

	/**
	 * 功能：使用Uri.decode解码decodeString
	 */
	public static String decode(String decodeString) {
		return Uri.decode(decodeString);
	}

}
