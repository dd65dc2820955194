/*
 * Runs runtime permission requests for an Activity, either for every dangerous permission listed
 * for the manifest (auto type) or for an array the caller passes (self type), with the options
 * read from a Bundle in startRequest. Both paths split permissions into already held and still
 * missing. When nothing is missing they report straight to the IWDPermissionCallback from
 * PermissionHelper; otherwise they pass the missing ones, filtered to those declared in the
 * manifest, to Activity.requestPermissions. The host then passes the platform result to
 * onRequestPermissionsResult, which re-checks each permission, may show a Toast tip, may ask once
 * more for refused ones, and finally reports refused, granted and all-granted. The lists and flags
 * live on one lazily created instance, so each startRequest resets the state of any request still
 * waiting for its result.
 */
package com.mirero.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 *
 * <pre>
 * Desc : 权限处理帮助类
 * </pre>
 */
public class WDPermissionHelper {
    /**
     * Created by getInstance on first use and reused afterwards, so the lists and flags below
     * carry over from one request to the next.
     */
    private static WDPermissionHelper instance;
    //已经授权了的权限
    private static List<String> grantedPermissionList = new ArrayList<>();
    //用户拒绝授权了的权限
    private List<String> refusedPermissionList = new ArrayList<>();
    //用户当前申请，并已经授权了的权限
    private List<String> curGrantedPermissionList = new ArrayList<>();
    //是否需要弹出权限弹窗提示
    private boolean isShowPermissionTips = true;
    //是否需要重新申请
    private boolean isRequestAgain = false;
    //请求码
    private int handlerRequestCode = 0;

    public static WDPermissionHelper getInstance() {
        if (instance == null) {
            instance = new WDPermissionHelper();
        }
        return instance;
    }

    /**
     * Keys missing from the bundle fall back to tips on, no retry and a handler code of -1, and
     * these values overwrite those of any earlier request. A request_type matching neither
     * constant does nothing.
     */
    public void startRequest(Activity activity, Bundle bundle) {
        if (bundle != null) {
            int requestType = bundle.getInt("request_type");
            String[] permissions = bundle.getStringArray("permissions");
            isShowPermissionTips = bundle.getBoolean("is_show_permission_tips", true);
            isRequestAgain = bundle.getBoolean("is_request_again", false);
            // Until the first startRequest this field is 0; onRequestPermissionsResult compares
            // every incoming code against it.
            handlerRequestCode = bundle.getInt("handler_request_code", -1);

            if (requestType == PermissionConstant.AUTO_REQUEST_CODE) {
                //自动取安卓清单文件中去申请权限
                mkCreatePermissionHandler(activity, handlerRequestCode);
            }

            if (requestType == PermissionConstant.SELF_REQUEST_CODE) {
                //自定义权限
                if (permissions == null || permissions.length < 1) {
                    // A null or empty array is only logged; no callback is called.
                    LogUtil.e("request error, permissions is empty");
                } else {
                    requestSelfPermission(activity, permissions);
                }
            }
        } else {
            // A null bundle is only logged; no callback is called.
            LogUtil.e("request error, bundle is null");
        }
    }

    /**
     * Copies the list in order into an array of the same size; an empty list gives a zero-length
     * array, which requestSelfPermission reads as nothing left to request.
     */
    private String[] getStrings4List(List<String> list) {
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        return strings;
    }

