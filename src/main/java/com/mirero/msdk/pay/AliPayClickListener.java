/*
 * Marks Alipay as the chosen payment method when its row is tapped, updating both selection icons
 * and the dialog's shared payType.
 */
package com.mirero.msdk.pay;

import android.view.View;

import com.mirero.msdk.util.ResUtil;

/**
 * 选中支付宝支付监听
 */
final class AliPayClickListener implements View.OnClickListener {

    final PayDialog dialog;

    AliPayClickListener(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onClick(View paramView) {
        // Both icons are set on each tap so exactly one shows as selected; payType 1 later picks
        // the second entry of payWays when paying.
        this.dialog.aliPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_select", this.dialog.context));
        this.dialog.wxPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_normal", this.dialog.context));
        // 1是支付宝网页支付
        this.dialog.payType = 1;
    }
}
