package com.bradalin.pack;

import java.util.HashMap;
import java.util.Map;

/**
 * Role report; params carry the role fields and the action.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.ROLE_INDEX_URL)
public class RoleReportRequest extends DownloadTask {

    public RoleReportRequest(String action, HashMap<String, String> params) {
        // Every entry of params becomes a request parameter; a null params throws
        // NullPointerException.
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParameter(e.getKey(), e.getValue());
        }
    }
}
