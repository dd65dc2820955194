/*
 * Handles the buttons of the first-layer explanation dialog shown by requestPermission. Declining
 * still records the agree flag, so the dialog is not shown again, and goes straight to the custom
 * permissions. Agreeing registers the lifecycle result and start hooks, then asks for write and
 * read external storage. AgreePermissionCallback takes that outcome and moves on to the custom
 * permissions in onGranted.
 */
package com.mirero.msdk.mhelper;

import android.Manifest;
import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.WDPermissionUtil;

/**
 * 第一层提示框确认操作的处理回调
 */
final class PermissionTipCallback implements ICommonTipDialogCallback {
    final PermissionManager owner;
    final Activity activity;

    PermissionTipCallback(PermissionManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        WDUtil.setIsAgreePermission(activity, true);
        owner.requestCustomPermission(activity, false);
        // 拒绝也允许后续请求授权
    }

    @Override
    public void onConfirm() {
        // 请求核心权限
        WDPermissionUtil.getInstance().setPermissionLifeResultCallback(new PermissionResultCallback(owner));
        WDPermissionUtil.getInstance().setPermissionLifeStartCallback(new PermissionStartCallback(owner));
        String permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission2 = Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] permissions = new String[2];
        permissions[0] = permission1;
        permissions[1] = permission2;

        WDPermissionUtil.getInstance().requestSelfPermission(activity, permissions, null,
                false, false, new AgreePermissionCallback(owner, activity));

    }
}
