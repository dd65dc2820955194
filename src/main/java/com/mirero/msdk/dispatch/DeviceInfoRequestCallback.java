/*
 * Collects device and environment fields for the device upload request and re-runs
 * uploadDeviceInfo after a confirmed network error. handleDataMap adds the package name, client
 * id, screen size, brand, model, network type, operator name and OS version to the parameter map.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.AppInfoUtil;
import com.mirero.msdk.util.NetworkUtil;
import com.mirero.msdk.util.ScreenUtil;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

final class DeviceInfoRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	final IMRequestCallback callback;
      final ActionDispatcher dispatcher;

	/**
	 * The wait hint arrives empty from uploadDeviceInfo. The retry activity and callback are the
	 * same objects the superclass receives.
	 */
	DeviceInfoRequestCallback( final ActionDispatcher dispatcher, final Activity activity,final String waitHintMsg, IMRequestCallback callback, Activity retryActivity, IMRequestCallback retryCallback) {
		super(activity, waitHintMsg,callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.callback = retryCallback;
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		// Package name and network type are read through the stored retry activity, which is the
		// activity passed to uploadDeviceInfo.
		hashmap.put("package_name", activity.getPackageName());
		hashmap.put("client_idv", WDDevice.getInstance().getClientIdv());
		hashmap.put("sdk_ver", "1.1.3");
		hashmap.put("wpi", ScreenUtil.getWidthPixels());
		hashmap.put("hpi",ScreenUtil.getHeightPixels());
		hashmap.put("device_brand",Build.MANUFACTURER);
	    hashmap.put("device_model",AppInfoUtil.getDeviceModel());
	    hashmap.put("net",NetworkUtil.getNetworkType(activity));
	    
	    String netName ;
	    // If the telephony service is null or reports an empty operator name, net_name falls back
	    // to the literal "wifi", so the key is always present. A non-empty operator name is sent
	    // as is.
	    TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	    if(telephonyManager != null){
	    	netName = telephonyManager.getNetworkOperatorName();//WIFI, operatorname
	    	if(!TextUtils.isEmpty(netName)){
	    		hashmap.put("net_name", netName);
	    	} else {
	    		hashmap.put("net_name", "wifi");
	    	}
	    } else {
	    	hashmap.put("net_name", "wifi");
	    }
	    
//		    Android 系统版本号
	    hashmap.put("os_ver", WDUtil.getOSVersion());
	}
	
	
	 @Override
	 public final void onNetworkErrOkCallback(){
		 dispatcher.uploadDeviceInfo(activity, callback);
	    }
	
}
