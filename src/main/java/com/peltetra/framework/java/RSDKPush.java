/*
 * Singleton facade over the one push plugin. Each call takes the first id of type 5 and, when
 * there is one, forwards to the InterfacePush method of the same name. Without a plugin the calls
 * do nothing, except startPush, which reports code 0.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfacePush;

import java.util.ArrayList;

/** The push plugin, type 5 (one). Code 1: push started, with the device token. */
public class RSDKPush extends RSDKPluginBase {

    private static final RSDKPush sInstance = new RSDKPush();

    private RSDKPush() {
        super(5);
    }

    public static RSDKPush getInstance() {
        return sInstance;
    }

    private InterfacePush push() {
        ArrayList<String> ids = getPluginId();
        // Resolved again on every call, so each method looks the plugin up twice. An empty id list
        // gives null rather than an index error.
        return ids.isEmpty() ? null : (InterfacePush) plugin(ids.get(0));
    }

    public void startPush() {
        if (push() != null) {
            push().startPush();
        } else {
            onActionResult(0, "no push plugin");
        }
    }

    public void closePush() {
        if (push() != null) {
            push().closePush();
        }
    }

    public void setAlias(String alias) {
        if (push() != null) {
            push().setAlias(alias);
        }
    }

    public void delAlias(String alias) {
        if (push() != null) {
            push().delAlias(alias);
        }
    }

    public void setTags(ArrayList<String> tags) {
        if (push() != null) {
            push().setTags(tags);
        }
    }

    public void delTags(ArrayList<String> tags) {
        if (push() != null) {
            push().delTags(tags);
        }
    }

    /**
     * A null id makes plugin() choose the only plugin of type 5.
     */
    public String callStringFunction(String functionName) {
        return callStringFunction(null, functionName);
    }

    public String callStringFunction(String functionName, RSDKParam param) {
        return callStringFunction(null, functionName, param);
    }
}
