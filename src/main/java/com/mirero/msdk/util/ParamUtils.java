package com.mirero.msdk.util;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

/**
 * Request body and sign source of the MSDK API.
 */
public final class ParamUtils {

    /**
     * Form body "k1=v1&k2=v2" with each value URL-encoded in charset; a null value is sent empty.
     */
    public static StringBuffer buildQuery(Map params, String charset) {
        StringBuffer buffer = new StringBuffer();
        for (Object item : params.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Object value = entry.getValue();
            try {
                // Keys are not encoded, only values. If encoding throws, "key=" is already in the
                // buffer, so the key goes out with an empty value.
                buffer.append(buffer.length() == 0 ? "" : "&").append(entry.getKey()).append("=")
                        .append(value == null ? "" : URLEncoder.encode(String.valueOf(value), charset));
            } catch (Exception e) {
                WDLogUtils.e(e.getMessage(), e);
            }
        }
        return buffer;
    }

    /**
     * Keys sorted ascending, empty values left out, each "key=value&" with the value trimmed; the
     * caller appends the api key and hashes. Example: gid=5, mid="", tm=100 gives "gid=5&tm=100&".
     */
    public static String buildSignSource(Map params) {
        Object[] keys = params.keySet().toArray();
        // Sorting an Object[] needs mutually comparable keys; a mix of key types throws
        // ClassCastException.
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (Object key : keys) {
            Object value = params.get(key);
            // The emptiness test runs before trimming, so a value of " " is kept and signed as
            // "key=&".
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                builder.append(key).append("=").append(String.valueOf(value).trim()).append("&");
            }
        }
        return builder.toString();
    }
}
