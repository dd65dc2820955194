package com.bradalin.pack;

import java.nio.charset.StandardCharsets;

/**
 * The "uinfo" protocol field: Base64 of the UTF-8 JSON text, both ways.
 */
public class Base64Helper {

    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Bytes that are not valid UTF-8 become replacement characters rather than an error.
     */
    public static String decode(String encoded) {
        return new String(Base64Codec.decode(encoded), StandardCharsets.UTF_8);
    }
}
