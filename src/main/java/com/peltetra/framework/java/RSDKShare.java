/*
 * Singleton facade for share plugins. It resolves a plugin by id and hands it a Hashtable copy of
 * the share info, or reports code 1 when no plugin is found.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceShare;

import java.util.ArrayList;
import java.util.Map;

/** The share plugins, type 2. Codes: 0 init ok, 1 failed, 23 shared. */
public class RSDKShare extends RSDKPluginBase {

    private static final RSDKShare sInstance = new RSDKShare();

    private RSDKShare() {
        super(2);
    }

    public static RSDKShare getInstance() {
        return sInstance;
    }

    public void share(String pluginId, Map<String, String> info) {
        InterfaceShare plugin = (InterfaceShare) plugin(pluginId);
        if (plugin == null) {
            onActionResult(1, "no share plugin");
        } else {
            plugin.share(toHashtable(info));
        }
    }

    /** No id given: the first share plugin. */
    public void share(Map<String, String> info) {
        ArrayList<String> ids = getPluginId();
        // With no share plugins this passes null, which plugin() cannot resolve, so the result is
        // code 1.
        share(ids.isEmpty() ? null : ids.get(0), info);
    }
}
