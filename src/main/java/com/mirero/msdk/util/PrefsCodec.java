/*
 * Base64 of the UTF-8 bytes without line breaks, so decode(encode(s)) returns s for any non-null
 * string. encode maps null to null, while decode maps null and unreadable input to "", so a
 * missing value reads back as empty.
 */
package com.mirero.msdk.util;

import android.util.Base64;

/**
 * Reversible encoding of the values WDDevice stores.
 */
public class PrefsCodec {

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the stored value on one line, e.g. "ab" becomes "YWI=".
            return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** null or an unreadable value gives "". */
    public static String decode(String stored) {
        if (stored == null) {
            return "";
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
