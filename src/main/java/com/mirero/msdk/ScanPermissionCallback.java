/*
 * Reacts to the scan permission request: once all permissions are granted, it starts
 * CaptureActivity for result with request code 111 from the tip callback's activity; a refusal
 * starts nothing.
 */
package com.mirero.msdk;

import android.content.Intent;

import com.mirero.permission.IWDPermissionCallback;
import com.wdzxing.zxinglibrary.android.CaptureActivity;

import java.util.List;

final class ScanPermissionCallback implements IWDPermissionCallback {
    
    final ScanPermissionTipCallback tipCallback;

    ScanPermissionCallback(ScanPermissionTipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    public final void onAllGranted() {
        Intent intent = new Intent(this.tipCallback.activity, CaptureActivity.class);
        this.tipCallback.activity.startActivityForResult(intent, 111);
    }

    public final void onRefused(List deniedList) {
        deniedList.size();
    }

    public final void onGranted(List granted) {
    }
}
