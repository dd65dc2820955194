package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's PayTask (alipaysdk-android; the real AAR's classes need its generated
 * R class and do not load under Robolectric). Only the H5 interception PayDialog uses: it never takes
 * a URL and never reports paid, unless a test scripts one answer through nextResultCode.
 */
public class PayTask {
    /** A test's own call: the next intercepted URL answers this result code (e.g. "6001", "4000"). */
    public static volatile String nextResultCode;

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        // The URL and showLoading are ignored here, unlike Alipay's PayTask, which reads the URL.
        String code = nextResultCode;
        if (code == null) {
            return false;
        }
        nextResultCode = null;
        H5PayResultModel model = new H5PayResultModel();
        model.setResultCode(code);
        callback.onPayResult(model);
        return true;
    }
}
