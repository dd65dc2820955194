/*
 * Builds the mobile-binding request from the user name, number and verification code, adding the
 * access token read from UserSession when the request is constructed.
 */
package com.bradalin.pack;

@ApiRequest(builder = ParamsInterceptor.class, url = "https://sdk-api.example/api/v1/bind/mobile")
public class BindMobileRequest extends BaseRequest {
    public BindMobileRequest(String uname, String mobile, String code) {
        buildParams(uname, mobile, code);
    }

    private void buildParams(String uname, String mobile, String code) {
        addParameter("uname", uname);
        addParameter("mobile", mobile);
        addParameter("code", code);
        addParameter("access_token", UserSession.getAccessToken());
    }
}
