/*
 * Starts an order for the selected payment way when the pay button is tapped. The shared
 * PayDialog.isPaying flag blocks repeated taps for two seconds. The request goes through
 * ActionDispatcher, and the server reply is handled by CreateOrderCallback.
 */
package com.mirero.msdk.pay;

import android.view.View;

import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付按钮点击监听
 */
final class PayButtonClickListener implements View.OnClickListener {

    final PayDialog dialog;

    PayButtonClickListener(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onClick(View paramView) {
        // isPaying is static, so the guard spans all PayDialog instances, not just this one.
        if(!PayDialog.isPaying) {
            PayDialog.setPaying(true);
            try {
                // If the payment ways have not arrived yet, nothing is requested. The flag is
                // still set and then cleared two seconds later.
                if (this.dialog.payWays != null && this.dialog.payWays.length() != 0) {
                    // payType is used directly as the array index, so 0 takes the first entry and
                    // 1 the second. A missing index throws JSONException, which is only logged.
                    final JSONObject channel = this.dialog.payWays.getJSONObject(this.dialog.payType);
                    ActionDispatcher.getInstance().createPlay(this.dialog.activity, this.dialog.requestParams, channel.getString("id"), channel.getString("channel"), new CreateOrderCallback(this.dialog));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //代表没有重试过
            this.dialog.queryRetried = false;
            // 2秒钟后重置
            this.dialog.handler.postDelayed(new ResetPayingRunnable(this), 2000);
        } else {
            WDUtil.showTip(this.dialog.activity, "支付进行中，请稍后");
        }
    }
}
