/*
 * Stores the list of payment ways returned by the server in the dialog, where
 * PayButtonClickListener indexes it by payType. Failures only show a tip and leave the dialog
 * open.
 */
package com.mirero.msdk.pay;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付方式回调
 */
final class PayWayCallback implements IMRequestCallback {

    final PayDialog dialog;

    PayWayCallback(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        if (code == 200) {
            try {
                //数据返回
                WDLogUtils.d("支付方式==" + data.optString("data"));
                // The "data" field carries the JSON array as text. If parsing fails, payWays keeps
                // its earlier value, which is null on a first attempt.
                this.dialog.payWays = new JSONArray(data.optString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
                WDUtil.showTip(this.dialog.activity,
                        "获取支付方式失败，请重新支付哟。");
            }
        } else {
            WDUtil.showTip(this.dialog.activity,
                    "获取支付方式失败，请重新支付哟。");
        }
    }
}
