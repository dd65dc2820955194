/*
 * Runs the permission flow and ends it with exactly one call to the stored callback's onGranted or
 * onRefused. requestPermission may first show an explanation dialog, handled by
 * PermissionTipCallback, and a storage request, handled by AgreePermissionCallback. It then
 * reaches requestCustomPermission, which loads the configured permission list and asks for those
 * not yet held, with PermissionCallback taking the result. A refusal leads to showPermissionTip,
 * whose dialog either asks again or opens the app settings page. The result of the settings page
 * comes back through onActivityResult. callback, customPermissions and permanentlyDenied are
 * shared by these steps.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.MCustomPermissionInfo;
import com.mirero.msdk.interfaces.IPermssionRequestCallback;
import com.mirero.msdk.util.MSDKTipDialog;
import com.mirero.msdk.util.PolicyDialog;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.PermissionUtils;
import com.mirero.permission.WDPermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权管理类，整合两层授权提示框和授权请求
 */
public final class PermissionManager {
    private static PermissionManager instance;

    /**
     * Tags the app-settings launch; onActivityResult acts only when this same code comes back.
     */
    int requestCode = 1999;
    /**
     * Replaced on each requestPermission call, so only the latest caller hears notifyGranted or
     * notifyRefused.
     */
    private IPermssionRequestCallback callback;

    /**
     * One %s slot, filled with the joined permission descriptions.
     */
    private String deniedTip = "当前的设置将导致无法正常运行游戏！\n" +
            "请点击下方的\"设置\"，在应用信息中 → 打开权限管理 → 允许 %s 权限！";
    /**
     * Two %s slots, filled with descriptions and then effects; showPermissionTip puts the app name
     * in front.
     */
    private String rationaleTip = "正常运行需要被授予%s权限，用来%s。\n" +
            "拒绝权限将导致应用无法使用，请允许应用获得相应的权限！";

    /**
     * Only showPermissionTip writes it, and only to true. It picks the settings wording and
     * decides whether the second-layer confirm opens settings or asks again.
     */
    boolean permanentlyDenied = false;

    // 自定义权限清单
    private Map customPermissions = null;

