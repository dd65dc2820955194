/*
 * Builds the single channel adapter by reflection from the configured SDK name and keeps it in a
 * static field, so later createAdapter calls and getAdapter return that same object. createAdapter
 * must run first, because getAdapter returns null until an adapter has been created.
 */
package com.mirero.msdk.baseadapter;

import android.content.Context;

import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;

import java.util.Locale;

/**
 * 获取渠道实体工厂
 */
public final class AdapterFactory {
	private static IAdapter instance;
	
	public static IAdapter createAdapter(Context context) {
		MConfigParamsHelper.getInstance().setMConfig(context);
		String sdkName = MConfigParamsHelper.getInstance().getSDKName();
		if (sdkName == null || sdkName.length() <= 0) {
			WDLogUtils.e("sdkName不能为空！");
			return null;
		}
		// The name is lower-cased and placed between "SDK" and "Adapter", so "Foo" gives
		// com.mirero.msdk.adapter.SDKfooAdapter.
		String repSdkPath = "com.mirero.msdk.adapter.SDK" + sdkName.toLowerCase(Locale.getDefault()) + "Adapter";// 第三方SDK实现adapter类名
		// A cached adapter is returned even if the configured name has since changed. The
		// empty-name check above still runs first, so an empty name returns null even when an
		// adapter is cached.
		if (instance != null) {
			return instance;
		}
		// If the class is missing or cannot be created, the field stays null and the next
		// createAdapter call tries again.
		try {
			Class<?> classInstance = Class.forName(repSdkPath);
			instance = (IAdapter) classInstance.newInstance();
		} catch (Exception e) {
			WDLogUtils.e(e.getMessage(),e );
			WDLogUtils.e("找不到"+sdkName+"对应的实现类");
		}
		return instance;
	}

	public static IAdapter getAdapter() {
		return instance;
	}
}
