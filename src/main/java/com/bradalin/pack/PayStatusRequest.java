/*
 * A query to PAY_QUERY_URL: every entry of the given map becomes a request parameter, in the map's
 * iteration order.
 */
package com.bradalin.pack;

import java.util.Map;

/**
 * Whether an order is paid.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.PAY_QUERY_URL)
public class PayStatusRequest extends DownloadTask {

    public PayStatusRequest(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParameter(e.getKey(), e.getValue());
        }
    }
}
