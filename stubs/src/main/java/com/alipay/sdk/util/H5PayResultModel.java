package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay SDK's H5 pay result (see com.alipay.sdk.app.PayTask).
 */
public class H5PayResultModel {
    private String resultCode = "6001";
    private String returnUrl = "";

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
