/*
 * Interprets the server's answer to an order status query made by PayDialog.onPay or by
 * RetryQueryRunnable. A "play" value of "1" reports success and closes the dialog. Any other value
 * makes one retry after one second, guarded by the dialog's queryRetried flag. A second unpaid
 * answer ends quietly. Transport or parse errors report an unknown status and close the dialog.
 */
package com.mirero.msdk.pay;

import com.mirero.msdk.interfaces.IMRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单状态回调
 */
final class OrderStatusCallback implements IMRequestCallback {

    final PayDialog dialog;

    OrderStatusCallback(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        if (code == 200) {
            // getString throws JSONException when "play" is missing, which leads to the
            // unknown-status failure below.
            try {
                // 返回值play代表是否充值成功
                if (data.getString("play").equals("1")) {
                    // 支付成功
                    String.valueOf(System.currentTimeMillis());
                    try {
                        this.dialog.requestParams.get("m_order_no");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 回调游戏或者SDK
                    if (this.dialog.callbackListener != null) {
                        // callbackListener is null-checked here, so a dialog built with a null
                        // listener still closes.
                        this.dialog.callbackListener.onSuccess();
                    }
                    this.dialog.dismiss();
                    return;
                } else if (!this.dialog.queryRetried) {
                    // queryRetried is reset on every pay button press, so each payment attempt
                    // allows at most two queries: the first and one retry 1000 ms later.
                    this.dialog.queryRetried = true;
                    // 1秒后重试查询
                    this.dialog.handler.postDelayed(new RetryQueryRunnable(this), 1000);
                    return;
                } else {
                    // 重试后仍未成功，组装订单信息
                    JSONObject data2 = new JSONObject();
                    // On the second unpaid answer the order details are gathered into a local
                    // object. The method then returns without notifying callbackListener and
                    // leaves the dialog open.
                    try {
                        data2.put("orderNo",  this.dialog.requestParams.get("m_order_no"));
                        data2.put("accessToken",  this.dialog.requestParams.get("access_token"));
                        data2.put("payType", this.dialog.payType);
                        data2.put("goodsName", this.dialog.goodsName);
                        data2.put("goodsPrice", this.dialog.amount);
                        data2.put("code", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 内部API异常，或者服务器出现异常
        if (this.dialog.callbackListener != null) {
            // Reached for any non-200 code or a parse error in the reply.
            this.dialog.callbackListener.onFailed("支付状态未知，请以服务端状态为准。");
        }
        this.dialog.dismiss();
    }

}
