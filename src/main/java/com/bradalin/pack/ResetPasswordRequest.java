package com.bradalin.pack;

/**
 * The type value "findpwd" is fixed. The mobile, code and new password come from the caller.
 */
@ApiRequest(builder = ParamsInterceptor.class, url = "https://sdk-api.example/api/v1/password/new")
public class ResetPasswordRequest extends BaseRequest {
    public ResetPasswordRequest(String str, String str2, String str3) {
        buildParams(str, str2, str3);
    }

    private void buildParams(String str, String str2, String str3) {
        addParameter("type", "findpwd");
        addParameter("mobile", str);
        addParameter("code", str2);
        addParameter("new_pwd", str3);
    }
}