    //传递进来的是需要判断的权限
    private void requestSelfPermission(Activity activity, String[] permissions) {
        // Resets all three lists so the callback sees only this request; grantedPermissionList,
        // holding what was already allowed, is later merged with curGrantedPermissionList in
        // mkCheckSelfPermission.
        try {
            //每次重新申请之后，已经授权了的权限清空吧
            grantedPermissionList.clear();
            refusedPermissionList.clear();
            curGrantedPermissionList.clear();

            //申请的权限子集
            List<String> permissionList = new ArrayList<>();
            //先判断有没有权限
            for (int i = 0; i < permissions.length; i++) {
                // Permissions already held go to grantedPermissionList and are never shown in the
                // system dialog; the rest are collected for the request. Duplicates in the input
                // are kept, so a permission listed twice appears twice.
                if (WDPermissionUtil.getInstance().checkSelfPermission(activity, permissions[i])) {
                    //已经获得了权限
                    grantedPermissionList.add(permissions[i]);
                } else {
                    //没有获得权限
                    permissionList.add(permissions[i]);
                }
            }

            //需要申请的权限数组
            String[] permissionArr = getStrings4List(permissionList);
            // When everything is already held, the callback is called at once on the calling
            // thread, and neither the system request nor the start callback happens. Example:
            // [CAMERA, RECORD_AUDIO], both held, gives onGranted([CAMERA, RECORD_AUDIO]) and then
            // onAllGranted.
            if (permissionArr.length <= 0) {
                //没有需要申请的权限时，直接返回结果
                IWDPermissionCallback wdPermissionCallback = PermissionHelper.getInstance().getWDPermissionCallback();
                wdPermissionCallback.onGranted(grantedPermissionList);
                wdPermissionCallback.onAllGranted();
                return;
            }

            LogUtil.e("WDPermissionUtil");
            LogUtil.e("------申请的权限 START------");
            // Logs the whole input array, including permissions already held, not only the subset
            // about to be requested.
            for (int i = 0; i < permissions.length; i++) {
                LogUtil.d(permissions[i]);
            }
            LogUtil.e("------申请的权限 END------");

            //动态申请子集
            mkRequestPermission(activity, permissionArr);
        } catch (Exception e) {
            // Any exception is only logged, and the callback is not told about it.
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 从清单文件中申请权限
     */
    private void requestPermission4Manifest(Activity activity, int requestCode) {
        // Clears only grantedPermissionList; mkCreatePermissionHandler clears the other two lists
        // before calling in.
        try {
            //当前项目声明的危险权限数组
            List<WDPermission> currentManifestPermissionList = PermissionUtils.getManifestDangerousPermission(activity);
            //全部权限列表，只是为了回调
            List<String> allPermissionList = new ArrayList<>();
            //用户拒绝的权限
            List<String> noAllowPermissionList = new ArrayList<>();
            //每次重新申请之后，已经授权了的权限清空吧
            grantedPermissionList.clear();
            //判断是否已经全部获得权限
            boolean isAllGranted = true;

            //判断拥有的权限有哪些
            for (int i = 0; i < currentManifestPermissionList.size(); i++) {
                // Each WDPermission gives a permission string and whether it is currently allowed;
                // allPermissionList collects all of them only so they can be reported when nothing
                // is missing.
                WDPermission wdPermission = currentManifestPermissionList.get(i);
                String permissionDec = wdPermission.getPermissionDec();
                allPermissionList.add(permissionDec);

                if (wdPermission.isAllow()) {
                    //如果是允许了的权限
                    grantedPermissionList.add(permissionDec);
                } else {
                    //不允许
                    noAllowPermissionList.add(permissionDec);
                    isAllGranted = false;
                }
            }

            //判断是够需要继续申请权限。
            if (isAllGranted) {
                //表示，已经同意了权限
                LogUtil.d("已经获得所有权限");
                // Also reached when the manifest lists no dangerous permissions: the empty list
                // counts as all granted, which gives onGranted with an empty list and then
                // onAllGranted.
                IWDPermissionCallback wdPermissionCallback = PermissionHelper.getInstance().getWDPermissionCallback();
                if (wdPermissionCallback != null) {
                    wdPermissionCallback.onGranted(allPermissionList);
                    wdPermissionCallback.onAllGranted();
                }
                return;
            }

            //需要申请的权限
            String[] permissions = new String[noAllowPermissionList.size()];
            // Copies the missing permissions into an array, keeping manifest order.
            for (int i = 0; i < noAllowPermissionList.size(); i++) {
                permissions[i] = noAllowPermissionList.get(i);
            }

            // This uses the caller's code, which in the auto flow is handlerRequestCode; without one
            // (-1) it uses MULTI. A code other than MULTI means no automatic retry.
            mkRequestPermission(activity, permissions, requestCode >= 0 ? requestCode : PermissionConstant.REQUEST_MULTI_PERMISSION_CODE);

            // This log runs after the request has been made and prints every manifest entry,
            // allowed or not.
            LogUtil.e("WDPermissionUtil");
            LogUtil.e("------需要申请的权限 START------");
            for (int i = 0; i < currentManifestPermissionList.size(); i++) {
                LogUtil.d(currentManifestPermissionList.get(i).toString());
            }
            LogUtil.e("------需要申请的权限 END------");
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 自动申请处理者
     */
    private void mkCreatePermissionHandler(Activity activity, int requestCode) {
        // Cleared here because requestPermission4Manifest resets only grantedPermissionList;
        // without this, refusals and grants from an earlier request would be reported again.
        refusedPermissionList.clear();
        curGrantedPermissionList.clear();
        requestPermission4Manifest(activity, requestCode);
    }

    /**
     * Wraps the single permission in a one-element array.
     */
    private void mkRequestPermission(Activity activity, String permissionDec, int requestCode) {
        mkRequestPermission(activity, new String[]{permissionDec}, requestCode);
    }

    /**
     * 真实申请权限
     */
    private void mkRequestPermission(Activity activity, String[] permissionArr) {
        // Uses REQUEST_MULTI_PERMISSION_CODE, the only code after which mkCheckSelfPermission may
        // ask a second time.
        mkRequestPermission(activity, permissionArr, PermissionConstant.REQUEST_MULTI_PERMISSION_CODE);
    }

    /**
     * 真实申请权限
     */
    private void mkRequestPermission(Activity activity, String[] permissionArr, int requestCode) {
        // Below Android 6.0 permissions are granted at install time, so on that path nothing is
        // requested and neither the start callback nor any result callback is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //1 排查当前版本的特殊权限
            printContainsPermissionLog(activity);
            //2 过滤下，当前清单文件不支持的权限
            permissionArr = realPermissionDecs4ManifestFile(activity, permissionArr);

            // The start callback gets the filtered array even when it is empty.
            perStartCallback(activity, permissionArr);

            // If filtering leaves nothing, no system request is made, so no result comes back and
            // the IWDPermissionCallback is not called for these permissions.
            if (permissionArr.length > 0) {
                // Asynchronous; the answer comes back with this requestCode through the Activity's
                // onRequestPermissionsResult, which the host has to pass on to
                // onRequestPermissionsResult below.
                activity.requestPermissions(permissionArr, requestCode);
            }
        } else {
            LogUtil.d("当前版本不需要动态申请权限");
        }
    }

    /**
     * 申请权限开始回调
     *
     * @param permissionDecs
     */
    private void perStartCallback(Activity activity, final String[] permissionDecs) {
        if (PermissionHelper.getInstance().getStartCallback() != null) {
            PermissionHelper.getInstance().getStartCallback().startCallback(permissionDecs);
        }
    }

    /**
     * 该权限数组中，每条权限新都是必须在清单文件中声明了，否则不进行申请。<br/>
     * 通过参数传递进来的权限和清单文件中声明的权限取交集。
     */
    private String[] realPermissionDecs4ManifestFile(Context context, String[] permissions) {
        try {
            // Each Boolean is matched to the permission at the same index, and kept permissions
            // stay in input order. Example: [CAMERA, SEND_SMS] with results [true, false] gives
            // [CAMERA] and logs SEND_SMS as undeclared.
            Boolean[] result = PermissionUtils.permissionIsExistsManifestFile(context, permissions);
            // An empty result is only logged; the loop then yields a zero-length array.
            if (result.length <= 0) {
                LogUtil.e("当前权限" + Arrays.toString(permissions) + "没有在AndroidManifest文件中声明，不进行申请！！！");
            }
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < result.length; i++) {
                if (result[i]) {
                    tempList.add(permissions[i]);
                } else {
                    LogUtil.e("当前权限" + permissions[i] + "没有在AndroidManifest文件中声明，不进行申请！！！");
                }
            }

            permissions = new String[tempList.size()];
            tempList.toArray(permissions);
        } catch (Exception e) {
            // If the check throws before the reassignment below it, the input array is returned
            // unfiltered.
            LogUtil.e(e.getMessage(), e);
        }
        return permissions;
    }

    /**
     * 显示弹窗提示
     *
     * @param activity
     * @param permissionDecs
     */
    private static void showPermissionTip(final Activity activity, String permissionDecs) {
        // A null or empty tip map from PermissionHelper shows nothing.
        Map<String, String> map = PermissionHelper.getInstance().getPermissionTipMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Tips\n");
        if (map != null && map.size() > 0) {
            boolean isShowTip = false;
            // Every pass looks up the same key. Once a tip has been added, the key is set to an
            // empty string, so later passes and later calls for that permission add nothing until
            // a new map is set. Example: {CAMERA: "Needed to scan"} with CAMERA still denied gives
            // the Toast "Tips\nandroid.permission.CAMERA\nNeeded to scan".
            for (int i = 0; i < map.size(); i++) {
                String permissionTip = map.get(permissionDecs);
                // A missing key yields null, which TextUtils.isEmpty treats like an empty tip; a
                // permission that is already held gets no tip.
                if (!TextUtils.isEmpty(permissionTip) && !WDPermissionUtil.getInstance().checkSelfPermission(activity, permissionDecs)) {
                    //表示弹窗了
                    isShowTip = true;
                    stringBuilder.append(permissionDecs + "\n" + permissionTip);
                    stringBuilder.append(";");
                    //已经提示过，重新赋值为空
                    map.put(permissionDecs, "");
                }
            }

            if (isShowTip) {
                //删除最后一个分号
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                Toast.makeText(activity, stringBuilder.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Calls the install-packages and overlay checks in PermissionUtils, but only for permissions
     * declared in the manifest; their results are discarded, so nothing here changes which
     * permissions are requested.
     */
    private void printContainsPermissionLog(Context context) {
        boolean hasInstall = PermissionUtils.permissionIsExistsManifestFile(context, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        boolean hasWindow = PermissionUtils.permissionIsExistsManifestFile(context, Manifest.permission.SYSTEM_ALERT_WINDOW);

        if (hasInstall) {
            PermissionUtils.isHasInstallPermission(context);
        }

        if (hasWindow) {
            PermissionUtils.isHasOverlaysPermission(context);
        }
    }

    /**
     * 判断是否有权限
     */

    private void mkCheckSelfPermission(Activity activity, String[] permissions, int[] grantResults, int requestCode, IWDPermissionCallback wdPermissionCallback) {
        // Each permission is re-checked with checkSelfPermission instead of reading grantResults,
        // which is used only for the loop length; permissions must be at least as long as
        // grantResults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                String permissionDec = permissions[i];
                boolean isHasPermissionDec = WDPermissionUtil.getInstance().checkSelfPermission(activity, permissionDec);
                if (!isHasPermissionDec) {
                    // shouldShowRequestPermissionRationale returns false, among other cases, after
                    // a denial with "don't ask again"; with tips enabled, such a denial gets the
                    // Toast from showPermissionTip.
                    boolean isShowRequestTip = activity.shouldShowRequestPermissionRationale(permissionDec);
                    if (!isShowRequestTip && isShowPermissionTips) {
                        //如果重复拒绝，则显示提示弹窗
                        WDPermissionHelper.showPermissionTip(activity, permissionDec);
                    }
                    //添加到拒绝列表，等待判断是否重新申请
                    refusedPermissionList.add(permissionDec);
                } else {
                    //表示已经获得了权限
                    curGrantedPermissionList.add(permissionDec);
                }
            }

            // Retries only after a first round sent under REQUEST_MULTI_PERMISSION_CODE, and the
            // retry uses REQUEST_SECOND_PERMISSION_CODE, so a second refusal ends in callbacks.
            // Example: ask [A,B,C] with A already held and retry on; B is granted and C refused,
            // so C is asked again; if C is refused again, the callback gets onRefused([C]) and
            // onGranted([A,B]).
            if (requestCode == PermissionConstant.REQUEST_MULTI_PERMISSION_CODE && refusedPermissionList.size() != 0 && isRequestAgain) {
                //第一次申请有被拒绝的权限，再次申请
                mkAgainRequestPermission(activity);
            } else if (wdPermissionCallback != null) {
                //返回申请结果
                grantedPermissionList.addAll(curGrantedPermissionList);

                // Callbacks get copies of the lists; onRefused comes before onGranted, and
                // onAllGranted is called only when nothing was refused.
                List<String> tempRefusedList = new ArrayList<>(refusedPermissionList);
                ArrayList<String> tempGrantedList = new ArrayList<>(grantedPermissionList);
                wdPermissionCallback.onRefused(tempRefusedList);
                wdPermissionCallback.onGranted(tempGrantedList);

                if (tempRefusedList.size() == 0) {
                    wdPermissionCallback.onAllGranted();
                }
            }
        }
    }

    /**
     * 重新申请
     */
    private void mkAgainRequestPermission(Activity activity) {
        // Copies the refused permissions, then clears the list so that refusals in the second
        // round are collected fresh; curGrantedPermissionList is kept, so grants from both rounds
        // are reported together.
        String[] permissions = new String[refusedPermissionList.size()];
        for (int i = 0; i < refusedPermissionList.size(); i++) {
            permissions[i] = refusedPermissionList.get(i);
        }
        refusedPermissionList.clear();
        mkRequestPermission(activity, permissions, PermissionConstant.REQUEST_SECOND_PERMISSION_CODE);
    }

    /**
     * 权限请求回调
     */
    private void onRequestCallback(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        // Reads the callback from PermissionHelper when the result arrives, so the callback of the
        // latest request is the one notified.
        mkCheckSelfPermission(activity, permissions, grantResults, requestCode, PermissionHelper.getInstance().getWDPermissionCallback());
    }

    /**
     * Results with any code other than the two library codes and handlerRequestCode are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PermissionConstant.REQUEST_MULTI_PERMISSION_CODE || requestCode == PermissionConstant.REQUEST_SECOND_PERMISSION_CODE) {
            //权限申请回调
            onRequestCallback(activity, requestCode, permissions, grantResults);
        }

        // For the caller's own handler code, the result is processed like a library result and
        // then passed unchanged to the registered result callback.
        if (requestCode == handlerRequestCode) {
            onRequestCallback(activity, requestCode, permissions, grantResults);
            //透传给接入方去处理回调事件
            if (PermissionHelper.getInstance().getResultCallback() != null) {
                PermissionHelper.getInstance().getResultCallback().resultCallback(requestCode, permissions, grantResults);
            }
        }
    }
}
