package com.bradalin.pack;

/**
 * Sends the user name, mobile and code with the current session's access token.
 */
@ApiRequest(builder = ParamsInterceptor.class, url = "https://sdk-api.example/api/v1/bind/mobile")
public class BindMobileRequest extends BaseRequest {
    public BindMobileRequest(String str, String str2, String str3) {
        buildParams(str, str2, str3);
    }

    private void buildParams(String str, String str2, String str3) {
        addParameter("uname", str);
        addParameter("mobile", str2);
        addParameter("code", str3);
        // The token is read when the request is built, so it reflects the session at that moment.
        addParameter("access_token", UserSession.getAccessToken());
    }
}
