/*
 * Sends a role report built from a parameter map and retries it on failure. start creates a fresh
 * instance per report, with its count at zero and a Handler on the main looper. Each attempt goes
 * through doRequest and hands this same instance to a new RetryCallback, so the count and handler
 * persist across attempts. The static accessors let RetryCallback and RetryRunnable read and
 * change that state.
 */
package com.bradalin.pack;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RetryRequest {
    private Handler handler;
    private int retryCount;

    private RetryRequest() {
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    public static int getRetryCount(RetryRequest retryRequest) {
        return retryRequest.retryCount;
    }

    public static int incrementRetryCount(RetryRequest retryRequest) {
        // Returns the count from before the increment; callers read the new value through
        // getRetryCount.
        return retryRequest.retryCount++;
    }

    public static Handler getHandler(RetryRequest retryRequest) {
        return retryRequest.handler;
    }

    public static Handler setHandler(RetryRequest retryRequest, Handler handler) {
        retryRequest.handler = handler;
        return handler;
    }

    public static void start(final HashMap<String, String> params, final int actionCode) {
        RetryRequest.doRequest(new RetryRequest(),params, actionCode);
    }

    public static void doRequest(final RetryRequest retryRequest, final HashMap<String, String> params, final int actionCode) {
        retryRequest.request(params, actionCode);
    }

    private void request(final HashMap<String, String> params, final int actionCode) {
        // 参数为空时停止重试
        if (params == null || params.isEmpty()){
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
            return;
        }
        // The report action comes from the map's "action" entry, and the whole map is sent as
        // well.
        RoleReportRequest roleReportRequest = new RoleReportRequest(params.get("action"),params);
        DownloadManager.getInstance().send(roleReportRequest, new RetryCallback(this,params, actionCode));
    }
}
