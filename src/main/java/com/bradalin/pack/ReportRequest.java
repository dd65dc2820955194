/*
 * An activation report to DEVICE_INDEX_URL; its only own parameter, client_idv, is the id from
 * DeviceIdProvider.
 */
package com.bradalin.pack;

/**
 * Device activation report sent after init.
 */
@ApiRequest(builder = CommonParamsInterceptor.class, url = ApiUrls.DEVICE_INDEX_URL)
public class ReportRequest extends DownloadTask {

    public ReportRequest() {
        addParameter("client_idv", DeviceIdProvider.getInstance().getDeviceId());
    }
}
