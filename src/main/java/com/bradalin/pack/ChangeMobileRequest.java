package com.bradalin.pack;

@ApiRequest(builder = CommonParamsInterceptor.class, url = "https://sdk-api.example/api/v1/change/mobile")
public class ChangeMobileRequest extends BaseRequest {
    /**
     * Unlike the bind request, the mobile and code are ints and the access token comes from the
     * caller.
     */
    public ChangeMobileRequest(String str, String i, String i2, String str2) {
        buildParams(str, i, i2, str2);
    }

    private void buildParams(String str, String i, String i2, String str2) {
        addParameter("uname", str);
        addParameter("mobile", i);
        addParameter("code", i2);
        addParameter("access_token", str2);
    }
}
