package com.peltetra.Util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logcat logger of the RSDK: every line carries the current trace id (one per flow: INIT, USER,
 * PAY...), so one flow can be followed across plugins.
 */
public class PTLog {

    private static String sPrefix = "RSDK";
    /**
     * While empty, lines carry no trace prefix.
     */
    private static String sTraceId = "";

    public static void init(String prefix) {
        sPrefix = prefix;
    }

    public static void cleanTraceId() {
        sTraceId = "";
    }

    public static void createTraceId(String name) {
        // The id is global, so a new flow replaces it for all tags. For example, name "PAY" at 255
        // ms gives "PAY-ff".
        sTraceId = name + "-" + Long.toHexString(System.currentTimeMillis());
    }

    public static Printer tag(String tag) {
        // The prefix is read on each call, so init only affects Printers made after it. With the
        // defaults, tag "NET" gives "RSDK-NET".
        return new Printer(sPrefix + "-" + tag);
    }

    public static class Printer {
        private final String mTag;

        Printer(String tag) {
            mTag = tag;
        }

        private String line(String msg) {
            // With trace PAY-ff, "done" is logged as "[PAY-ff] done".
            return sTraceId.isEmpty() ? String.valueOf(msg) : "[" + sTraceId + "] " + msg;
        }

        public void d(String msg) {
            Log.d(mTag, line(msg));
        }

        public void i(String msg) {
            Log.i(mTag, line(msg));
        }

        public void w(String msg) {
            Log.w(mTag, line(msg));
        }

        public void e(String msg) {
            Log.e(mTag, line(msg));
        }

        public void e(String msg, Throwable t) {
            Log.e(mTag, line(msg), t);
        }

        /** Pretty-prints a JSON object or array; other text is logged as it is. */
        public void json(String json) {
            String out = json;
            try {
                // Null is treated as empty text here, so it matches neither branch and is logged
                // unchanged. Text that fails to parse also falls back to the raw input.
                String s = json == null ? "" : json.trim();
                if (s.startsWith("{")) {
                    out = new JSONObject(s).toString(2);
                } else if (s.startsWith("[")) {
                    out = new JSONArray(s).toString(2);
                }
            } catch (Exception e) {
                out = json;
            }
            d(out);
        }
    }
}
