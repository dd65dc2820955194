/*
 * Singleton facade for social plugins. Calls resolve a plugin by id, or take the only one when the
 * id is null or empty, and do nothing when none is found.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.Map;

/** The social plugins, type 3. Codes: 0 init ok, 24 invited, 26 friends, 29 my info. */
public class RSDKSocial extends RSDKPluginBase {

    private static final RSDKSocial sInstance = new RSDKSocial();

    private RSDKSocial() {
        super(3);
    }

    public static RSDKSocial getInstance() {
        return sInstance;
    }

    public void inviteFriend(Map<String, String> info) {
        inviteFriend(null, info);
    }

    public void inviteFriend(String pluginId, Map<String, String> info) {
        // The info map is handed on as given; it is not copied into a Hashtable the way the share
        // facade does it.
        InterfaceSocial plugin = (InterfaceSocial) plugin(pluginId);
        if (plugin != null) {
            plugin.inviteFriend(info);
        }
    }

    /** The only social plugin's function. */
    public void callFunction(String functionName, RSDKParam param) {
        callFunction(null, functionName, param);
    }
}
