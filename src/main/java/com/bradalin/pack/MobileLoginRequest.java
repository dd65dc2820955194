/*
 * Request object whose constructor adds the two arguments as the "uinfo" and "code" parameters of
 * the endpoint given in its ApiRequest annotation.
 */
package com.bradalin.pack;

@ApiRequest(
        url = "https://api.sdk.example/api/v1/sy/login/mobile",
        builder = CommonParamsInterceptor.class)
public class MobileLoginRequest extends DownloadTask {

    public MobileLoginRequest(String uinfo,String code) {
        buildParams(uinfo, code);
    }

    private void buildParams(String uinfo,String code) {
        addParameter("uinfo", uinfo);
        addParameter("code", code);
    }
}
