/*
 * Drives SDK initialisation: requestInit sends the init request, and InitRequestCallback routes
 * the reply to showUpdateDialog or showInitDialog. Both paths end in notifyInitSuccess on the
 * listener unless the user is sent out of the app. The static tipDialog is shared across calls, so
 * a new notice replaces any one still showing. submitGameData uploads role data and lets
 * SubmitDataCallback report the outcome. postDelayedCallback schedules a DelayedCallback on a
 * fresh thread.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.util.CommonTipDialog;
import com.mirero.msdk.util.UpdateDialog;
import com.mirero.msdk.util.UpdateDialogCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.Map;

import org.json.JSONObject;

public final class InitFlow {

    private static CommonTipDialog tipDialog;

    /**
     * Uses the adapter's own update dialog when an adapter exists and opts in, passing upData
     * converted to JSON. Otherwise, or if anything throws, it falls back to the built-in
     * UpdateDialog; the callback is handed only to that built-in dialog.
     */
    static void showUpdateDialog(Activity context, Map upData, boolean bRequired,
                                        UpdateDialogCallback callback) {

        IAdapter adapter = AdapterFactory.getAdapter();
        try {
            if (adapter != null) {
                if(adapter.isUseAdapterUpdataDialog()) {
                    JSONObject upDataJson = WDUtil.getJsonObject4Map(upData);
                    adapter.showUpdataDialog(context, upDataJson);
                    return;
                }
            }
            showLegacyUpdateDialog(context, upData, bRequired, callback);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            showLegacyUpdateDialog(context, upData, bRequired, callback);
        }
    }

    /**
     * bRequired is passed straight to UpdateDialog, and a null or empty "desc" is shown as an
     * empty string. Expects "desc" to be a String, as InitRequestCallback stores it.
     */
    private static void showLegacyUpdateDialog(Activity activity,
                                               Map upData, boolean bRequired,
                                               UpdateDialogCallback callback) {
        upData.get("downloadUrl");
        String desc = (String)upData.get("desc");

        UpdateDialog dialog = new UpdateDialog(activity, bRequired, callback);
        dialog.setTitle(ResourceHelper.LocalizedStrings.getLocalizedString("game_update_notice_title"));
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        dialog.setVersion(desc);
        dialog.show();

    }

    public static void submitGameData(Activity context, GameRoleInfo gameRoleData) {
        // Empty params stop the upload with only an error log. Otherwise the full and major role
        // info are logged, and ActionDispatcher's reply goes to SubmitDataCallback.
        if(gameRoleData.getParamsIsEmpty()) {
            WDLogUtils.e("MSDK submitGameData 参数为空，发送失败");
            return;
        } else {
            WDLogUtils.i("MSDK submitGameData " + gameRoleData.toString());
            WDLogUtils.i("MSDK mainGameData " + gameRoleData.printMajorGameRoleInfo());
        }
        String dataTypeStr = gameRoleData.getDataTypeStr();
        ActionDispatcher.getInstance().uploadRoleInfo(context, gameRoleData, new SubmitDataCallback(gameRoleData, context));
        return;
    }

    public static void requestInit(Activity context, MSDKListener listener) {
        ActionDispatcher.getInstance().init(context, new InitRequestCallback(context, listener));
    }

    /**
     * Reads common.dialogInit from the init response. A non-empty target_url is shown as the
     * notice text, not opened, and show_type "1" makes dismissing it report success. An empty
     * target_url, a missing key or any other exception reports success at once, so a malformed
     * response never blocks init.
     */
    static void showInitDialog(Activity context, JSONObject common_json, MSDKListener listener) {
        try {
            JSONObject dialog_info = common_json.getJSONObject("common").getJSONObject("dialogInit");
            String content = dialog_info.getString("target_url");
            boolean show_type = "1".equals(dialog_info.getString("show_type"));

            if (!TextUtils.isEmpty(content)) {
                // 显示公告
                if (tipDialog != null) {
                    tipDialog.dismissDialog();
                }
                tipDialog = null;
                tipDialog = new CommonTipDialog(context,new InitDialogCallback(show_type, listener, context));
                tipDialog.setDialogTitle("温馨提示");
                tipDialog.setDialogContent(content);
                tipDialog.setButtonText("我知道了");
                tipDialog.showDialog();
            } else {
                notifyInitSuccess(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyInitSuccess(listener);
        }
    }

    /**
     * A null listener is tolerated; the success message is fixed text.
     */
    static void notifyInitSuccess(MSDKListener listener) {
        if (null != listener)
            listener.onInitSuccess("初始化成功");
        return;
    }

    /**
     * Does nothing without a listener. Otherwise the delayed callback runs on a new thread, so its
     * sleep does not block the caller.
     */
    public static void postDelayedCallback(Activity context, boolean needLogout, int errcode, String errmsg, MSDKListener listener) {
        if (null != listener) {
            new Thread(new DelayedCallback(context, needLogout, listener, errcode, errmsg)).start();
        }
        return;
    }
}
