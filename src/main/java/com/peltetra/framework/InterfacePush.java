package com.peltetra.framework;

import java.util.ArrayList;

/** A push plugin: it answers through PushWrapper (1 = push started, with the device token). */
public interface InterfacePush {
    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    void setDebugMode(boolean debug);

    void startPush();

    void closePush();

    void setAlias(String alias);

    void delAlias(String alias);

    /**
     * Tags go in one call as a whole list, whereas the alias calls take one name at a time.
     */
    void setTags(ArrayList<String> tags);

    void delTags(ArrayList<String> tags);
}
