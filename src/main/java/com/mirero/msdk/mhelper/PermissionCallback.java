/*
 * Receives the outcome of the custom permission request made in
 * PermissionManager.requestCustomPermission. A full grant tells the caller it was granted. A
 * refusal with a non-empty list opens the second-layer tip dialog. onGranted, and a refusal with
 * an empty list, produce no callback.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.permission.IWDPermissionCallback;

import java.util.List;

/**
 * 授权请求结果处理类
 */
final class PermissionCallback implements IWDPermissionCallback {

    final PermissionManager owner;
    final Activity activity;

    PermissionCallback(PermissionManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onGranted(List deniedPermissions) {

    }

    @Override
    public void onRefused(List rationalePermissionList) {
        if (rationalePermissionList.size() > 0) {
            owner.showPermissionTip(activity, rationalePermissionList);
        }
    }

    @Override
    public void onAllGranted() {
        owner.notifyGranted();
    }
}
