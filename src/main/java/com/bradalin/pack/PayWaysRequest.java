package com.bradalin.pack;

import java.util.Map;

/**
 * The pay ways offered for an order.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.WAY_LISTS_URL)
public class PayWaysRequest extends DownloadTask {

    /**
     * Every entry of the given map becomes a parameter of the WAY_LISTS_URL request; an empty map
     * adds none.
     */
    public PayWaysRequest(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParameter(e.getKey(), e.getValue());
        }
    }
}
