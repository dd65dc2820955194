/*
 * Builds the change-mobile request with the same four parameter names as the bind request, though
 * its annotation names CommonParamsInterceptor as the builder rather than ParamsInterceptor.
 */
package com.bradalin.pack;

@ApiRequest(builder = CommonParamsInterceptor.class, url = "https://sdk-api.example/api/v1/change/mobile")
public class ChangeMobileRequest extends BaseRequest {
    /**
     * Unlike the bind request, the access token comes from the caller.
     */
    public ChangeMobileRequest(String uname, String mobile, String code, String accessToken) {
        buildParams(uname, mobile, code, accessToken);
    }

    private void buildParams(String uname, String mobile, String code, String accessToken) {
        addParameter("uname", uname);
        addParameter("mobile", mobile);
        addParameter("code", code);
        addParameter("access_token", accessToken);
    }
}
