package com.bradalin.pack;

/**
 * Partner login: the channel's user id.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.PARTNER_LOGIN_URL)
public class LoginRequest extends DownloadTask {

    /**
     * The channel's user id is sent under the name uid.
     */
    public LoginRequest(String wsUid) {
        addParameter("uid", wsUid);
    }
}
