/*
 * Callbacks for the optional update dialog: download opens the update URL with an ACTION_VIEW
 * intent, and cancel ends the process.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.util.UpdateDialogCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

final class OpenUrlAction implements UpdateDialogCallback {
    final String openUrl;
    final Activity activity;

    OpenUrlAction(String url, Activity context){
        openUrl = url;
        activity = context;
    }

    @Override
    public final void onDownload() {
        try {
            Uri openContent = Uri.parse(openUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, openContent);
            activity.startActivity(it);
        } catch (ActivityNotFoundException exp) {
            WDLogUtils.e(exp.getMessage(), exp);
            WDUtil.showTip(activity, ResourceHelper.LocalizedStrings.getLocalizedString("game_update_err_msg"));
        }
    }

    @Override
    public final void onCancel() {
        // Declining this update exits the whole process without finishing the activity or
        // notifying any listener.
        System.exit(0);
    }
}
