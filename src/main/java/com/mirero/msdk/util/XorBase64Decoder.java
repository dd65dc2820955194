/*
 * Recovers text from strings encoded as Base64 over a keyed XOR with pairwise byte mixing, using a
 * fixed key and UTF-8.
 */
package com.mirero.msdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorBase64Decoder {

    private static String digits = "0123456789";

    public static String decode(String str) {
        return decodeWithKey(str, digits, "UTF8");
    }

    private static String decodeWithKey(String str, String keyStr, String charset) {
        String value = "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which is not caught here; only a
            // missing charset is caught, and that yields "".
            byte[] sou = Base64.decode(str, Base64.DEFAULT);
            byte[] key = keyStr.getBytes(charset);
            value = new String(xorWithKey(sou, key), charset);
        } catch (UnsupportedEncodingException e) {
            WDLogUtils.e(e.getMessage(), e);
        }

        return value;
    }

    // XOR with the lowercase MD5 of the key, then XOR each byte pair together
    private static byte[] xorWithKey(byte[] data, byte[] key) {
        // The key bytes are the characters of the lowercase hex MD5, cycled. j resets after 31, so
        // data byte 32 reuses key byte 0, and the digest must have at least 32 characters.
        String keyString = new String(key);
        keyString = WDMD5.stringToMD5(keyString);
        keyString = keyString.toLowerCase();
        byte[] newKey = keyString.getBytes();
        int j = 0;
        byte[] bytes = new byte[data.length];

        int i;
        for(i = 0; i < data.length; ++j) {
            if (j > 31) {
                j = 0;
            }

            bytes[i] = (byte)(data[i] ^ newKey[j]);
            ++i;
        }

        // The output is half the input length: 6 bytes give 3, each the XOR of an adjacent pair.
        // An odd byte count makes the last pair read bytes[i + 1] past the end and throw
        // ArrayIndexOutOfBoundsException.
        byte[] bytes2 = new byte[bytes.length / 2];
        i = 0;

        for(j = 0; i < bytes.length; ++j) {
            bytes2[j] = (byte)(bytes[i] ^ bytes[i + 1]);
            i += 2;
        }

        return bytes2;
    }

}
