package com.bradalin.pack;

@RequestAnnotation(builder = ParamBuilder.class)
public class AuthRequest extends BaseRequest {

    /**
     * Parameters read the stored user record and token at construction time, so build a new
     * request after they change.
     */
    public AuthRequest() {
        super();
        buildParams();
    }

    private void buildParams() {
        addParameter("uname", UserSession.getUserRecord());
        addParameter("access_token", UserSession.getAccessToken());
    }
}
