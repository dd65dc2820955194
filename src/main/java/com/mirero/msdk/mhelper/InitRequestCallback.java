/*
 * Handles the server reply to the init request. On status 200 it reads common.up to choose between
 * an optional update, a forced update or going straight to the init notice. Any other status shows
 * a tip and reports init failure. Whichever branch runs, it then starts a device-info upload.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class InitRequestCallback implements IMRequestCallback {
    final Activity activity;
    final MSDKListener listener;

    InitRequestCallback(Activity context, MSDKListener listener){
        activity = context;
        this.listener = listener;
    }
    @Override
    public final void onMSDKRequestCallback(int status, String msg, JSONObject data) {
        if (status == 200) {
            // 如果状态码为200 先进行版本升级判断
            try {
                JSONObject params = data.getJSONObject("common");
                JSONObject up_info = params.getJSONObject("up");
                String strState = up_info.getString("state");
                int state = Integer.parseInt(strState);
                String downloadUrl = up_info.getString("url");
                String desc = up_info.getString("desc");
                Map upData = new HashMap();
                upData.put("downloadUrl", downloadUrl);
                upData.put("desc", desc);
                // Example: up.state "2" with url U shows a required dialog whose cancel continues
                // to the init notice, while state "0" skips the update prompt entirely. State 1
                // pairs the optional dialog with OpenUrlAction, whose cancel exits the process.
                // State 2 pairs the required dialog with UpdateRetryAction, whose cancel passes
                // the same response and listener to showInitDialog.
                if (state == 1) {
                    // 提示更新
                    InitFlow.showUpdateDialog(activity, upData, false,
                            new OpenUrlAction(downloadUrl,activity)
                    );
                } else if (state == 2) {
                    // 强制更新
                    InitFlow.showUpdateDialog(activity, upData, true,
                            new UpdateRetryAction(downloadUrl,activity,data,listener)
                    );
                } else {
                    // 不需要显示更新版本提示框
                    InitFlow.showInitDialog(activity, data, listener);
                }
            } catch (JSONException e) {
                // A missing common, up, state, url or desc key falls back to the init notice, so a
                // reply without update info still completes init.
                e.printStackTrace();
                InitFlow.showInitDialog(activity, data, listener);
            }
        } else {
            WDLogUtils.i("Minit failed, code=" + status + ", msg=" + msg);
            // The tip shows the localized failure text followed by the server message. The
            // listener then gets MSDK_API_ERROR with the init-failed sub-code and the same
            // message.
            WDUtil.showTip(activity, ResourceHelper.LocalizedStrings.getLocalizedString("m_init_filed") + " " + msg);
            listener.onInitFailed(MErrorType.MSDK_API_ERROR, MSDKStateCode.MSDK_API_INIT_FAILED, msg);
        }

        // 初始化采集设备信息
        ActionDispatcher.getInstance().uploadDeviceInfo(activity,new DeviceCollectCallback());
    }
}
