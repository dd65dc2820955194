/*
 * Callbacks for the required update dialog. Download opens the update URL in an external viewer,
 * while cancel resumes init by showing the init notice from the same response. Init then continues
 * through InitFlow.showInitDialog just as when no update is needed.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.util.UpdateDialogCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

final class UpdateRetryAction implements UpdateDialogCallback {
    final String url;
    final Activity activity;
    /**
     * The full init response is kept, not only its update part, because showInitDialog reads
     * common.dialogInit from it.
     */
    final JSONObject responseJson;
    final MSDKListener listener;

    UpdateRetryAction(String url, Activity context, JSONObject common_json, MSDKListener listener) {
        this.url = url;
        activity = context;
        responseJson = common_json;
        this.listener = listener;
    }

    public final void onDownload() {
        try {
            Uri openContent = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, openContent);
            activity.startActivity(it);
        } catch (ActivityNotFoundException exp) {
            WDLogUtils.e(exp.getMessage(), exp);
            WDUtil.showTip(activity, ResourceHelper.LocalizedStrings.getLocalizedString("game_update_err_msg"));
        }
    }

    public final void onCancel() {
        InitFlow.showInitDialog(activity,responseJson,listener);
    }
}
