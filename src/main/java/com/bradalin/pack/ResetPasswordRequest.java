/*
 * Builds the password reset request: a fixed type of findpwd plus the mobile number, verification
 * code and new password, with no access token.
 */
package com.bradalin.pack;

@ApiRequest(builder = ParamsInterceptor.class, url = "https://sdk-api.example/api/v1/password/new")
public class ResetPasswordRequest extends BaseRequest {
    public ResetPasswordRequest(String mobile, String code, String newPassword) {
        buildParams(mobile, code, newPassword);
    }

    private void buildParams(String mobile, String code, String newPassword) {
        addParameter("type", "findpwd");
        addParameter("mobile", mobile);
        addParameter("code", code);
        addParameter("new_pwd", newPassword);
    }
}
