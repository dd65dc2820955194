/*
 * Debug customer-service implementation that shows no UI: each call only writes its name and
 * arguments to the Android log under LOG_TAG. The four map-taking methods format their map
 * identically before logging. The identity methods return a plugin id obtained from PluginWrapper
 * and fixed version strings.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CustomerServiceDebug implements InterfaceCustomerService
{
	private static final String LOG_TAG = "CustomerServiceDebug";
	
	private Context mContext;

	/** Constructor
	 * @param context context
	 */ 
	public CustomerServiceDebug(Context context) 
	{
		mContext = context;
	}

	@Override
	public void showCustomerService(final Map<String, String> topinfo)
	{
		// Builds "{k = v, }" with a separator after every entry, including the last, in the map's
		// iteration order. For example, {a=1, b=2} gives "{a = 1, b = 2, }", an empty map gives
		// "{}", and a null map throws NullPointerException at entrySet.
		StringBuilder result = new StringBuilder();
		result.append("{");
		for(Map.Entry<String, String> entry : topinfo.entrySet())
		{
			result.append(entry.getKey());
			result.append(" = ");
			result.append(entry.getValue());
			result.append(", ");
		}
		result.append("}");
		
		Log.d(LOG_TAG, "showCustomerService(" + result.toString() + ") invoked!");
	}
	
	@Override
	public void showContactus(final Map<String, String> topinfo){
		// Uses the same formatting as showCustomerService, so an empty map logs "{}" and a null
		// map throws.
		StringBuilder result = new StringBuilder();
		result.append("{");
		for(Map.Entry<String, String> entry : topinfo.entrySet())
		{
			result.append(entry.getKey());
			result.append(" = ");
			result.append(entry.getValue());
			result.append(", ");
		}
		result.append("}");
		
		Log.d(LOG_TAG, "showContactus(" + result.toString() + ") invoked!");
	}
	
	@Override
	public void showHelp(final Map<String, String> topinfo)
	{
		// Uses the same entry formatting, with the trailing ", " after the last entry.
		StringBuilder result = new StringBuilder();
		result.append("{");
		for(Map.Entry<String, String> entry : topinfo.entrySet())
		{
			result.append(entry.getKey());
			result.append(" = ");
			result.append(entry.getValue());
			result.append(", ");
		}
		result.append("}");
		
		Log.d(LOG_TAG, "showHelp(" + result.toString() + ") invoked!");
	}

	@Override
	public void showFAQ(final Map<String, String> faq)
	{
		// The FAQ map is formatted like the others before it is logged.
		StringBuilder result = new StringBuilder();
		result.append("{");
		for(Map.Entry<String, String> entry : faq.entrySet())
		{
			result.append(entry.getKey());
			result.append(" = ");
			result.append(entry.getValue());
			result.append(", ");
		}
		result.append("}");
		
		Log.d(LOG_TAG, "showFAQ(" + result.toString() + ") invoked!");
	}

	@Override
	public void showFAQs(final String num)
	{
		// The string is logged as given; a null argument appears as "null".
		Log.d(LOG_TAG, "showFAQs(" + num + ") invoked!");
	}
	
	@Override
	public void showChatService(String userId) 
	{
		// Only logs the user id; nothing is opened or sent.
		Log.d(LOG_TAG, "showChatService(" + userId + ") invoked!");
	}

	@Override
	public String getPluginId()
	{
		// getSuportPluginId is called twice, once for the log and once for the result, both times
		// with LOG_TAG as the key.
		Log.d(LOG_TAG, "getPluginId() invoked! pluginId = " + PluginWrapper.getSuportPluginId(LOG_TAG));
		return PluginWrapper.getSuportPluginId(LOG_TAG);
	}

	@Override
	public String getPluginVersion()
	{
		Log.d(LOG_TAG, "getPluginVersion() invoked!");
		// The version strings are constants and do not depend on any SDK state.
		return "1.0.0";
	}

	@Override
	public String getSDKVersion()
	{
		Log.d(LOG_TAG, "getSDKVersion() invoked!");
		return "2.0.0";
	}
}
