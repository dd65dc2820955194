/*
 * A plain mutable holder: every field has an unchecked getter and setter, and nothing is validated
 * or copied. createTime and eventType are free-form strings whose format the class does not
 * enforce.
 */
package com.peltetra.framework.controller.info;

/**
 * The player's role as the game reports it through setGameUserInfo. Level is an int, so it reads
 * 0 when never set; the other fields stay null.
 */
public class GameUserInfo {

    private String gameUserId;
    private String gameUserName;
    private String zoneID;
    private String zoneName;
    private int level;
    private String eventType;
    private String createTime;

    /**
     * Unset strings print as the word null. For example, a new object given level 12 prints
     * [gameUserId:null,gameUserName:null,zoneID:null,zoneName:null,level:12,eventType:null,createTime:null].
     */
    public String toString(){
        return "[gameUserId:" + gameUserId
                + ",gameUserName:" + gameUserName
                + ",zoneID:" + zoneID
                + ",zoneName:" + zoneName
                + ",level:" + level
                + ",eventType:" + eventType
                + ",createTime:" + createTime + "]";
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * There is no range check, so zero or negative levels are stored as given.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
