package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/** A social plugin: it answers through SocialWrapper (24 invited, 26 friends, 29 my info). */
public interface InterfaceSocial {
    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    void setDebugMode(boolean debug);

    /**
     * Each friend is one map of its fields. The answer through SocialWrapper carries code 26.
     */
    Vector<Map<String, String>> getFriends(Map<String, String> cpInfo);

    String inviteFriend(Map<String, String> cpInfo);
}
