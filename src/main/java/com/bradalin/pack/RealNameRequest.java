/*
 * Sends a name and ID card number to VERIFY_ID_URL, together with the access token that
 * UserSession holds when the request is built.
 */
package com.bradalin.pack;

/**
 * Real-name check of the logged-in user.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.VERIFY_ID_URL)
public class RealNameRequest extends DownloadTask {

    public RealNameRequest(String name, String idCard) {
        addParameter("name", name);
        addParameter("id_card", idCard);
        // The token is read here, at construction, not at send time.
        addParameter("access_token", UserSession.getAccessToken());
    }
}
