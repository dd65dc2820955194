/*
 * Sends one analytics event, named by message, with the given raw parameter map. Any exception is
 * logged instead of escaping the runnable.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;

import java.util.Map;

/**
 * 上报事件task
 * 
 *
 */
final class ReportEventTask implements Runnable {
	final BaseAdapter adapter;
	final String message;
	final Map params;
	
	ReportEventTask(BaseAdapter adapter, String message, Map params) {
		this.adapter = adapter;
		this.message = message;
		this.params = params;
	}
	
	@Override
	public final void run() {
		try {
			AnalysysTracker.track(adapter.appActivity, message, params);
		} catch (Exception e) {
			WDLogUtils.e(e.getMessage(),e );
		}
	}
	
}
