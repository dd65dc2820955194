/*
 * Copies the caller's order fields into request parameters, one entry at a time in the map's
 * iteration order. The annotation names the endpoint and the common-parameter builder.
 */
package com.bradalin.pack;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the SDK's order for the game's payment.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.MYGAME_ORDER_URL)
public class CreateOrderRequest extends DownloadTask {

    public CreateOrderRequest(HashMap<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParameter(e.getKey(), e.getValue());
        }
    }
}