    private PermissionManager() {

    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 根据需要申请权限
     *
     * @param activity activity
     * @param adapter  adapter
     * @param callback callback
     */
    public final void requestPermission(Activity activity, IAdapter adapter, IPermssionRequestCallback callback) {
        this.callback = callback;
        // When no request is needed at all, the caller hears granted straight away.
        if (!WDUtil.needRequestPermission(activity)) {
            notifyGranted();
            return;
        }
        // 渠道自行处理权限时，只请求自定义权限
        if (adapter.isHandlePermission(activity)) {
            WDLogUtils.i("聚合SDK不申请权限");
            requestCustomPermission(activity, false);
            return;
        }

        try {

            // 如果用户尚未同意过权限说明，先显示一层提示框
            if (!WDUtil.getIsAgreePermission(activity)) {
                // The dialog's callbacks carry the flow on: cancel goes straight to the custom
                // permissions, while confirm asks for storage first.
                PolicyDialog canceableConfirmDialog = new PolicyDialog(activity, new PermissionTipCallback(this, activity));
                canceableConfirmDialog.enableConfirmDismiss();
                canceableConfirmDialog.enableCancelDismiss();
                canceableConfirmDialog.setContent("为了提供完整的游戏体验，我们会向您申请必要的权限。" +
                        "您可选择允许或拒绝权限，如果拒绝可能会导致部分游戏体验异常。" +
                        "权限包括：存储权限：账号信息存储、图片的缓存");
                canceableConfirmDialog.setConfirmText("同意申请");
                canceableConfirmDialog.setCancelText("拒绝申请");
                canceableConfirmDialog.setTitle("权限申请说明");
                canceableConfirmDialog.show();
            } else {
                // Already agreed earlier, so both the explanation and the storage request are
                // skipped.
                requestCustomPermission(activity, false);
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported as a refusal.
            WDLogUtils.e(e.getMessage(), e);
            notifyRefused();
        }
    }

    void requestCustomPermission(Activity activity, boolean filterHasGranted) {
        WDLogUtils.i("requestCustomPermission");
        try {
            // Kept in the field because showPermissionTip later reads descriptions and states from
            // it.
            customPermissions = loadCustomPermissions(activity, filterHasGranted);
            WDLogUtils.i("CustomPermission:" + customPermissions.toString());
        } catch (JSONException e) {
            WDLogUtils.e(e.getMessage(), e);
            notifyRefused();
            return;
        }
        // An empty or missing config means there is nothing to ask for, so the caller hears
        // granted.
        if (customPermissions.size() == 0) {
            notifyGranted();
            return;
        }
        // 查找所有未授权的权限
        List permissionList = findUngrantedPermissions(activity, customPermissions);
        String[] permissionArray = new String[permissionList.size()];
        permissionList.toArray(permissionArray);
        // Every listed permission is already held.
        if (permissionArray.length == 0) {
            notifyGranted();
            return;
        }
        // 开发者自定义权限请求
        WDPermissionUtil.getInstance()
                .requestSelfPermission(activity, permissionArray, null, false, false, new PermissionCallback(this, activity));
    }

    /**
     * Parses the fsPermission config into a map keyed by permission name. The config is a JSON
     * array of objects with per, perDesc, perEff and state. Entries not declared in the manifest
     * are dropped. With filterHasGranted true, only entries whose state is true are kept, each
     * marked true; with false, every entry is kept with its own state. A later entry with the same
     * name replaces an earlier one, and a missing key makes getString or getBoolean throw
     * JSONException.
     */
    private static Map loadCustomPermissions(Activity activity, boolean filterHasGranted) throws JSONException {
        String jsonArrStr = MConfigParamsHelper.getInstance().getFsPermission();
        Map map = new HashMap();
        // A null or empty config string gives an empty map.
        if (TextUtils.isEmpty(jsonArrStr)) {
            return map;
        }
        JSONArray jsonArray = new JSONArray(jsonArrStr);
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jo = jsonArray.getJSONObject(index);
            String per = jo.getString("per");
            String perDesc = jo.getString("perDesc");
            String perEff = jo.getString("perEff");
            Boolean state = jo.getBoolean("state");
            // 判断在当前渠道包中是否有这个权限
            if (!PermissionUtils.permissionIsExistsManifestFile(activity, per)) {
                WDLogUtils.i("当前渠道包清单文件中没有声明该权限：" + per);
                continue;
            }
            if (filterHasGranted) {
                if (state) {
                    MCustomPermissionInfo permissionInfo = new MCustomPermissionInfo(per, perDesc, perEff, true);
                    map.put(per, permissionInfo);
                }
            } else {
                MCustomPermissionInfo permissionInfo = new MCustomPermissionInfo(per, perDesc, perEff, state);
                map.put(per, permissionInfo);
            }
        }
        return map;
    }

    /**
     * Returns the names that checkSelfPermission reports as not held, in the map's iteration order
     * rather than the config order.
     */
    private static List findUngrantedPermissions(Activity activity, Map customPermissions) {
        List permissionList = new ArrayList<>();
        for (Object item1 : customPermissions.entrySet()) {
            Map.Entry item = (Map.Entry) item1;
            MCustomPermissionInfo perInfo = (MCustomPermissionInfo) item.getValue();
            String per = perInfo.getPer();
            boolean granted = WDPermissionUtil.getInstance().checkSelfPermission(activity, per);
            if (!granted) {
                permissionList.add(per);
            }
        }
        return permissionList;
    }

    void showPermissionTip(Activity activity, List permissionList) {
        // The rationale check is made only above API level 23.
        int checkLevel = Build.VERSION.SDK_INT;
        StringBuilder perDescBuilder = new StringBuilder();
        StringBuilder perEffBuilder = new StringBuilder();
        for (String per : (List<String>) permissionList) {
            // 忽略不需要的权限
            if (((MCustomPermissionInfo) customPermissions.get(per)).getState()) {
                // A false rationale result after a refusal is treated as a permanent denial, which
                // switches the dialog to the settings route.
                if (checkLevel > 23) {
                    if (!activity.shouldShowRequestPermissionRationale(per)) {
                        permanentlyDenied = true;
                    }
                }

                // Each description and each effect is followed by the separator 、, and the
                // trailing separator is removed below. For example, descriptions A and B become
                // A、B.
                perDescBuilder.append(((MCustomPermissionInfo) customPermissions.get(per)).getPerDesc()).append("、");
                perEffBuilder.append(((MCustomPermissionInfo) customPermissions.get(per)).getPerEff()).append("、");
            }
        }
        // Every refused permission had config state false, so none is required and the caller
        // hears granted.
        if (perDescBuilder.length() == 0) {
            notifyGranted();
            return;
        }
        String content = perDescBuilder.deleteCharAt(perDescBuilder.length() - 1).toString();
        String perEff = perEffBuilder.deleteCharAt(perEffBuilder.length() - 1).toString();

        String gameName = WDUtil.getAppName(activity);// 获取ApplicationName string
        MSDKTipDialog tipDialog = new MSDKTipDialog(activity,
                false, new PermissionDialogCallback(this, activity));  // 去设置页或重新请求

        // The settings text uses only the descriptions. The rationale text also names the effects
        // and sets a custom confirm label.
        if (permanentlyDenied) {
            tipDialog.setContent(String.format(deniedTip, content));
        } else {
            tipDialog.setContent(gameName + String.format(rationaleTip, content, perEff));
            tipDialog.setConfirmBtnTxt("确定");
        }
        tipDialog.setTitleGone();
        tipDialog.setAutoDismissDialog();

        tipDialog.setTitleGone();
        tipDialog.show();
    }

    /**
     * The host calls this with activity results, and it reacts only to the settings launch from
     * openAppSettings. It reloads the config keeping only state-true entries, then either reports
     * granted or shows the tip again for those still missing.
     */
    public final void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == this.requestCode) {
            try {
                // 根据自定义权限清单进行权限判断
                Map permissions = loadCustomPermissions(activity, true);
                List permissionList = findUngrantedPermissions(activity, permissions);
                if (permissionList.size() == 0) {
                    notifyGranted();
                } else {
                    showPermissionTip(activity, permissionList);
                }
            } catch (Exception e) {
                WDLogUtils.e(e.getMessage(), e);
                notifyRefused();
            }
        }

    }

    /**
     * Both notify methods do nothing when no callback has been set.
     */
    void notifyRefused() {
        if (callback != null) {
            callback.onRefused();
        }
    }

    void notifyGranted() {
        if (callback != null) {
            callback.onGranted();
        }
    }

    void openAppSettings(Activity activity) {
        try {
            // 去系统应用设置页
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // Launched for a result so that returning from settings can reach onActivityResult
            // with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // If the settings page cannot be opened, the caller hears refused.
            WDLogUtils.e(e.getMessage(), e);
            notifyRefused();
        }
    }

}
