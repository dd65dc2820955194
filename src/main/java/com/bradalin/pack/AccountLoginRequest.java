/*
 * A login request to the @ApiRequest URL, sending the caller's uinfo string as its only parameter,
 * "uinfo".
 */
package com.bradalin.pack;

@ApiRequest(builder = CommonParamsInterceptor.class, url = "https://portal.example/api/v1/sy/login/account")
public class AccountLoginRequest extends DownloadTask
{
    public AccountLoginRequest(String uinfo)
    {
        buildParams(uinfo);
    }

    private void buildParams(String uinfo)
    {
        addParameter("uinfo", uinfo);
    }
}
