/*
 * Handles the outcome of the storage permission request started from the first-layer dialog's
 * confirm button. Every outcome records the agree flag through WDUtil, so requestPermission skips
 * the first dialog on later calls. Only onGranted goes on to request the custom permissions, and
 * it does so without filtering by config state.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.IWDPermissionCallback;

import java.util.List;

/**
 * 请求权限结果处理类
 */
final class AgreePermissionCallback implements IWDPermissionCallback {

    final PermissionManager owner;
    final Activity activity;

    AgreePermissionCallback(PermissionManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onGranted(List deniedPermissions) {
        WDLogUtils.d("Permission onGranted");
        // 继续请求自定义权限
        owner.requestCustomPermission(activity, false);
        WDUtil.setIsAgreePermission(activity, true);
    }

    @Override
    public void onRefused(List rationalePermissionList) {
        WDLogUtils.d("Permission onRefused");
        WDUtil.setIsAgreePermission(activity, true);
    }

    @Override
    public void onAllGranted() {
        WDLogUtils.d("Permission onAllGranted");
        WDUtil.setIsAgreePermission(activity, true);
    }
}
