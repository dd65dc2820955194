/*
 * OkHttp callback for GET requests started by HttpRequester; it reports each outcome to the
 * WDRequestCallback under the original request code.
 */
package com.mirero.msdk.dispatch;

import com.mirero.msdk.interfaces.WDRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class GetResponseCallback implements Callback {
    final HttpRequester requester;
    final int requestCode;
    final WDRequestCallback callback;

    GetResponseCallback(HttpRequester requester, int requestCode, WDRequestCallback callback) {
        this.requester = requester;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * Connection errors, timeouts and cancellation all report failure with the exception message.
     */
    public final void onFailure(Call call, IOException e) {
        WDLogUtils.e("request connect fail:" + e.getMessage());
        HttpRequester.notifyCallback(this.requestCode, false, e.getMessage(), this.callback);
    }

    public final void onResponse(Call call, Response response) throws IOException {
        // Only status 200 counts as success; any other code, even another 2xx, reports failure
        // with the HTTP status message. OkHttp invokes this on its worker thread.
        if (response.code() == 200) {
            HttpRequester.notifyCallback(this.requestCode, true, response.body().string(), this.callback);
            return;
        }
        HttpRequester.notifyCallback(this.requestCode, false, response.message(), this.callback);
    }
}
