/*
 * Builds the heartbeat API request, carrying the user record and access token. The annotation
 * names SignedRequestParams as its builder.
 */
package com.bradalin.pack;

@ApiRequest(builder = SignedRequestParams.class)
public class HeartbeatRequest extends BaseRequest {

    public HeartbeatRequest() {
        super(ApiUrls.HEARTBEAT_URL);
        buildParams();
    }

    private void buildParams() {
        addParameter("uname", UserSession.getUserRecord());
        addParameter("access_token", UserSession.getAccessToken());
    }
}
