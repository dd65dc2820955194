/*
 * Static state shared by the whole framework. init stores the context that plugins are built with,
 * loadPlugins turns config entries into plugin objects grouped by type, and getPlugin and
 * getPluginIdList read them back. The Activity's lifecycle calls fan out to the registered
 * IActivityCallbacks. init must come before loadPlugins, since each constructor receives sContext.
 * release empties the lists so that a new load does not repeat entries, but it keeps sContext and
 * the handler.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peltetra.Util.PTLog;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plugin loader and registry. Each configured plugin {class, type, id, name} is built as
 * com.peltetra.framework.&lt;class&gt;(Context) and kept under its type and config id. Types: 0 user,
 * 1 pay, 2 share, 3 social, 4 analytics, 5 push, 6 customer service, 7 ads.
 */
public class PluginWrapper {

    private static final String TAG = "PluginWrapper";
    private static final String PLUGIN_PACKAGE = "com.peltetra.framework.";

    public static LoadPluginCallback loadPluginCallback;
    /** The product of the last pay; a successful pay then also logs completed_pay. */
    public static ProductInfo payAnalyticsInfo;

    private static Context sContext;
    /**
     * Bound to the main looper when the class loads, so posts run on the main thread whichever
     * thread makes them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {class, type, id, name}. An entry stays even when its plugin fails to build,
     * so id and name lookups by class still answer.
     */
    private static final List<String[]> sSupportPlugins = new ArrayList<String[]>();
    /**
     * Outer key is the type and inner key is the config id. The inner LinkedHashMap keeps config
     * order, and a repeated id within one type replaces the earlier plugin.
     */
    private static final Map<Integer, LinkedHashMap<String, Object>> sPlugins =
            new LinkedHashMap<Integer, LinkedHashMap<String, Object>>();
    private static final List<Exception> sLoadExceptions = new ArrayList<Exception>();
    private static final List<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Builds every plugin of the list; a plugin that cannot be built is kept as a load exception. */
    public static void loadPlugins(JSONArray plugins) {
        // A null array adds nothing.
        for (int i = 0; plugins != null && i < plugins.length(); i++) {
            JSONObject p = plugins.optJSONObject(i);
            String[] entry = {p.optString("class"), p.optString("type"), p.optString("id"), p.optString("name")};
            sSupportPlugins.add(entry);
        }
        // Iterates a copy, so a constructor that changes the list does not break the loop. Entries
        // left from an earlier load without release are built again.
        for (String[] entry : new ArrayList<String[]>(sSupportPlugins)) {
            try {
                // The class needs a public constructor taking a Context. An exception thrown
                // inside it arrives wrapped in InvocationTargetException.
                Object plugin = Class.forName(PLUGIN_PACKAGE + entry[0])
                        .getConstructor(Context.class).newInstance(sContext);
                // A non-numeric type throws here and is caught below, so the plugin already built
                // is dropped.
                int type = Integer.parseInt(entry[1]);
                if (!sPlugins.containsKey(type)) {
                    sPlugins.put(type, new LinkedHashMap<String, Object>());
                }
                sPlugins.get(type).put(entry[2], plugin);
                PTLog.tag(TAG).d("plugin loaded: " + entry[0] + " id " + entry[2]);
            } catch (Throwable e) {
                // Unwraps the reflection wrapper, so the log and the message show the
                // constructor's own error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                PTLog.tag(TAG).e("plugin " + entry[0] + " failed to load", cause);
                // Catching Throwable also records missing classes and linkage errors, and the
                // remaining plugins still load.
                sLoadExceptions.add(new Exception("load plugin " + entry[0] + " failed: " + cause, cause));
            }
        }
    }

    public static void addLoadException(Exception e) {
        sLoadExceptions.add(e);
    }

    public static Object getPlugin(int type, String pluginId) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(type);
        // Null when no plugin of that type loaded or when the id is unknown.
        return plugins == null ? null : plugins.get(pluginId);
    }

    /** A fresh list of the ids of that type, in config order. */
    public static ArrayList<String> getPluginIdList(int type) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(type);
        return plugins == null ? new ArrayList<String>() : new ArrayList<String>(plugins.keySet());
    }

    public static List<Exception> getLoadPluginExceptions() {
        // The live list, which release clears.
        return sLoadExceptions;
    }

    public static String getInitExceptionMsg() {
        StringBuilder sb = new StringBuilder();
        for (Exception e : sLoadExceptions) {
            // Joined with "; ", for example "load plugin A failed: …; load plugin B failed: …".
            // The result is empty when nothing failed.
            sb.append(sb.length() == 0 ? "" : "; ").append(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * Returns the first entry with that class, or null when the class is not configured.
     */
    public static String getSuportPluginId(String className) {
        String[] entry = supportEntry(className);
        return entry == null ? null : entry[2];
    }

    public static String getSuportPluginname(String className) {
        String[] entry = supportEntry(className);
        return entry == null ? null : entry[3];
    }

    private static String[] supportEntry(String className) {
        for (String[] entry : sSupportPlugins) {
            if (entry[0].equals(className)) {
                return entry;
            }
        }
        return null;
    }

    /** Runs inline on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable r) {
        // Already on the main thread, it runs before the caller's next line, unlike
        // postOnMainThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    /** Always posts, so the caller finishes its work first. */
    public static void postOnMainThread(Runnable r) {
        sMainHandler.post(r);
    }

    /** Forgets every plugin and config entry, so that a new init loads afresh. */
    public static void release() {
        sPlugins.clear();
        sSupportPlugins.clear();
        sLoadExceptions.clear();
        // Lifecycle callbacks go too, so plugins built by a new load must register again.
        sActivityCallbacks.clear();
    }

    public static void setActivityCallback(IActivityCallback callback) {
        // Duplicates are not checked, so registering twice delivers each event twice.
        sActivityCallbacks.add(callback);
    }

    private static List<IActivityCallback> callbacks() {
        // Dispatch iterates a copy, so a callback that registers another or calls release does not
        // break the loop.
        return new ArrayList<IActivityCallback>(sActivityCallbacks);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : callbacks()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionsChecker goes first and filters by its own code. Every plugin then gets each
        // result whatever its request code.
        PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IActivityCallback c : callbacks()) {
            c.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onCreate(Bundle savedInstanceState) {
        for (IActivityCallback c : callbacks()) {
            c.onCreate(savedInstanceState);
        }
    }

    public static void attachBaseContext(Context newBase) {
        for (IActivityCallback c : callbacks()) {
            c.attachBaseContext(newBase);
        }
    }

    public static void onBackPressed() {
        for (IActivityCallback c : callbacks()) {
            c.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback c : callbacks()) {
            c.onConfigurationChanged(newConfig);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (IActivityCallback c : callbacks()) {
            c.onSaveInstanceState(outState);
        }
    }

    public static void onStart() {
        for (IActivityCallback c : callbacks()) {
            c.onStart();
        }
    }

    public static void onPause() {
        for (IActivityCallback c : callbacks()) {
            c.onPause();
        }
    }

    public static void onResume() {
        for (IActivityCallback c : callbacks()) {
            c.onResume();
        }
    }

    public static void onStop() {
        for (IActivityCallback c : callbacks()) {
            c.onStop();
        }
    }

    public static void onRestart() {
        for (IActivityCallback c : callbacks()) {
            c.onRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback c : callbacks()) {
            c.onNewIntent(intent);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback c : callbacks()) {
            c.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onDestroy() {
        for (IActivityCallback c : callbacks()) {
            c.onDestroy();
        }
    }
}
