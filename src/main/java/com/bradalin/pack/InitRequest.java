/*
 * Builds the initialization API request. The ApiRequest annotation supplies the endpoint and a
 * common-parameter builder. The constructor adds the SDK version, the app version name and code,
 * and the device id as client_idv.
 */
package com.bradalin.pack;

@ApiRequest(
        builder = CommonParamsInterceptor.class,
        url = "https://sdk-api.example/api/v1/sy/init"
)
public class InitRequest extends DownloadTask {

    public InitRequest() {
        buildParams();
    }
    private void buildParams() {
        this.addParameter("sdk_ver", "1.1.2");
        this.addParameter("app_ver", AppInfo.getVersionName());
        this.addParameter("app_vercode", AppInfo.getVersionCode());
        this.addParameter("client_idv", DeviceIdProvider.getInstance().getDeviceId());
    }
}
