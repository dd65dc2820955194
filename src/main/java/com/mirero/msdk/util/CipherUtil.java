package com.mirero.msdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the login "uinfo" field, shared with the MSDK backend: AES/ECB/PKCS5Padding whose key
 * is the 16-byte MD5 of the api key; the cipher text travels as standard Base64 (WDCodeManager
 * makes the URL-safe variant).
 */
public class CipherUtil {

    public static String encode(String source, String key) {
        try {
            // The key is derived again and a new Cipher is built on every call, so no Cipher
            // instance is shared between threads.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(source.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return "";
        }
    }

    /** Returns "" when source is not a cipher text of this key. */
    public static String decode(String source, String key) {
        try {
            // A wrong key or bad Base64 throws here and is turned into "".
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(source, Base64.DEFAULT));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the api key's length.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB takes no IV, so the backend needs only the key to decrypt.
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
