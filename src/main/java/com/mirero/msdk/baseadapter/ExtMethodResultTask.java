/*
 * Delivers the outcome of a channel-specific extension method to the game listener kept by
 * SaveLocalHelper, after logging the method name, the state and the formatted arguments.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

/**
 * 回调调用特有扩展方法结果 task
 * 
 *
 */
final class ExtMethodResultTask implements Runnable {
	final BaseAdapter adapter;
	final String methodName;
	final boolean state;
	final Object[] args;
	
	ExtMethodResultTask(BaseAdapter adapter, String methodName, boolean state, Object[] args) {
		this.adapter = adapter;
		this.methodName = methodName;
		this.state = state;
		this.args = args;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterCallExtMethod, methodName="+methodName+", state="+state+", result="+WDUtil.getExtPatamObjectsStr(args));
		// The listener is read when the task runs, not when it is built, so a listener set in
		// between is still used.
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		if (null != usListener) {
			usListener.onCallExtMethodResult(methodName, state, args);
		}else {
			WDLogUtils.e("afterCallExtMethod，未设置SDK监听器,无法回调结果");
		}
		
	}

}
