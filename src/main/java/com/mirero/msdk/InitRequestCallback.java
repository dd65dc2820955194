/*
 * Handles the launcher's init response and decides how the splash ends. On HTTP 200 it stores
 * pay_discount in ServerConfig. When switch_type is 1, it also overrides the policy URLs with any
 * non-empty values from the response and shows the policy dialog, whose PolicyAgreeListener later
 * finishes the splash. Every other outcome, including a non-200 code or any exception, marks the
 * policy as agreed and finishes the splash at once.
 */
package com.mirero.msdk;

import android.text.TextUtils;

import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

final class InitRequestCallback implements IMRequestCallback {
    final MSDKLauncherActivity launcher;

    InitRequestCallback(MSDKLauncherActivity activity) {
        this.launcher = activity;
    }

    public final void onMSDKRequestCallback(int responseCode, String responseMessage, JSONObject resultObj) {
        try {
            // A null resultObj throws here and lands in the catch, which still finishes the
            // splash.
            WDLogUtils.d("init fast call = " + resultObj.toString());
            if (responseCode == 200) {
                int switchType = resultObj.optInt("switch_type");
                // optInt yields 0 when pay_discount is missing, so the discount becomes 0 rather
                // than keeping an older value.
                ServerConfig.payDiscount = Integer.valueOf(resultObj.optInt("pay_discount"));
                if (switchType == 1) {
                    String agreementUrl = resultObj.optString("agreement_url");
                    String privacyUrl = resultObj.optString("privacy_url");
                    String childProtectionUrl = resultObj.optString(
                            "child_url");
                    String thirdPrivacyUrl = resultObj.optString(
                            "sdklist_url");
                    // Empty or absent URLs keep the defaults built in ServerConfig.
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        ServerConfig.agreementUrl = agreementUrl;
                    }
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        ServerConfig.privacyUrl = privacyUrl;
                    }
                    if (!TextUtils.isEmpty(childProtectionUrl)) {
                        ServerConfig.childProtectionUrl = childProtectionUrl;
                    }
                    if (!TextUtils.isEmpty(thirdPrivacyUrl)) {
                        ServerConfig.thirdPrivacyUrl = thirdPrivacyUrl;
                    }
                    WDLogUtils.d("url==" + agreementUrl + "--" + privacyUrl + "--" + childProtectionUrl + "--" + thirdPrivacyUrl);
                    WDUtil.showPolicyAgreementDialog(this.launcher, null, new PolicyAgreeListener(this));
                    // Returning here leaves finishSplash to the dialog's listener.
                    return;
                }
                WDUtil.setIsAgreePolicyTag(this.launcher, true);
                this.launcher.finishSplash();
                return;
            }
            WDUtil.setIsAgreePolicyTag(this.launcher, true);
            this.launcher.finishSplash();
        } catch (Exception e) {
            WDUtil.setIsAgreePolicyTag(this.launcher, true);
            this.launcher.finishSplash();
        }
    }
}
