/*
 * Public entry point of the permission library. Each request method packs its options into a
 * Bundle, registers the IWDPermissionCallback and the tip map with PermissionHelper, and starts
 * WDPermissionHelper. Runtime results must be passed on by the host Activity to
 * onRequestPermissionsResult, which only delegates. Install-unknown-apps and overlay access are
 * handled by opening a system settings screen with startActivityForResult; when the host forwards
 * onActivityResult, the current state is read again and reported to a separately stored callback.
 */
package com.mirero.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * <pre>
 * Desc : 权限申请工具类
 * </pre>
 */
public class WDPermissionUtil {
    /**
     * getInstance creates this lazily; the class keeps no other state, and the shared state lives
     * in PermissionHelper and WDPermissionHelper.
     */
    private static WDPermissionUtil instance;

    /**
     * 获取权限工具类实例对象
     *
     * @return WDPermissionUtil
     */
    public static WDPermissionUtil getInstance() {
        if (instance == null) {
            instance = new WDPermissionUtil();
        }
        return instance;
    }

    /**
     * 获取SDK的当前版本号。
     */
    public String getVersion() {
        // Returns a constant; nothing is read at run time.
        return PermissionConstant.SDK_VERSION;
    }

    /**
     * 自动申请，自动在清单文件中获得权限
     *
     * @param activity 当前程序activity
     */
    public void createPermissionHandler(Activity activity,
                                        Map<String, String> permissionTips, IWDPermissionCallback wdPermissionCallback) {
        // No flags or handler code are set, so startRequest falls back to tips on, no retry and
        // -1, which sends the request under REQUEST_MULTI_PERMISSION_CODE.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", PermissionConstant.AUTO_REQUEST_CODE);

        // The callback and tip map are registered before startRequest because the helper may call
        // back at once when every manifest permission is already granted.
        PermissionHelper.getInstance().setWDPermissionCallback(wdPermissionCallback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTips);

        WDPermissionHelper.getInstance().startRequest(activity, bundle);
    }

    /**
     * 自动申请，自动在清单文件中获得权限
     *
     * @param activity            当前程序activity
     * @param isShowTips          是否需要开启弹窗提示，如果需要，则需要在permissionTips传递进来
     * @param isAgainRequest      申请失败时，是否需要再次申请
     * @param wdPermissionCallback 权限回调
     */
    public void createPermissionHandler(Activity activity,
                                        Map<String, String> permissionTips, boolean isShowTips, boolean isAgainRequest, IWDPermissionCallback wdPermissionCallback) {
        // Passes both flags but no handler code, so a retry follows refusals when isAgainRequest
        // is true.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", PermissionConstant.AUTO_REQUEST_CODE);
        bundle.putBoolean("is_show_permission_tips", isShowTips);
        bundle.putBoolean("is_request_again", isAgainRequest);

        PermissionHelper.getInstance().setWDPermissionCallback(wdPermissionCallback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTips);

        WDPermissionHelper.getInstance().startRequest(activity, bundle);
    }

    /**
     * 自动申请，自动在清单文件中获得权限
     *
     * @param activity            当前程序activity
     * @param isShowTips          是否需要开启弹窗提示，如果需要，则需要在permissionTips传递进来
     * @param isAgainRequest      申请失败时，是否需要再次申请
     * @param wdPermissionCallback 权限申请的回调函数
     * @param requestCode         请求的唯一标示，目的是在结果回到中，识别
     */
    public void createPermissionHandler(Activity activity, int requestCode,
                                        Map<String, String> permissionTips, boolean isShowTips, boolean isAgainRequest, IWDPermissionCallback wdPermissionCallback) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", PermissionConstant.AUTO_REQUEST_CODE);
        bundle.putBoolean("is_show_permission_tips", isShowTips);
        bundle.putBoolean("is_request_again", isAgainRequest);
        // With this code, results are also passed to the callback set through
        // setPermissionLifeResultCallback.
        bundle.putInt("handler_request_code", requestCode);

        PermissionHelper.getInstance().setWDPermissionCallback(wdPermissionCallback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTips);

