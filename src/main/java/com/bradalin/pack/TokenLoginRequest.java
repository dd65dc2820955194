package com.bradalin.pack;

/**
 * Logs the last user in again with the stored token (auto login).
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.SY_LOGIN_TOKEN_URL)
public class TokenLoginRequest extends DownloadTask {
    /**
     * Both values are passed on as given; neither is checked for null or empty here.
     */
    public TokenLoginRequest(String uinfo, String accessToken) {
        addParameter("uinfo", uinfo);
        addParameter("access_token", accessToken);
    }
}
