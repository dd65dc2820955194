/*
 * Sends form-encoded POST and plain GET requests asynchronously through one shared OkHttpClient
 * and routes each result to a WDRequestCallback under the caller's cmd. post and get enqueue the
 * call and return at once. PostResponseCallback and GetResponseCallback later call notifyCallback
 * from OkHttp's worker thread. Errors thrown while building the request reach the same path
 * synchronously.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.interfaces.WDRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpRequester {
    /**
     * Built lazily by getClient and reused by every request, so all requests share one connection
     * pool and interceptor chain.
     */
    private static OkHttpClient client = null;

    private static HttpRequester instance = null;
    private Activity activity;
    private int readTimeout = 10000;
    private Boolean close = Boolean.FALSE;
    private int connectTimeout = 10000;

    private HttpRequester() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * The 10000 ms timeouts and RetryInterceptor are fixed when the client is first built; later
     * changes to the timeout fields do not reach the cached client.
     */
    private OkHttpClient getClient() {
        if (client == null) {

            close.booleanValue();
            client = new OkHttpClient
                    .Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        return client;
    }

    public final void post(
            Activity activity, String url, final int cmd, String data, final WDRequestCallback callback
    ) {
        // Stored on the singleton, so the last caller's activity replaces any earlier one.
        this.activity = activity;
        try {
            WDLogUtils.d("url == " + url);
            MediaType formUrlEncoded = MediaType.parse("application/x-www-form-urlencoded");
            Request request = new Request
                    .Builder()
                    .url(url)
                    .post(RequestBody.create(formUrlEncoded, data))
                    .build();
            getClient().newCall(request).enqueue(new PostResponseCallback(this, cmd, callback));
        } catch (Exception e) {
            WDLogUtils.e("request net error, " + e.getMessage(), e);
            // Errors raised while building the request, such as an invalid URL, reach the callback
            // on the calling thread before any network work.
            notifyCallback(cmd, false, e.getMessage(), callback);
        }
    }

    public final void get(
            Activity activity, String url, int cmd, WDRequestCallback callback
    ) {
        this.activity = activity;
        try {
            Request request = new Request//创建一个Request
                    .Builder()
                    .url(url)
                    .get()
                    .build();
            getClient().newCall(request).enqueue(//請求加入調度
                    new GetResponseCallback(this, cmd, callback));
        } catch (Exception e) {
            WDLogUtils.e("request net error, " + e.getMessage(), e);
            notifyCallback(cmd, false, e.getMessage(), callback);
        }
    }

    static void notifyCallback(
            int cmd, boolean success, String result, WDRequestCallback callback
    ) {
        // With a null callback the request still runs, but its result is dropped.
        if (callback != null) {
            callback.onRequestCallback(cmd, success, result);
        }
    }
}
