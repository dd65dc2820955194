/*
 * Runnable that submits game role info. After checking both inputs, it builds a GameRoleInfo from
 * the action and the JSON, stores it in SaveLocalHelper and passes it to the channel adapter.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

final class SubmitRoleInfoTask implements Runnable {

    final MSDK msdk;
    final String action;
    final String roleInfoJson;
    final Activity activity;

    SubmitRoleInfoTask(MSDK msdk, String action, String roleInfoJson, Activity activity) {
        this.msdk = msdk;
        this.action = action;
        this.roleInfoJson = roleInfoJson;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Both the action and the JSON must be non-empty. If either is missing, an error is logged
        // and nothing is stored or submitted.
        if (TextUtils.isEmpty(action)){
            WDLogUtils.e("参数不能为空, metric is empty(角色信息上报接口未调用)");
            return;
        }
        if (TextUtils.isEmpty(roleInfoJson)) {
            WDLogUtils.e( "参数不能为空, 角色信息 jsonString is empty");
            return;
        }
        GameRoleInfo gameRoleInfo = GameRoleInfo.getInstance(action, roleInfoJson);
        // The role is stored before the adapter call, so it is kept even if the adapter call
        // throws.
        SaveLocalHelper.getInstance().setUsGameRoleInfo(gameRoleInfo);
        msdk._adapter.submitGameRoleInfo(activity, gameRoleInfo);
        // For roleCreate, a first_create_role_time profile value is also set with the current
        // date.
        if ("roleCreate".equals(action)) {
            AnalysysTracker.profileSetOnce(activity,"first_create_role_time", WDUtil.getCurrentData());
        }
    }

}
