/*
 * A singleton that boots the plugin system. initPluginSystem resets and reinitialises
 * PluginWrapper, then reads the JSON config from the sConfigText override or from the asset. It
 * pushes the debug flag and developer info into Wrapper and the login-verify settings into
 * UserWrapper, keeps the two app ids for the static getters, and hands the plugin list to
 * PluginWrapper.loadPlugins. A config that cannot be read is logged and recorded as a load
 * exception instead of being thrown.
 */
package com.peltetra.framework.java;

import android.content.Context;

import com.peltetra.Util.PTLog;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Starts the plugin system from the config asset rsdk_config.json: {"debug", "sub_app_id",
 * "channel_app_id", "login_verify_url", "developer_info": {..}, "plugins": [{"class", "type",
 * "id", "name"}]}.
 */
public class RSDK {

    static final String CONFIG_ASSET = "rsdk_config.json";
    /** Config text used instead of the asset when set (tests load other plugin sets this way). */
    static String sConfigText = null;
    private static final RSDK sInstance = new RSDK();
    private static String sSubAppId = "";
    private static String sChannelAppId = "";

    public static RSDK getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        Wrapper.setDebugMode(debug);
    }

    /** Loads the config and every plugin it names, then tells PluginWrapper.loadPluginCallback. */
    public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String extra) {
        PluginWrapper.release();
        PluginWrapper.init(context);
        try {
            JSONObject config = new JSONObject(sConfigText != null ? sConfigText : readAsset(context, CONFIG_ASSET));
            // The flag is ORed: a true set earlier through setDebug stays true even if the config
            // says false, so the config can only switch debug on.
            Wrapper.setDebugMode(Wrapper.isDebugMode() || config.optBoolean("debug"));
            // optString gives "" for a missing key, so the getters return "" rather than null.
            sSubAppId = config.optString("sub_app_id");
            sChannelAppId = config.optString("channel_app_id");
            Hashtable<String, String> developerInfo = new Hashtable<String, String>();
            JSONObject info = config.optJSONObject("developer_info");
            // A missing or non-object developer_info leaves an empty table, which still replaces
            // the previous one. Non-string values are stored as text, e.g. {"level":3} stores "3".
            for (Iterator<String> keys = info == null ? null : info.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                developerInfo.put(key, info.optString(key));
            }
            Wrapper.setDeveloperInfo(developerInfo);
            // Only the URL comes from the config; the key and secret are the caller's. A missing
            // login_verify_url becomes "".
            UserWrapper.init(appKey, appSecret, config.optString("login_verify_url"));
            // optJSONArray yields null when "plugins" is missing or is not an array.
            PluginWrapper.loadPlugins(config.optJSONArray("plugins"));
        } catch (Exception e) {
            // Settings stored before the failing step stay in place. Malformed JSON stores
            // nothing, while a throw from loadPlugins keeps the debug flag, ids, developer info
            // and verify settings already set.
            PTLog.tag("RSDK").e("plugin config unreadable", e);
            PluginWrapper.addLoadException(new Exception("plugin config unreadable: " + e.getMessage(), e));
        }
        // This runs after both success and failure, so a waiting callback always hears loadEnd
        // when one is set.
        if (PluginWrapper.loadPluginCallback != null) {
            PluginWrapper.loadPluginCallback.loadEnd();
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only after the whole asset is buffered, so a multibyte UTF-8
            // character split across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream even when a read throws.
            in.close();
        }
    }

    public void release() {
        PluginWrapper.release();
    }

    public static String getSubAppId() {
        return sSubAppId;
    }

    public static String getChannelAppId() {
        return sChannelAppId;
    }
}
