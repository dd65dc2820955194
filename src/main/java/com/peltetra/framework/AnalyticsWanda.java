/*
 * Adapts the generic analytics calls to MSDK reporting calls. The constructor stores the context
 * in a static field as an Activity and registers itself as the static analytics instance. logEvent
 * later reads that context, turns the parameter table into a role JSON document and, depending on
 * the event id, either submits it as game data or, for custom events, reports a tracking event.
 * The other interface methods take no action, and the plugin and SDK version queries return null.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsWanda implements InterfaceAnalytics
{
	/**
	 * Static, so it holds the most recently constructed instance for the whole process.
	 */
	private static InterfaceAnalytics mAnalyticsInterface;
	private static final String TAG = "AnalyticsWanda";
	/**
	 * Static and shared by all instances; each construction overwrites it, so logEvent submits
	 * with the context of the latest instance.
	 */
	private static Context mContext = null;

	public AnalyticsWanda(final Context context) 
	{
		// The cast throws ClassCastException unless the context is an Activity, and the casts in
		// logEvent rely on it being one.
		mContext = (Activity)context;
		mAnalyticsInterface = this;
		Hashtable<String, String> info = Wrapper.getDeveloperInfo();
		configDeveloperInfo(info);
	}
	
	private void configDeveloperInfo(final Hashtable<String, String> devInfo)
	{
		
	}
   
	/**
	 * Set debug mode for SDK.
	 * @param debug It's true on debug model,otherwise false.
	 */
	@Override
	public void setDebugMode(boolean debug)
	{
	}

	/**
	 * Set the duration of milliseconds between sessions. 
	 * @param millis The value of milliseconds
	 */
	@Override
	public void setSessionContinueMillis(int millis)
	{
	}

	/**
	 * Start a user session.
	 */
	@Override
	public void startSession()
	{
	}

	/**
	 * Stop a user session.
	 */
	@Override
	public void stopSession()
	{
	}

	/**
	 * Log an event.
	 */
	@Override
	public void logEvent(String eventId) 
	{		
		
	}

	/**
	 * Log an event with parameters and report it to the SDK.
	 */
	@Override
	public void logEvent(String eventId,final Hashtable<String, String> paramMap) 
	{
		
		Log.d(TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(TAG, "eventId = " + eventId);
		Log.d(TAG, "events = " + paramMap);
		// paramMap must be non-null; a key that is not present gives null here.
		String game_user_id = paramMap.get("game_user_id");
		String game_user_name = paramMap.get("game_user_name");
		String level = paramMap.get("level");
		String server_id = paramMap.get("server_id");
		String server_name = paramMap.get("server_name");
		String fighting = paramMap.get("fighting");
		// Android's JSONObject.put removes a key whose value is null, so role_vip, role_balance
		// and any parameter that is not present (a missing level, say) are left out of the JSON
		// rather than written as null.
		JSONObject json = new JSONObject();
		try 
		{
			json.put("role_id", game_user_id);
			// A null or empty name becomes "", and any other name is trimmed, so "  hero " is sent
			// as "hero".
			json.put("role_name", (game_user_name != null && !"".equals(game_user_name))?game_user_name.trim():"");
			json.put("role_level", level);
			json.put("server_id", server_id);
			json.put("server_name", server_name);
			json.put("role_gender", "");
			json.put("role_vip", null);
			// The creation time is the value of WDUtil.now() at the moment of each report, not a
			// value from the parameters.
			json.put("role_createtime", WDUtil.now());
			json.put("role_fightvalue", fighting);
			json.put("role_profession", "");
			json.put("role_balance", null);
			json.put("role_partyname", "");
			json.put("role_extra", "");
		} 
		catch (JSONException e) 
		{
			// A JSON failure is only logged; the event is still submitted with whichever fields
			// were put before it.
			WDLogUtils.e(e.getMessage(), e);
		}
		// eventId must be non-null. Three ids map to submitGameData types: completed_login to
		// enterGame, completed_registration to roleCreate and user_update to roleUplevel. Any
		// other id except custom submits nothing.
		if (eventId.equals("completed_login")) 
		{
			Log.d(TAG, " login logEvent ");
			MSDK.getInstance().submitGameData((Activity)mContext, "enterGame", json.toString());
		} 
		else if (eventId.equals("completed_registration")) 
		{
			Log.d(TAG, " register logEvent ");
			MSDK.getInstance().submitGameData((Activity)mContext, "roleCreate", json.toString());
		} 
		else if (eventId.equals("user_update")) 
		{
			Log.d(TAG, " USERUPDATE logEvent ");
			MSDK.getInstance().submitGameData((Activity)mContext, "roleUplevel", json.toString());
		}else if("custom".equals(eventId))
		{
			// custom_event_name carries a JSON string; for example
			// {"eventName":"buy","eventKey":"gem"} yields a tracking report named buy with
			// classfield=gem.
			String EVENT_PARAM_CUSTOM_EVENT = paramMap.get("custom_event_name"); //自定义事件
			Log.d(TAG, "EVENT_NAME_CUSTOM start! ==== EVENT_PARAM_CUSTOM_EVENT===>"+EVENT_PARAM_CUSTOM_EVENT);
			try {
				JSONObject custom_event = new JSONObject(EVENT_PARAM_CUSTOM_EVENT);
				// optString returns "" for a missing key, so an absent field gives an empty value
				// instead of an exception.
				String eventName =  custom_event.optString("eventName");
				Log.d(TAG, "EVENT_NAME_CUSTOM  eventName ===>"+eventName);
				String eventKey = custom_event.optString("eventKey");
				String eventValue = custom_event.optString("eventValue");
				// Only eventKey is forwarded, under the key classfield.
				Map<String, String> custom_params = new HashMap<String, String>();
				custom_params.put("classfield", eventKey);
				MSDK.getInstance().reportTrackingData((Activity)mContext, eventName, custom_params);
				Log.d(TAG, "EVENT_NAME_CUSTOM end! ==== ");
			} catch (JSONException e) {
				// Malformed custom JSON skips the tracking report, and the exception is printed
				// rather than rethrown.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Log the begin of a timed event.
	 */
	@Override
	public void logTimedEventBegin(String eventId) 
	{		
	}	

	/**
	 * Log the end of a timed event.
	 */
	@Override
	public void logTimedEventEnd(String eventId) 
	{
	}

	/**
	 * Track the uncaught exceptions.
	 */
	@Override
	public void setCaptureUncaughtException(boolean enable) 
	{
	}
	
	/**
	 * Log user error information.
	 */
    @Override
    public void logError(String errorId, String message)
    {
    	
    }
    
    /**
     * The plugin id, plugin version and SDK version queries all return null here.
     */
    @Override
    public String getPluginId(){
		return null;
	}
	
	@Override
	public String getPluginVersion(){
		return null;
	}
	
	@Override
	public String getSDKVersion() {
		return null;
	}
	
	/**
	 * Sends the error to logcat under TAG and also prints its stack trace to standard error.
	 */
	private void LogE(String msg, Exception e) 
    {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }
}
