/*
 * Turns a string's UTF-8 bytes into a lowercase hex MD5 string through two separate methods, each
 * with its own hex formatting. Both give 32 characters for the 16-byte digest.
 */
package com.mirero.msdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WDMD5 {

	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Each byte becomes two digits, with negative bytes shifted into 0..255 first. Example: -1
	 * becomes 255, which gives 15 and 15, so "ff".
	 */
	private static String bytesToHex(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int n = b[i];
			if (n < 0) {
				n = 256 + n;
			}
			int d1 = n / 16;
			int d2 = n % 16;
			resultSb.append(hexDigits[d1] + hexDigits[d2]);
		}
		return resultSb.toString();
	}

	public static String GetMD5Code(String strObj) {
		String resultString = null;
		try {
			resultString = new String(strObj);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = bytesToHex(md.digest(strObj.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException e) {
			WDLogUtils.e(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			WDLogUtils.e(e.getMessage(), e);
		}
		return resultString;
	}

	/**
	 * 计算字符串的md5信息摘要
	 * 
	 * @param string
	 *            需要计算摘要的字符串
	 * @return 该字符串的MD5摘要
	 */
	public static String stringToMD5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Pads values below 16 so every byte takes two digits, e.g. 0x0a gives "0a" rather
				// than "a".
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			WDLogUtils.e(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			WDLogUtils.e(e.getMessage(), e);
		}

		// Reached only after a digest or encoding failure, which is logged first. Callers then get
		// "" rather than null.
		return "";
	}
}
