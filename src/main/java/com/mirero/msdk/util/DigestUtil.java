package com.mirero.msdk.util;

/**
 * Hex digest of device ids.
 */
public class DigestUtil {

    /** Lower-case hex MD5 of s. */
    public static String digest(String s) {
        return WDMD5.stringToMD5(s);
    }
}
