/*
 * Logs the per-permission outcome of a request made through WDPermissionUtil. WDUtil turns the
 * permission names and grant results into one string, which is written only when non-empty.
 * Nothing in the permission flow changes.
 */
package com.mirero.msdk.mhelper;

import android.text.TextUtils;

import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.IPermissionsResultCallback;

/**
 * 请求授权结果回调处理类
 */
final class PermissionResultCallback implements IPermissionsResultCallback {

    final PermissionManager owner;
    PermissionResultCallback(PermissionManager owner) {
        this.owner = owner;
    }

    @Override
    public void resultCallback(int result, String[] permissions, int[] grantResults) {
        String levelResult = WDUtil.getBIPermissionResultMap(permissions, grantResults);
        if (!TextUtils.isEmpty(levelResult)) {
            WDLogUtils.i("phoneAuth " + levelResult);
        }
    }
}
