package com.peltetra.framework;

/** The role data RSDKPlatform.setGameUserInfo hands to the login plugin. */
public class GameUserInfo {
    /**
     * Every field is text, numbers included, and nothing here checks or fills it.
     */
    public String platformUserID;
    public String isPayUser;
    public String gameUserID;
    public String zoneID;
    public String gameUserName;
    public String zoneName;
    public String backday;
    public String inGuide;
    public String level;
    public String logType;
    public String isNew;
    public String extData;
}
