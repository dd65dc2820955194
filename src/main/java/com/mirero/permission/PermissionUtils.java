/*
 * Static helpers that check Android version levels, the install-unknown-apps and
 * draw-over-other-apps grants, and which permissions the app declares in its manifest. Manifest
 * queries read PackageInfo.requestedPermissions through PackageManager and wrap each entry in a
 * WDPermission holding its name, its index in that array and whether it is currently granted. The
 * dangerous-only variant keeps names with a non-empty entry in WDManifest.permissionGroup.
 * permissionIsExistsManifestFile builds on the full list to answer membership checks.
 */
package com.mirero.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOverOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 判断是否是Android Q及以上版本
     *
     * @return true/false
     */
    public static boolean isQVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 检查权限：安装未知应用
     */
    public static boolean isHasInstallPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // The runtime grant applies only when both the device and the app's target SDK are Oreo or
        // later; otherwise the app counts as allowed, e.g. target 25 on an API 30 device returns
        // true.
        if (isOverOreo() && (targetSdkVersion >= Build.VERSION_CODES.O)) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 检查权限：悬浮窗权限
     */
    public static boolean isHasOverlaysPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Same rule at Marshmallow: on older devices, or with a target SDK below 23, overlays
        // count as permitted without asking Settings.
        if (isOverMarshmallow() && (targetSdkVersion >= Build.VERSION_CODES.M)) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 获取清单中定义的危险类型的权限，使用PackageManager获取
     *
     * @return WDPermission的队列
     */
    public static List<WDPermission> getManifestDangerousPermission(Context activity) {
        return getManifestPermission(activity, false);
    }

    /**
     * 获取清单中定义的所有类型的权限，使用PackageManager获取
     *
     * @return WDPermission的队列
     */
    public static List<WDPermission> getManifestAllPermission(Context activity) {
        return getManifestPermission(activity, true);
    }

    private static List<WDPermission> getManifestPermission(Context activity, boolean isContainsNormalPer) {
        List<WDPermission> allPermissionlist = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            //获取PackageInfo对象
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            //获取当前应用程序所有权限信息
            String[] str = packageInfo.requestedPermissions;
            if (str != null) {
                for (int i = 0; i < str.length; i++) {
                    String permission = str[i];
                    boolean isAllow = pm.checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    //特判断是否包含normal级别，包含直接add，不包含判断是否在危险权限map中，是则添加
                    if (isContainsNormalPer) {
                        // The array index i is stored as the request code in both branches, so the
                        // dangerous-only list can have gaps, e.g. codes 0 and 2 when entry 1 is a
                        // normal permission.
                        allPermissionlist.add(new WDPermission(permission, i, isAllow));
                    } else if (!TextUtils.isEmpty(WDManifest.permissionGroup.get(permission))) {
                        allPermissionlist.add(new WDPermission(permission, i, isAllow));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the error is logged and an empty list is returned
            // instead of an exception.
            LogUtil.e(e.getMessage(), e);
        }
        return allPermissionlist;
    }

    /**
     * 传入一个权限，判断是否存在于清单文件中
     */
    public static boolean permissionIsExistsManifestFile(Context activity, String permissionDec) {
        String[] permissionDecs = {permissionDec};
        Boolean[] result = permissionIsExistsManifestFile(activity, permissionDecs);
        // The array form returns a zero-length array for failures before allocation, so this guard
        // turns those into false.
        if (result.length <= 0) {
            return false;
        }
        return result[0];
    }

    /**
     * 传入多个权限，逐一判断是否存在于清单文件中
     */
    public static Boolean[] permissionIsExistsManifestFile(Context activity, String[] permissionDecs) {
        // Result entries line up with permissionDecs by index; null or empty input yields a
        // zero-length array.
        Boolean[] result = new Boolean[0];
        if (permissionDecs != null && permissionDecs.length > 0) {
            try {
                //获取Manifest中所设置的权限队列
                List<WDPermission> manifestPermissionList = getManifestAllPermission(activity);
                // Allocated only after the manifest list is fetched, so a failure there leaves the
                // zero-length array.
                result = new Boolean[permissionDecs.length];
                //先默认预估为false
                for (int i = 0; i < permissionDecs.length; i++) {
                    result[i] = false;
                }
                //遍历传入的参数，逐一比较
                for (int i = 0; i < permissionDecs.length; i++) {
                    String decRequest = permissionDecs[i];
                    for (int j = 0; j < manifestPermissionList.size(); j++) {
                        String decManifest = manifestPermissionList.get(j).getPermissionDec();
                        // A null entry in permissionDecs throws here; the catch logs it, and the
                        // inputs not yet checked keep their default false.
                        if (decRequest.equals(decManifest)) {
                            result[i] = true;
                            //一对一比较时，如果发现了就不用继续找下去了，结束对manifestPermissionList的遍历
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }
}
