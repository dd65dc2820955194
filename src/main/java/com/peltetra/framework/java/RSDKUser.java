package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

import java.util.ArrayList;

/**
 * The user (login) plugins, type 0. Codes they report: 0 init ok, 1 init failed, 2 login ok (JSON),
 * 5 login failed, 6 cancelled, 7/15 switched, 8/16 switch failed, 12 exit, 22/32/34 bind
 * ok/failed/cancelled, 35/36/37 no real name/adult/minor; other codes are custom results.
 */
public class RSDKUser extends RSDKPluginBase {

    private static final RSDKUser sInstance = new RSDKUser();

    private RSDKUser() {
        super(0);
    }

    public static RSDKUser getInstance() {
        return sInstance;
    }

    public void login(String pluginId) {
        InterfaceUser plugin = (InterfaceUser) plugin(pluginId);
        if (plugin == null) {
            // Code 5 is the same code a failed login reports.
            onActionResult(5, "no user plugin " + pluginId);
        } else {
            plugin.login();
        }
    }

    /** No id: the first user plugin that is neither an ad nor a customer-service plugin logs in. */
    public void login(String pluginId, String extra) {
        if (pluginId != null && !pluginId.isEmpty()) {
            login(pluginId);
            return;
        }
        ArrayList<String> ids = getPluginId();
        for (String id : ids) {
            // Having the function at all is what excludes a plugin. The functions are not called.
            // For an InterfaceUser the answer comes from isSupportFunction.
            if (!isFunctionSupported(id, "isAdPlugin") && !isFunctionSupported(id, "isCustomerServicePlugin")) {
                login(id);
                return;
            }
        }
        // Also reported when there are no user plugins.
        onActionResult(5, "no user plugin");
    }

    public static void setGameUserInfo(String pluginId, GameUserInfo info) {
        // Static, so it goes through the singleton. A null or empty id picks the only user plugin.
        InterfaceUser plugin = (InterfaceUser) sInstance.plugin(pluginId);
        if (plugin != null) {
            plugin.setGameUserInfo(info);
        }
    }
}
