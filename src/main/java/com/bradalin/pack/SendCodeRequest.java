package com.bradalin.pack;

/**
 * Asks for a verification code sent to the mobile number.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.SEND_CODE_URL)
public class SendCodeRequest extends DownloadTask {

    public SendCodeRequest(String type, String mobile, String accessToken) {
        // The three values are sent as given; none is checked for null or empty here.
        addParameter("type", type);
        addParameter("mobile", mobile);
        addParameter("access_token", accessToken);
    }
}
