/*
 * Wraps the AnalysysAgent analytics library behind static calls: init configures and starts the
 * agent, and alias, profileSetOnce and track pass on to it only after init has worked. The shared
 * initialized flag is the only state, and until it is true every other method returns without
 * doing anything. Each call catches and logs its own exceptions, so a failure in the agent never
 * reaches the caller. track merges common properties, built from device, user and channel helpers,
 * into every event it sends.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.analysys.EncryptEnum;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;
import java.util.Map;

public final class AnalysysTracker
{
	/**
	 * Set only at the very end of init, so it stays false after a skipped init or one that threw
	 * partway through.
	 */
	private static boolean initialized = false;

	public static void init(Activity activity, String key, String channel)
	{
		// A null or empty key or channel skips setup silently, which leaves all later calls as
		// no-ops.
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(channel))
			return;

		try {
			AnalysysAgent.setDebugMode(activity, 0);
			
			AnalysysConfig config = new AnalysysConfig();
			
			config.setAppKey(key);
			config.setChannel(channel);
			config.setAutoProfile(true);
			config.setAutoInstallation(true);
			config.setEncryptType(EncryptEnum.AES_CBC);
			config.setAllowTimeCheck(true);
			config.setMaxDiffTimeInterval(5 * 60L);
			config.setAutoHeatMap(true);
			config.setAutoTrackPageView(true);
			config.setAutoTrackFragmentPageView(true);
			config.setAutoTrackClick(true);
			config.setAutoPageViewDuration(true);
			config.setAutoTrackDeviceId(true);
			// The device id is given to identify before the agent's init runs.
			AnalysysAgent.identify(activity, WDDevice.getInstance().getFZDeviceId());
			AnalysysAgent.init(activity, config);
			
			AnalysysAgent.setUploadURL(activity, "https://analytics.example/");
			
			// Reached only if every earlier step returned without throwing.
			initialized = true;
			WDLogUtils.d("init fz sdk  successful: channel= " + channel);
		}
		catch(Exception exception)
		{
			WDLogUtils.e(exception.getMessage(), exception);
		}
	}

	public static void alias(Activity activity, String uid) {
		if(initialized){
			try {
				AnalysysAgent.alias(activity, uid);
				WDLogUtils.d("alias fz sdk  successful: uid= " + uid);
			} catch(Exception exception) {
				WDLogUtils.e(exception.getMessage(), exception);
			}
		}
	}

	public static void profileSetOnce(Context context, String propertyName, Object propertyValue)
	{
		if(initialized)
		{
			try {
				AnalysysAgent.profileSetOnce(context, propertyName, propertyValue);
				WDLogUtils.d("profileSetOnce fz sdk  successful: propertyName= " + propertyName + ", propertyValue= " + propertyValue);
			}
			catch(Exception exception)
			{
				WDLogUtils.e(exception.getMessage(), exception);
			}
		}
	}

	public static void track(Context context, String eventName, Map mapInfo)
	{
		if(initialized)
		{
			try {
				Map commonPropertyMap = new HashMap();
				
				// A non-empty caller map is changed in place, and common properties overwrite
				// caller entries with the same keys; a null or empty map is replaced by a fresh
				// map of common properties.
				if(mapInfo != null && !mapInfo.isEmpty())
				{
					mapInfo.putAll(buildCommonProperties(context));
				}
				else
				{
					mapInfo = buildCommonProperties(context);
				}
				
				AnalysysAgent.track(context, eventName, mapInfo);
				WDLogUtils.d("track fz sdk  successful: eventName= " + eventName + ", mapInfo= " + mapInfo);
			}
			catch(Exception exception)
			{
				WDLogUtils.e(exception.getMessage(), exception);
			}
		}
	}

	private static Map buildCommonProperties(Context context)
	{
		Map infoMap = new HashMap();

		// The version string gains a WD part when WDUtil reports the WD platform.
		String sdkVersion = WDUtil.isWDPlatform() ? "MSDK:v1.1.3@WD:v1.1.2" : "MSDK:v1.1.3";
		infoMap.put("sdk_version", sdkVersion);
		infoMap.put("game_version", AppInfoUtil.getGameVersion(context));
		
		String hooId = SaveLocalHelper.getInstance().getUid();
		String uniqueId = WDDevice.getInstance().getDeviceId();
		// hoolai_id is added only when a stored uid is non-empty; every other key is always
		// present, with appsflyer_id and package_belong as empty strings.
		if(!TextUtils.isEmpty(hooId))
			infoMap.put("hoolai_id", hooId);
		infoMap.put("snid", WDUtil.getBiSNID());
		infoMap.put("gameid", WDUtil.getBiGameID());
		infoMap.put("package_name", context.getPackageName());
		infoMap.put("channel", WDUtil.getChannelName());
		infoMap.put("channelid", WDUtil.getMSDKChannelID() + "");
		infoMap.put("appsflyer_id", "");
		infoMap.put("package_belong", "");
		infoMap.put("unique_id", uniqueId);
		
		return infoMap;
	}

}