        WDPermissionHelper.getInstance().startRequest(activity, bundle);
    }


    /**
     * 自定义权限
     *
     * @param activity       当前程序activity
     * @param permissions    当前申请的权限数组
     * @param permissionTips 每个权限的弹窗提示语句
     * @param wdPermissionCallback
     */
    public void requestSelfPermission(Activity activity,
                                      String[] permissions, Map<String, String> permissionTips, IWDPermissionCallback wdPermissionCallback) {
        // Only the given permissions are checked and requested, with tips on and no retry. A null
        // or empty array is only logged by startRequest, and the callback is never called.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", PermissionConstant.SELF_REQUEST_CODE);
        bundle.putStringArray("permissions", permissions);

        PermissionHelper.getInstance().setWDPermissionCallback(wdPermissionCallback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTips);

        WDPermissionHelper.getInstance().startRequest(activity, bundle);
    }

    /**
     * 自定义权限
     *
     * @param activity       当前程序activity
     * @param permissions    当前申请的权限数组
     * @param permissionTips 每个权限的弹窗提示语句
     * @param isShowTips     真的话，表明需要弹窗提示，假的话，不显示提示
     * @param isAgainRequest 是否需要再次申请未通过的权限
     * @param wdPermissionCallback
     */
    public void requestSelfPermission(Activity activity,
                                      String[] permissions, Map<String, String> permissionTips, boolean isShowTips, boolean isAgainRequest, IWDPermissionCallback wdPermissionCallback) {
        // No handler code is set, so the request runs under REQUEST_MULTI_PERMISSION_CODE and a
        // retry follows refusals when isAgainRequest is true.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", PermissionConstant.SELF_REQUEST_CODE);
        bundle.putBoolean("is_show_permission_tips", isShowTips);
        bundle.putBoolean("is_request_again", isAgainRequest);
        bundle.putStringArray("permissions", permissions);

        PermissionHelper.getInstance().setWDPermissionCallback(wdPermissionCallback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTips);

        WDPermissionHelper.getInstance().startRequest(activity, bundle);
    }

    /**
     * 该申请权限方式，是8.0以上新增的权限申请方式，需要在清单文件中声明，否则不进行申请
     *
     * @param activity 当前程序上下文
     */
    public void requestInstallPermission4OverOs8(Activity activity, IWDPermissionCallback wdPermissionCallback) {
        // Returns without calling any callback when REQUEST_INSTALL_PACKAGES is not declared in
        // the manifest.
        boolean isExists = PermissionUtils.permissionIsExistsManifestFile(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        if (!isExists) {
            LogUtil.e("权限=android.permission.REQUEST_INSTALL_PACKAGES, 没有在清单文件中声明，请先在清单文件中声明后再重新申请！");
            return;
        }

        // If install access is already allowed, the result is reported at once: onAllGranted comes
        // before onGranted, and the list names INSTALL_PACKAGES, the same name onActivityResult
        // reports.
        if (PermissionUtils.isHasInstallPermission(activity)) {
            if (wdPermissionCallback != null) {
                List<String> tempList = new ArrayList<>();
                tempList.add(Manifest.permission.INSTALL_PACKAGES);
                wdPermissionCallback.onAllGranted();
                wdPermissionCallback.onGranted(tempList);
            }
            return;
        }

        // Stored separately from the runtime callback because the answer arrives through
        // onActivityResult, not onRequestPermissionsResult.
        PermissionHelper.getInstance().setPermissionInstallCallback(wdPermissionCallback);

        //跳转到安装未知来源应用的权限设置页
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        // The package: URI opens the setting for this app; ACTION_MANAGE_UNKNOWN_APP_SOURCES
        // exists from Android 8.0 on.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // The stored callback fires only if the host passes its onActivityResult to
        // onActivityResult below.
        activity.startActivityForResult(intent, PermissionConstant.REQUEST_INSTALL_PACKAGES_CODE);
    }

    /**
     * 申请悬浮窗权限，需要在清单文件中声明，否则不进行申请
     *
     * @param activity
     */
    public void requestOverlaysPermission4OverOs6(Activity activity, IWDPermissionCallback iwdPermissionCallback) {
        // Returns without calling any callback when SYSTEM_ALERT_WINDOW is not declared in the
        // manifest.
        boolean isExists = PermissionUtils.permissionIsExistsManifestFile(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (!isExists) {
            LogUtil.e("权限=android.permission.SYSTEM_ALERT_WINDOW, 没有在清单文件中声明，请先在清单文件中声明后再重新申请！");
            return;
        }

        // If overlay access is already allowed, onAllGranted is called, then onGranted with
        // SYSTEM_ALERT_WINDOW.
        if (PermissionUtils.isHasOverlaysPermission(activity)) {
            if (iwdPermissionCallback != null) {
                List<String> tempList = new ArrayList<>();
                tempList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                iwdPermissionCallback.onAllGranted();
                iwdPermissionCallback.onGranted(tempList);
            }
            return;
        }

        PermissionHelper.getInstance().setPermissionWindowCallback(iwdPermissionCallback);

        // Opens the overlay setting for this package; the answer is read back in onActivityResult
        // under REQUEST_SYSTEM_ALERT_WINDOW_CODE.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, PermissionConstant.REQUEST_SYSTEM_ALERT_WINDOW_CODE);
    }

    /**
     * 判断是否有权限
     *
     * @param activity      当前程序Activity
     * @param permissionDec 该权限
     * @return 有权限，返回true；否则返回false
     */
    public boolean checkSelfPermission(Activity activity, String permissionDec) {
        // Starts as false, so any exception, for example from a null permissionDec, reports the
        // permission as not held.
        boolean isHasPermission = false;
        try {
            // INSTALL_PACKAGES and SYSTEM_ALERT_WINDOW are checked through PermissionUtils instead
            // of PermissionChecker; every other permission is checked against this process's pid,
            // uid and package name.
            if (permissionDec.equals(Manifest.permission.INSTALL_PACKAGES)) {
                return PermissionUtils.isHasInstallPermission(activity);
            }

            if (permissionDec.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return PermissionUtils.isHasOverlaysPermission(activity);
            }

            //判断是否有权限(0代表有授权)
            isHasPermission = PermissionChecker.checkPermission(activity, permissionDec, android.os.Process.myPid(),
                    android.os.Process.myUid(), activity.getPackageName()) == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return isHasPermission;
    }

    /**
     * onActivityResult: 用于8.0及其他特殊权限申请后的结果回调
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; each branch reads the current state again, so backing
        // out of the settings screen without allowing access gives onRefused.
        if (requestCode == PermissionConstant.REQUEST_INSTALL_PACKAGES_CODE) {
            //安装权限
            reportInstallPermissionResult(activity, Manifest.permission.INSTALL_PACKAGES, PermissionHelper.getInstance().getPermissionInstallCallback());
        }

        if (requestCode == PermissionConstant.REQUEST_SYSTEM_ALERT_WINDOW_CODE) {
            //权限弹窗
            reportOverlayPermissionResult(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, PermissionHelper.getInstance().getPermissionWindowCallback());
        }
    }

    /**
     * 设置权限申请结果的生命周期回调
     */
    public void setPermissionLifeResultCallback(IPermissionsResultCallback iPermissionsResultCallback) {
        // WDPermissionHelper calls this callback only for results under the caller's own handler
        // code, with the raw arrays.
        PermissionHelper.getInstance().setResultCallback(iPermissionsResultCallback);
    }

    /**
     * 设置权限申请开始的生命周期回调
     */
    public void setPermissionLifeStartCallback(IPermissionsStartCallback iPermissionsResultCallback) {
        // On Android 6.0 and later this callback is called before each system request, with the
        // permissions left after manifest filtering, even when none are left.
        PermissionHelper.getInstance().setStartCallback(iPermissionsResultCallback);
    }

    /**
     * 特殊权限的结果回调
     */
    private void reportOverlayPermissionResult(Activity activity, String permissionDec, IWDPermissionCallback wdPermissionCallback) {
        // Nothing is reported when no overlay callback has been stored.
        if (wdPermissionCallback == null) {
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(permissionDec);
        // When granted, onGranted and then onAllGranted are called; otherwise only onRefused. Each
        // gets a one-element list.
        if (PermissionUtils.isHasOverlaysPermission(activity)) {
            wdPermissionCallback.onGranted(tempList);
            wdPermissionCallback.onAllGranted();
            return;
        }
        wdPermissionCallback.onRefused(tempList);
    }

    /**
     * 特殊权限的结果回调
     */
    private void reportInstallPermissionResult(Activity activity, String permissionDec, IWDPermissionCallback wdPermissionCallback) {
        // Nothing is reported when no install callback has been stored.
        if (wdPermissionCallback == null) {
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(permissionDec);
        // When granted, onGranted and then onAllGranted are called; otherwise only onRefused, with
        // INSTALL_PACKAGES as the name.
        if (PermissionUtils.isHasInstallPermission(activity)) {
            wdPermissionCallback.onGranted(tempList);
            wdPermissionCallback.onAllGranted();
            return;
        }
        wdPermissionCallback.onRefused(tempList);
    }

    /**
     * 申请权限结果
     * <p>
     * <pre>
     *     1：判断是够需要再去申请权限
     *     2：需要，则启动动态权限申请，否则，则返回结果回调函数。
     *     3：每次申请权限结果回调
     * </pre>
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        // The host Activity must call this from its own onRequestPermissionsResult; without it,
        // requests that show the system dialog never reach the callback.
        WDPermissionHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
