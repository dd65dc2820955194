// Stand-in for the Analysys (易观方舟) Android SDK (com.analysys); Maven Central serves no cn.com.analysys artifact.
// Sends nothing: it logs what it is given (tag "AnalysysStub") so a run can see the events.
package com.analysys;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalysysAgent {
    private static final String TAG = "AnalysysStub";

    public static void setDebugMode(Context context, int mode) { }

    public static void identify(Context context, String distinctId) {
        Log.d(TAG, "identify " + distinctId);
    }

    public static void init(Context context, AnalysysConfig config) {
        Log.d(TAG, "init " + config.appKey + " " + config.channel);
    }

    public static void setUploadURL(Context context, String url) { }

    public static void alias(Context context, String aliasId) {
        Log.d(TAG, "alias " + aliasId);
    }

    public static void profileSetOnce(Context context, String name, Object value) {
        Log.d(TAG, "profileSetOnce " + name + "=" + value);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }
}
