/*
 * Handles the buttons of the second-layer tip dialog built in showPermissionTip. Cancel reports a
 * refusal to the caller.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

/**
 * 第二层提示框确认操作的处理回调
 */
final class PermissionDialogCallback implements ICommonTipDialogCallback {

    final PermissionManager owner;
    final Activity activity;

    PermissionDialogCallback(PermissionManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // When a needed permission can no longer show a rationale, only the settings page can
        // change it. Otherwise it asks again, and passing true keeps only permissions whose config
        // state is true.
        if (owner.permanentlyDenied) {
            // 去系统应用设置页
            owner.openAppSettings(activity);
        } else {
            // 重新请求权限
            owner.requestCustomPermission(activity, true);
        }
    }

    @Override
    public void onCancel() {
        owner.notifyRefused();
    }
}
