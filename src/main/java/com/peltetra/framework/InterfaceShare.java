package com.peltetra.framework;

import java.util.Hashtable;

/** A share plugin: it answers through ShareWrapper (0 init ok, 1 failed, 23 shared). */
public interface InterfaceShare {
    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    void setDebugMode(boolean debug);

    /**
     * cpInfo is a Hashtable, so no entry may be null. The result comes back through ShareWrapper.
     */
    void share(Hashtable<String, String> cpInfo);
}
