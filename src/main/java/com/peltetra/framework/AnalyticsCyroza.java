/*
 * Bridges game analytics events to the PTPlatform tracker. The constructor reads the many_regions
 * developer flag. When that flag is off, the tracker is initialised and the resume/stop lifecycle
 * hooks are registered at once. When it is on, that setup waits for the first completed_login or
 * completed_registration event, after the event's sub_app_id has been written to PTRunConfig.
 * logEvent(String, Hashtable) sends those login events to analyticsUser, at most once per 100 ms,
 * and tutorial_step to analyticsBI type 11. The remaining interface methods are empty or return
 * fixed values.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cyroza.engine.PTPlatform;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.manager.AnalyticsManager;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

/**
 *  Analytics的渠道封装
 *
 */
public class AnalyticsCyroza implements InterfaceAnalytics {

    /**
     * 日志输出时的TAG
     */
    private static final String LOG_TAG = "AnalyticsCyroza";
	/**
	 * Holds the time of the last analyticsUser call in ms; because it starts at 0, the first login
	 * event always passes the interval check.
	 */
	private long lastSetGameInfoTimeStamp = 0; //上次调用setGameInfo的时间戳
	/**
	 * Calls exactly 100 ms apart are dropped, because the check is strictly greater than.
	 */
	private long setGameInfoInterval = 100; //设置一次GameInfo的最小间隔，单位毫秒
	/**
	 * True while tracker setup is still pending; the first login event clears it and runs
	 * analyticsModel once.
	 */
	private boolean mIsActivation;//是不是多区服，或者有appid切换的，启动该模式

    /**
     * Activity上下文对象
     */
    private Context mContext = null;

    /**
     * 构造方法
     * @param context Activity上下文对象
     */
    public AnalyticsCyroza(Context context) {
        Log.d(LOG_TAG, "AnalyticsCyroza" + "() ivoked!");
        this.mContext = context;

        // In deferred mode no lifecycle hook is registered, so resume and stop are not forwarded
        // to PTPlatform until a login event arrives.
        mIsActivation = activateSwitch();
        if(!mIsActivation) {
            analyticsModel();
        }

    }

    /**
     * 注册Activity生命周期监听并初始化pttracker
     */
    private void analyticsModel() {
        Log.d(LOG_TAG, "target sdk version ==== " + mContext.getApplicationInfo().targetSdkVersion);
        //监听活动
        setActivityCallback();
        initSDK();
    }

    public static boolean activateSwitch() {
        Hashtable<String, String> info = Wrapper.getDeveloperInfo();
        try {
            // Only the exact string "true" turns on deferred mode, and a missing key gives null
            // and therefore false. The catch also turns a failing lookup, such as a null table,
            // into false.
            String key = info.get("many_regions");
            if("true".equals(key)) {
                //多区服，或者有appid切换的
                return true;
            }
        } catch (Exception e) {

        }
        //一个区服，没有切换appid
        return false;
    }


