/*
 * Lists the permissions the manifest requests whose base protection level is dangerous and that
 * are not yet granted, then either reports success at once or asks the system for them under
 * REQUEST_CODE. The grant results come back later through onRequestPermissionsResult and decide
 * between onFailed and onSuccessed. setOnClickListener must be called first, because checker and
 * missingPermissions read mContext and mCallback. The request is only made when mContext is an
 * Activity.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions the manifest declares and not yet granted. The answer comes
 * back through the Activity's onRequestPermissionsResult, which the game hands to RSDKPlatform.
 */
public class PermissionsChecker {

    /**
     * Marks this checker's own requests, so that results for other request codes are ignored.
     */
    public static final int REQUEST_CODE = 0x5253;
    /**
     * Singleton, so a later setOnClickListener replaces the earlier context and callback.
     */
    private static PermissionsChecker sInstance;
    private Context mContext;
    private PermissionsCheckerCallback mCallback;

    public interface PermissionsCheckerCallback {
        void onFailed();

        void onSuccessed();
    }

    public static synchronized PermissionsChecker getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsChecker();
        }
        return sInstance;
    }

    public void setOnClickListener(Context context, PermissionsCheckerCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Below API 23 dangerous permissions are granted at install time, so the missing list there
     * holds nothing that a request could change.
     */
    public void checker() {
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            // Called synchronously on the caller's thread.
            mCallback.onSuccessed();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) mContext).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        // A single denial fails the whole request. An empty grantResults array skips the loop and
        // ends in onSuccessed.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mCallback.onFailed();
                return;
            }
        }
        mCallback.onSuccessed();
    }

    /**
     * GET_PERMISSIONS fills requestedPermissions from the manifest. The array is null when the
     * manifest requests nothing, which gives an empty list. If the package lookup fails, whatever
     * was gathered so far (nothing) is returned.
     */
    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<String>();
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String name : info.requestedPermissions) {
                if (isDangerous(pm, name)
                        && mContext.checkCallingOrSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PTLog.tag("CHECKER").e("package not found", e);
        }
        return missing;
    }

    private static boolean isDangerous(PackageManager pm, String name) {
        try {
            PermissionInfo p = pm.getPermissionInfo(name, 0);
            // The mask strips flag bits from protectionLevel, so a dangerous level that carries
            // extra flags still matches. A name the system does not know counts as not dangerous.
            return (p.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
