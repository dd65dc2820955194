package com.bradalin.pack;

/**
 * Pay state of one of the SDK's orders.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.PAY_QUERY_URL)
public class OrderStatusRequest extends DownloadTask {

    /**
     * The SDK's order id is sent under the name m_order_no.
     */
    public OrderStatusRequest(String orderId) {
        addParameter("m_order_no", orderId);
    }
}