    private void initSDK(){
        Log.d(LOG_TAG, "AnalyticsCyroza init begin!");
        // A stateCode of 0 is logged as success and any other value as failure; nothing else
        // depends on the outcome.
        PTPlatform.init(mContext, new PTPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int stateCode) {
                if(stateCode != 0) {
                    Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                }else{
                    Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                }
            }
        });
    }


    private void setActivityCallback() {
        IActivityCallback mActivityCallback = new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
            }
            @Override
            public void onResume() {
                // A RuntimeException from the platform is printed and swallowed, so the activity
                // lifecycle carries on.
                try {
                    PTPlatform.getInstance().onActivityResume();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStop() {
                try {
                    PTPlatform.getInstance().onActivityStop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onRestart() {
            }
            @Override
            public void onBackPressed() {
            }
            @Override
            public void onSaveInstanceState(Bundle outState) {
            }
            @Override
            public void onNewIntent(Intent newIntent) {
            }
            @Override
            public void onConfigurationChanged(Configuration config) {
            }
            @Override
            public void attachBaseContext(Context context) {
            }
            @Override
            public void onDestroy() {
            }
            @Override
            public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
            }
        };
        // Only onResume and onStop forward to PTPlatform; every other hook is empty.
        PluginWrapper.setActivityCallback(mActivityCallback);
    }



	private String mGameUserId;
	private String mServerId;

    @Override
    public void logEvent(String logEventId, Hashtable<String, String> arg) {
        Log.d(LOG_TAG, "logEvent( " + logEventId + ", " + arg + " ) invoked!");

		// This applies to every event id, before the id is checked, so arg must not be null.
		if(arg.containsKey("abChannelId")){
			AnalyticsManagerImpl.setGameChannelID(arg.get("abChannelId"));
		}

        if(logEventId.equals("completed_login")
                || logEventId.equals("completed_registration")
                ){

			// An empty or missing sub_app_id leaves both SUBAPPID and the controller's app id
			// unchanged.
			String configAppId = arg.get("sub_app_id");
			if(configAppId != null && !configAppId.isEmpty()){
				PTRunConfig.SUBAPPID = configAppId;
			}

			//多区服处理
			if(mIsActivation){
				// The flag is cleared before setup, so later login events do not register the
				// callbacks or run init again.
				mIsActivation = false;
				analyticsModel();
			}

			//切换appid处理
			if(configAppId != null && !configAppId.isEmpty()){
				// setAppId is called only when the ids differ, so repeated logins with the same id
				// do not call it again.
				if(!configAppId.equals(PTController.getInstance().getAppId())) {
					//如果两个appid不一样，需要先切换一下appid，再设置用户信息
					PTController.getInstance().setAppId(arg.get("sub_app_id"));
				}
			}

			// These values are kept in fields for heartBeat to use.
			mGameUserId = arg.get("game_user_id");
			mServerId = arg.get("server_id");

            AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
			gameUserInfo.gameUserName = arg.get("game_user_name");
			gameUserInfo.gameUserId = arg.get("game_user_id");
			gameUserInfo.serverId = arg.get("server_id");
			gameUserInfo.userId = arg.get("platform_user_id");
			// A missing timestamp or channel becomes an empty string, while the other fields may
			// stay null.
			gameUserInfo.registTime = arg.get("timestamp") != null ? arg.get("timestamp") : "";
			gameUserInfo.channelId = arg.get("channel") != null ? arg.get("channel") : "";

			// Example: a login at t=1000 is reported and becomes the new reference. A registration
			// at t=1050 gives a difference of 50, which is not above 100, so it is only logged. A
			// call at t=1101 gives 101 and is reported.
			long currentTimeStamp = System.currentTimeMillis();
			long diffTime = currentTimeStamp - lastSetGameInfoTimeStamp;
			if(diffTime > setGameInfoInterval) {
				lastSetGameInfoTimeStamp = currentTimeStamp;
				PTPlatform.getInstance().getAnalyticsManager().analyticsUser(0, gameUserInfo);
			}else{
				Log.d(LOG_TAG, "Executive setGameInfo interval not enough!");
			}
		}else if(logEventId.equals("tutorial_step")) {

			AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
			gameUserInfo.gameUserId = arg.get("game_user_id");
			gameUserInfo.channelId = arg.get("channel") != null ? arg.get("channel") : "";
			gameUserInfo.serverId = arg.get("server_id");
			// The legacy num_items wins when it is non-empty; otherwise step is used. So
			// {num_items:"3", step:"5"} reports 3, and {num_items:"", step:"5"} reports 5.
			if(arg.get("num_items") != null && !"".equals(arg.get("num_items"))){
				gameUserInfo.firstexperienceStep = arg.get("num_items"); //旧字段num_items
				Log.d(LOG_TAG, "old step ---> "+gameUserInfo.firstexperienceStep);
			}else{
				gameUserInfo.firstexperienceStep = arg.get("step"); //新字段step
				Log.d(LOG_TAG, "new step ---> "+gameUserInfo.firstexperienceStep);
			}
			gameUserInfo.subStep = arg.get("subStep");


			// This is sent on every tutorial_step call, without the throttle that login events
			// use.
			PTPlatform.getInstance().getAnalyticsManager().analyticsBI(11, gameUserInfo);
		}
		else if(logEventId.equals("heartbeat")){
			//心跳事件目前不上报
		}
    }

	/**
	 * 上报心跳，目前未被调用
	 */
	private void heartBeat(){
		AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
		gameUserInfo.gameUserId = mGameUserId;
		// Here the channel comes from RSDK.getSubAppId rather than from an event's channel field.
		gameUserInfo.channelId = RSDK.getSubAppId();
		gameUserInfo.serverId = mServerId;
		PTPlatform.getInstance().getAnalyticsManager().analyticsBI(12, gameUserInfo);
	}

    @Override
    public String getPluginId() {
        // The version getters below return null, not empty strings.
        return "700005";
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void setDebugMode(boolean enable) {
    }


	/**
	 * 事件统计，无需云适配处理
	 * @param eventName
	 */
	@Override
	public void logEvent(String eventName) {

	}

	/**
	 * 异常回报，无需云适配处理
	 * @param eventId
	 * @param logString
	 */
	@Override
	public void logError(String eventId, String logString) {

	}

	/**
	 * 异常回报，无需云适配处理
	 * @param enabled
	 */
	@Override
	public void setCaptureUncaughtException(boolean enabled) {

	}

	/**
	 * 持续执行时间，无需云适配处理
	 * @param eventId
	 */
	@Override
	public void logTimedEventBegin(String eventId) {

	}

	/**
	 * 持续执行时间，无需云适配处理
	 * @param eventId
	 */
	@Override
	public void logTimedEventEnd(String eventId) {

	}

	/**
	 * 开启跟踪当前会话频率，无需云适配处理
	 * @param milliseconds
	 */
	@Override
	public void setSessionContinueMillis(int milliseconds) {

	}


	/**
	 * 开始会话，无需云适配处理
	 */
	@Override
	public void startSession() {

	}

	/**
	 * 结束会话，无需云适配处理
	 */
	@Override
	public void stopSession() {

	}
}
