/*
 * Builds analytics reports about a game user and hands each one to the statistic manager's event
 * queue, or for log reports posts it straight to the server. analyticsUser records the user, sends
 * a game-info report, and starts a heartbeat that fires once after 5 s on a Timer thread and then
 * repeats on the main handler every mIntervalMillis. The static mChannelID, set through
 * setGameChannelID, is shared by every path. When it is non-empty and differs from the SDK app id,
 * each report is sent a second time under that channel. It must therefore be set before
 * analyticsUser or analyticsBI for those second reports to go out.
 */
package com.cyroza.engine.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.controller.DataHandle;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.manager.AnalyticsManager;
import com.cyroza.network.NetUtils;
import com.cyroza.network.PTNetworkClientURLConnectionImpl;
import com.cyroza.network.PTRequest;
import com.cyroza.network.PTRequestCallBackListener;
import com.peltetra.Util.PTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计
 */
public class AnalyticsManagerImpl implements AnalyticsManager {

    private static String TAG = "AnalyticsManagerImpl";

    /**
     * Game-supplied channel, written only by setGameChannelID with a non-empty value; it stays
     * null until then, and TextUtils.isEmpty(null) is true, so no second reports are sent.
     */
    public static String mChannelID;
    /**
     * 5 * 60 * 1000 = 300000 ms, the gap between repeated heartbeats; it is re-read on each
     * repost, so changing it affects later delays.
     */
    public static Long mIntervalMillis = 5 * 60 * 1000L;
    /**
     * Current self-rescheduling heartbeat runnable. Each HeartbeatTimerTask run removes the earlier one
     * from the handler and replaces it, so only one loop keeps running.
     */
    public static Runnable mRunnable;

