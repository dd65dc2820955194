/*
 * Sends form POSTs through one shared OkHttpClient, created lazily by init. post builds the form,
 * enqueues the call asynchronously, and routes every outcome through deliver. deliver posts the
 * result to the main thread as onResponse(body), or as onError when the body is null.
 */
package com.peltetra.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The RSDK's HTTP client: form POSTs whose answer comes back on the main thread. */
public class PTNetworkUtil {

    /**
     * Set together with sMainHandler under init's class lock, and never replaced afterwards.
     */
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    /**
     * context is not read, so post can call init(null). Every call after the first does nothing.
     */
    public static synchronized void init(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** POSTs params as a form; a non-2xx answer or a network failure is onError. */
    public static void post(String url, Map<String, String> params, final SdkHttpListener listener) {
        // Ensures the client and handler exist even if init was never called.
        init(null);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL. That case
            // reaches the listener as onError on the main thread.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            PTLog.tag("NET").e("bad url " + url);
            deliver(listener, null);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PTLog.tag("NET").e("request failed " + e.getMessage());
                deliver(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // A non-2xx answer or a missing body leaves body null, which leads to onError.
                    // An empty 2xx body is "", which leads to onResponse("").
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    PTLog.tag("NET").e("read failed " + e.getMessage());
                } finally {
                    // Closed on every path, so the connection is released even when reading fails.
                    response.close();
                }
                deliver(listener, body);
            }
        });
    }

    private static void deliver(final SdkHttpListener listener, final String body) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null body is the only error signal, so every failure path passes null.
                if (body == null) {
                    listener.onError();
                } else {
                    listener.onResponse(body);
                }
            }
        });
    }
}
