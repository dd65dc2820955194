package com.bradalin.pack;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible form for the SDK's own stored values: the text reversed, then Base64.
 */
public class StringCodec {

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String reversed = new StringBuilder(text).reverse().toString();
        // NO_WRAP keeps the result on one line. Example: "ab" is reversed to "ba", which encodes
        // as "YmE=".
        return Base64.encodeToString(reversed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * "" for empty or malformed input.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            String reversed = new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
            return new StringBuilder(reversed).reverse().toString();
        } catch (IllegalArgumentException e) {
            // Base64 errors give ""; bytes that are not valid UTF-8 still decode, with replacement
            // characters.
            return "";
        }
    }

    /**
     * Config values are read as written; only surrounding blanks are dropped.
     */
    public static String normalize(String text) {
        // Null stays null here, while encode and decode return "" for it.
        return text == null ? null : text.trim();
    }
}
