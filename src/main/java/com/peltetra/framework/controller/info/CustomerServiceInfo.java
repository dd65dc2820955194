/*
 * Plain holder for a player's customer-service profile: user ID and name, level, zone,
 * registration time, total paid and thirtyDaysPA, each read and written through its own getter and
 * setter.
 */
package com.peltetra.framework.controller.info;

public class CustomerServiceInfo {

    private String gameUserId;
    private String gameUserName;
    /**
     * Level is the only int field, so it reads 0 until set and can never be null. The other fields
     * are Strings that start null.
     */
    private int level;
    private String zoneId;
    private String registerTime;
    private String totalPaid;
    private String thirtyDaysPA;

    /**
     * Builds a bracketed key:value list of all seven fields in declaration order. Unset String
     * fields print as the word null, for example [gameUserId:null,...,level:0,...].
     */
    public String toString(){
        return "[gameUserId:" + gameUserId
                + ",gameUserName:" + gameUserName
                + ",level:" + level
                + ",zoneId:" + zoneId
                + ",registerTime:" + registerTime
                + ",totalPaid:" + totalPaid
                + ",thirtyDaysPA:" + thirtyDaysPA + "]";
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public String getThirtyDaysPA() {
        return thirtyDaysPA;
    }

    public void setThirtyDaysPA(String thirtyDaysPA) {
        this.thirtyDaysPA = thirtyDaysPA;
    }

}
