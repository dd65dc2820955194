/*
 * Runs the exit sequence in order: it records an "exit" analytics event, runs the exit helper,
 * shuts down the third-party plugins and stops the heartbeat. Only after all of that does it tell
 * the game listener that the exit succeeded.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.HeartBeatTimer;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.ExitHelper;
import com.mirero.msdk.util.WDThirdPluginsUtil;

import java.util.HashMap;

/**
 * 退出游戏task
 * 
 *
 */
final class ExitTask implements Runnable {
	final BaseAdapter adapter;
	
	ExitTask(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		HashMap<String, String> kv = new HashMap<String, String>();
		AnalysysTracker.track(adapter.appActivity, "exit", kv);
		ExitHelper.onExit();
		// 退出游戏所有插件提前结束 ，防止其他异常
		WDThirdPluginsUtil.getInstance().onKillProcess(adapter.appActivity);
		// Plugins and heartbeat are stopped before onExitSuccess, so the listener sees them
		// already halted.
		HeartBeatTimer.getInstance().stopHeartBeat();
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		if (usListener != null) {
			usListener.onExitSuccess();
		}
	}
}
