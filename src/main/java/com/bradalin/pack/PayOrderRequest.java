package com.bradalin.pack;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the payment of an order with the chosen pay way; with the game's pay map alone it is
 * the partner-channel order.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.PLAY_CREATE_URL)
public class PayOrderRequest extends DownloadTask {

    /**
     * The map's entries go first, then the chosen way as id and the channel.
     */
    public PayOrderRequest(Map<String, String> params, String wayId, String channel) {
        addAll(params);
        addParameter("id", wayId);
        addParameter("channel", channel);
    }

    public PayOrderRequest(HashMap<String, String> params) {
        // Gives the base class PARTNER_ORDER_URL; the other constructor relies on the annotation's
        // url.
        super(ApiUrls.PARTNER_ORDER_URL);
        addAll(params);
    }

    /**
     * Entries are added in the map's iteration order.
     */
    private void addAll(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParameter(e.getKey(), e.getValue());
        }
    }
}