    /**
     * Only id 0 sends anything; any other id still stores the user info and replaces the trace id,
     * but reports nothing.
     */
    @Override
    public void analyticsUser(int id, GameUserInfo info) {


        // info is dereferenced here, so a null info throws before any report is built.
        DataHandle.setUserInfo(info.gameUserId, info.userId, info.gameUserName);


        PTLog.cleanTraceId();
        PTLog.createTraceId("SET_GAME_INFO");
        switch (id) {
            case 0: // 发送游戏信息给SDK
                // In foreign mode the sends wait 800 ms on a new Timer thread and are then posted
                // to the main thread; otherwise they run at once on the caller's thread.
                if (PTController.foreign) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            /*
                             * This code will be executed in Main thread
                             */
                            PTController.getInstance().mainThreadHandler
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
                                            sendGameInfoToSDK(info);
                                            sendHeartbeat(info);

                                            // Example: app id "100" with mChannelID "200" sends a
                                            // second report under "200"; mChannelID "100" or null
                                            // sends nothing more.
                                            if (!TextUtils.isEmpty(mChannelID)
                                                    && !mChannelID.equals(PTController.getInstance().getAppId())) {
                                                gameSendGameInfoToSDK(info);
                                            }
                                        }
                                    });
                        }
                    }, 800);
                } else {
                    Log.e(TAG, "本地渠道id--->" + PTController.getInstance().getAppId() + "游戏传入渠道id--->" + mChannelID);
                    sendGameInfoToSDK(info);
                    sendHeartbeat(info);

                    if (!TextUtils.isEmpty(mChannelID)
                            && !mChannelID.equals(PTController.getInstance().getAppId())) {
                        gameSendGameInfoToSDK(info);
                    }
                }
                break;

        }
    }

    /**
     * mChannelID is read now and copied into the task, so a later setGameChannelID call does not
     * change the channel this heartbeat loop uses.
     */
    private void sendHeartbeat(GameUserInfo info) {
        Log.e(TAG, "mChannelID有值: " + mChannelID);
        Timer timer = new Timer();
        // 5 * 1000 = 5 s until the first heartbeat, which runs on the Timer's thread rather than
        // the main thread.
        timer.schedule(new HeartbeatTimerTask(mChannelID, info), 5 * 1000);

    }

    /**
     * Id 11 reports a tutorial step and id 12 sends one extra heartbeat; other ids are ignored,
     * and mChannelID is read at call time.
     */
    @Override
    public void analyticsBI(int id, GameUserInfo info) {
        switch (id) {
            case 11: // 新手引导
                PTLog.cleanTraceId();
                PTLog.createTraceId("TUTORIAL");
                sendTutorialToBI(info);

                if (!TextUtils.isEmpty(mChannelID)
                        && !mChannelID.equals(PTController.getInstance().getAppId())) {
                    gameSendTutorialToBI(info);
                }
                break;
            // Unlike case 11, this path keeps whatever trace id is current.
            case 12:
                // 发送心跳
                sendHeartbeatToBI(info);
                if (!TextUtils.isEmpty(mChannelID)
                        && !mChannelID.equals(PTController.getInstance().getAppId())) {
                    gameSendHeartbeatToBI(info, mChannelID);
                }
                break;


        }
    }

    /**
     * Holds a snapshot of the channel and user so every heartbeat in its loop reports the same
     * values.
     */
    class HeartbeatTimerTask extends TimerTask {
        private String channelID;
        private GameUserInfo gameUserInfo;

        public HeartbeatTimerTask(String channelID, GameUserInfo gameUserInfo) {
            this.channelID = channelID;
            this.gameUserInfo = gameUserInfo;
        }

        @Override
        public void run() {
            // 发送心跳
            PTLog.cleanTraceId();
            PTLog.createTraceId("HEARTBEAT");
            // First heartbeat goes out immediately when the task fires. With the default interval
            // the timeline is 5 s, then 5 s + 5 min, then every 5 min.
            sendHeartbeatToBI(gameUserInfo);
            if (!TextUtils.isEmpty(channelID)
                    && !channelID.equals(PTController.getInstance().getAppId())) {
                gameSendHeartbeatToBI(gameUserInfo, channelID);
            }
            // The runnable only runs and reposts while it is still mRunnable, the static field. If
            // another HeartbeatTimerTask replaces the field, the earlier loop stops.
            PTController.getInstance().mainThreadHandler.removeCallbacks(mRunnable);
            // A fresh runnable is assigned before it is posted, so any runnable already queued
            // from an earlier task fails its identity check and stops.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (this != mRunnable) return;

                    sendHeartbeatToBI(gameUserInfo);
                    if (!TextUtils.isEmpty(channelID)
                            && !channelID.equals(PTController.getInstance().getAppId())) {
                        gameSendHeartbeatToBI(gameUserInfo, channelID);
                    }
                    // Reposting mRunnable, which is this runnable while the check above passes,
                    // keeps the loop going with the current interval.
                    PTController.getInstance().mainThreadHandler.postDelayed(mRunnable, mIntervalMillis);
                }
            };
            PTController.getInstance().mainThreadHandler.postDelayed(mRunnable, mIntervalMillis);


        }
    }

    // BI新手引导
    private void sendTutorialToBI(GameUserInfo info) {
        // Logs the SDK app id used as this report's channel.
        Log.e(TAG, "新手引导 sendTutorialToBI-->" + PTController.getInstance().getAppId());
        Map<String, String> map = new HashMap();
        map.put("user_id", info.gameUserId);
        map.put("channel", PTController.getInstance().getAppId());
        map.put("step", info.firstexperienceStep);
        map.put("sub_step", info.subStep);
        map.put("zid", info.serverId);
        // Seconds since the epoch, truncated: 12345 ms gives "12". Because the key is present,
        // makeDataString keeps this value and does not add its own.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        // TUTORIAL selects the tutorial URL with the system-info flag off, so only sdk_version,
        // app_lang and channel_id are added to this map.
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.TUTORIAL, map);
    }

    // BI心跳
    private void sendHeartbeatToBI(GameUserInfo info) {
        // Same fields as the tutorial report minus step and sub_step; the channel is the SDK app
        // id.
        Map<String, String> map = new HashMap();
        map.put("user_id", info.gameUserId);
        map.put("channel", PTController.getInstance().getAppId());
        map.put("zid", info.serverId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The event is queued and the send thread is notified; this method does not wait for the
        // network.
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.HEARTBEAT, map);
    }

    // 游戏透传日志
    private void sendGameInfoToSDK(GameUserInfo info) {
        // The map is built inside try so that a failure while gathering values still sends a
        // report with the fields put so far.
        Map<String, String> map = new HashMap();
        try {
            map.put("app_id", PTController.getInstance().getAppId());
            map.put("user_id", info.userId);
            map.put("game_user_id", info.gameUserId);
            map.put("game_server_id", info.serverId);
            map.put("regist_time", info.registTime);
            map.put("lang", PTController.getInstance().getAppLanguage());
            // If getSystemInfo() throws, the remaining udid fields are skipped; the exception is
            // caught below.
            map.put("udid", PTController.getInstance().getSystemInfo().udid);
            map.put("udid_android_id_raw", PTController.udidAndroidIdRaw);
            map.put("udid_android_id_turned", PTController.udidAndroidIdTurned);
            map.put("udid_uuid", PTController.udidUuid);
            map.put("udid_adid", PTController.udidAdid);
            map.put("udid_adjust_adid", PTController.getInstance().getAdjustAdidData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SET_GAME_INFO uses its fixed URL with the system-info flag off; the map is sent even if
        // it is empty.
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.SET_GAME_INFO, map);
    }

    // 游戏新手引导
    private void gameSendTutorialToBI(GameUserInfo info) {
        // Same report as sendTutorialToBI except there is no sub_step and the channel is the game
        // channel.
        Log.e(TAG, "游戏新手引导 sendTutorialToBI-->" + mChannelID);
        Map<String, String> map = new HashMap();
        map.put("user_id", info.gameUserId);
        map.put("channel", mChannelID);
        map.put("step", info.firstexperienceStep);
        map.put("zid", info.serverId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.TUTORIAL, map);
    }

    // 游戏心跳
    private void gameSendHeartbeatToBI(GameUserInfo info, String channel) {
        // The channel comes from the caller, so heartbeat loops can use their stored snapshot
        // instead of the live static.
        Map<String, String> map = new HashMap();
        map.put("user_id", info.gameUserId);
        map.put("channel", channel);
        map.put("zid", info.serverId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.HEARTBEAT, map);
    }

    // 游戏透传日志
    private void gameSendGameInfoToSDK(GameUserInfo info) {
        Map<String, String> map = new HashMap();
        try {
            // The game channel replaces the SDK app id as app_id; all other fields match
            // sendGameInfoToSDK.
            map.put("app_id", mChannelID);
            map.put("user_id", info.userId);
            map.put("game_user_id", info.gameUserId);
            map.put("game_server_id", info.serverId);
            map.put("regist_time", info.registTime);
            map.put("lang", PTController.getInstance().getAppLanguage());
            map.put("udid", PTController.getInstance().getSystemInfo().udid);
            map.put("udid_android_id_raw", PTController.udidAndroidIdRaw);
            map.put("udid_android_id_turned", PTController.udidAndroidIdTurned);
            map.put("udid_uuid", PTController.udidUuid);
            map.put("udid_adid", PTController.udidAdid);
            map.put("udid_adjust_adid", PTController.getInstance().getAdjustAdidData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.SET_GAME_INFO, map);
    }


    /**
     * Send a game client log report to the statistic server.
     *
     * @param log_level
     * @param map
     */
    public static void sendLogReport(int log_level, Map<String, String> map) { // 日志上報
        // request
        PTRequest request = new PTRequest();
        // Unlike the queued reports, this request is posted once through NetUtils and not stored;
        // both callbacks only log.
        request.setRequestAddress(
                StatisticManager.makeRequestURL("/v1/user/game_client_log_report"));
        // makeDataString adds sdk_version, app_lang, channel_id and timestamp to the caller's map
        // when they are missing, so a non-null map passed in is changed.
        request.addParam("a", StatisticManager.makeDataString(map, false));
        // The request is built before this check. Only the exact string "0" skips the post; null
        // or any other value lets it go ahead.
        if ("0".equals(PTNetworkClientURLConnectionImpl.log_status)) { // 远程关闭
            return;
        }
        NetUtils.getInstance().post(request, new PTRequestCallBackListener() {

            @Override
            public void onRequestSuccess(String response) {
                Log.i(TAG, "日报打点成功 onRequestSuccess: " +  response);
            }

            @Override
            public void onRequestFail(String error) {
                Log.i(TAG, "日报打点失败 onRequestFail: " + error);
            }
        });
    }

    /**
     * 获取到上一层传入的游戏渠道id
     */
    public static void setGameChannelID(String channelID) {
        // Null or empty input is ignored, so once set the channel can be replaced but never
        // cleared.
        if (!TextUtils.isEmpty(channelID)) {
            mChannelID = channelID;
            Log.d(TAG, "-------游戏传的mChannelID  " + mChannelID);
        }

    }

    /**
     * A string containing both '[' and ']' anywhere is tried only as a JSON array, and any other
     * string only as an object. A null string throws NullPointerException, which is not caught.
     */
    private static boolean isJson(String string) {
        try {
            if (string.contains("[") && string.contains("]")) {
                JSONArray jsonarray = new JSONArray(string);
                return true;
            }else {
                JSONObject jsonobject = new JSONObject(string);
                return true;
            }

        } catch (JSONException e) {
        }
        return false;
    }

}
