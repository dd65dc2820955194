package com.peltetra.framework;

/** A user (login) plugin. Other calls (exit, logout, accountSwitch, bindAccount...) go by name. */
public interface InterfaceUser {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean debug);

    /**
     * Lets a caller check that a by-name call such as logout exists before making it.
     */
    boolean isSupportFunction(String funcName);

    void login();

    boolean isLogined();

    String getUserID();

    String getUserIDPrefix();

    String getUserIDWithPrefix();

    String getLoginUserType();

    /**
     * The data comes from RSDKPlatform.setGameUserInfo, and any field may be null.
     */
    void setGameUserInfo(GameUserInfo gameUserInfo);
}
