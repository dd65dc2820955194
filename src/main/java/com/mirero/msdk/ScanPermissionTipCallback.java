/*
 * Tip-dialog callback for scanning: confirming asks WDPermissionUtil for camera, phone-state and
 * external-storage permissions and passes the outcome to ScanPermissionCallback; cancelling
 * requests nothing.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.permission.WDPermissionUtil;

final class ScanPermissionTipCallback implements ICommonTipDialogCallback {
    
    final MSDK msdk;
    /**
     * Host activity for both the permission request and the later scanner launch.
     */
    final Activity activity;

    ScanPermissionTipCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    public final void onConfirm() {
        String[] permissions = {"android.permission.CAMERA"
                , "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",};

        WDPermissionUtil.getInstance().requestSelfPermission(activity, permissions, null, false,
                false, new ScanPermissionCallback(this));
    }

    public final void onCancel() {
        
    }
}
