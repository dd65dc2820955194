/*
 * Delivers a logout result held in a DelayedCallback to its listener. On success it tracks a
 * "logout" event with no properties, marks the saved logout state, stops the heartbeat (which also
 * clears its counted time) and then calls onLogoutSuccess. Otherwise it reports MSDK_SDK_ERROR
 * with the stored code and message.
 */
package com.mirero.msdk.mhelper;

import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.util.AnalysysTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理登出结果的回调
 */
final class LogoutTask implements Runnable {

    final DelayedCallback info;

    LogoutTask(DelayedCallback info) {
        this.info = info;
    }

    @Override
    public void run() {
        if (info.flag) {
            Map<String, Object> data = new HashMap<>();
            AnalysysTracker.track(info.activity, "logout", data);
            SaveLocalHelper.getInstance().setLogoutState(true);
            HeartBeatTimer.getInstance().stopHeartBeat();
            info.listener.onLogoutSuccess();
        } else {
            info.listener.onLogoutFailed(MErrorType.MSDK_SDK_ERROR, info.code, info.msg);
        }
    }
}
