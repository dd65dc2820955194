package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.text.TextUtils;

import com.bradalin.pack.DebugDialogUtil;
import com.bradalin.pack.LogHelper;

import java.util.HashMap;

/**
 * What the game pays for: the amount in yuan, the goods id and the order name, plus its own order
 * number and text.
 */
public class WDPayInfo {
    private String payMoney;
    private String payGoodsId;
    private String payOrderName;
    private String payOrderDesc;
    private String payOrderNo;
    private String payExt;

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayGoodsId(String payGoodsId) {
        this.payGoodsId = payGoodsId;
    }

    public void setPayOrderName(String payOrderName) {
        this.payOrderName = payOrderName;
    }

    public void setPayOrderDesc(String payOrderDesc) {
        this.payOrderDesc = payOrderDesc;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }

    /**
     * The amount must be a number above zero; goods id and order name must be set.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(payGoodsId) || TextUtils.isEmpty(payOrderName)) {
            return false;
        }
        try {
            // parseFloat throws on null or on text such as "abc", and both are caught. For
            // example, "0" fails and "0.01" passes; NaN also fails, since NaN > 0 is false.
            return Float.parseFloat(payMoney) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * In debug mode the values are shown for confirmation first.
     */
    public void debugParam(Activity activity, DebugDialogUtil.ConfirmListener listener) {
        // Outside debug mode the listener runs at once, on the caller's thread.
        if (LogHelper.isDebug()) {
            DebugDialogUtil.show(activity, "WDPayInfo " + toMap(), listener);
        } else {
            listener.onConfirm();
        }
    }

    /**
     * Keys match the field names. Money, goods id and order name go in unchanged, so they are null
     * when unset; the other fields become empty strings.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("payMoney", payMoney);
        map.put("payGoodsId", payGoodsId);
        map.put("payOrderName", payOrderName);
        map.put("payOrderDesc", payOrderDesc == null ? "" : payOrderDesc);
        map.put("payOrderNo", payOrderNo == null ? "" : payOrderNo);
        map.put("payExt", payExt == null ? "" : payExt);
        return map;
    }
}
