package com.bradalin.pack;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as hex text.
 */
public class HashUtil {

    /**
     * Returns 32 lowercase hex characters. A null argument hashes the text "null", and a missing
     * MD5 provider yields an empty string.
     */
    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255, so each byte prints as exactly two digits; byte -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
