/*
 * Marks WeChat as the chosen payment method when its row is tapped, updating both selection icons
 * and the dialog's shared payType.
 */
package com.mirero.msdk.pay;

import android.view.View;

import com.mirero.msdk.util.ResUtil;

/**
 * 选中微信支付监听
 */
final class WxPayClickListener implements View.OnClickListener {

    final PayDialog dialog;

    WxPayClickListener(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onClick(View paramView) {
        // Both icons are updated on each tap so only one shows as selected; payType 0 picks the
        // first entry of payWays when paying.
        this.dialog.wxPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_select", this.dialog.context));
        this.dialog.aliPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_normal", this.dialog.context));
        // 0代表微信支付
        this.dialog.payType = 0;
    }
}
