package com.bradalin.pack;

/**
 * Registers an account: the encoded uname and password travel as the single parameter uinfo.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.SY_REG_ACCOUNT_URL)
public class RegisterAccountRequest extends DownloadTask {
    /**
     * Expects the value already encoded, as from LoginController.encryptAccountCredentials, and
     * sends it unchanged.
     */
    public RegisterAccountRequest(String uinfo) {
        addParameter("uinfo", uinfo);
    }
}
