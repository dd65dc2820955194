package com.cyroza.manager;

/**
 * Analytics of the game user: analyticsUser(0) sets the game info, analyticsBI(11) reports a
 * tutorial step and analyticsBI(12) one heartbeat.
 */
public interface AnalyticsManager
{
    void analyticsUser(int id, GameUserInfo info);

    /**
     * The id picks the report kind; only 11 and 12 are documented here.
     */
    void analyticsBI(int id, GameUserInfo info);

    /**
     * Plain holder: every field is a public String and stays null until the caller sets it.
     */
    class GameUserInfo
    {
        public String gameUserName;
        public String gameUserId;
        public String serverId;
        public String userId;
        public String registTime;
        public String channelId;
        public String firstexperienceStep;
        public String subStep;
    }
}
