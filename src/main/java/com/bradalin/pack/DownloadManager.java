/*
 * Each request runs on a shared cached thread pool, and the caller gets a handle at once. The
 * worker builds the form request, runs it synchronously on the shared okhttp client and passes the
 * outcome to HttpClient.deliver, which calls the callback on the main thread. The worker and the
 * handle share cancellation through two one-element arrays guarded by the call array's monitor.
 */
package com.bradalin.pack;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends API requests: the request class's ApiRequest builder adds the common parameters and the
 * sign, the form is POSTed with okhttp, and the {code,msg,data} answer comes back on the main
 * thread as a BindResponse, or as an ApiException when code is not 200.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Downloader.DownloadHandle send(final DownloadTask task, final Downloader.RequestCallback<T> callback) {
        // One-element arrays let the anonymous worker and the returned handle share a mutable call
        // and flag; the call array also serves as the lock between them.
        final Call[] call = new Call[1];
        final boolean[] cancelled = new boolean[1];
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = build(task);
                    // The check and the call creation share a lock with cancel(). A cancel that
                    // comes before the call exists is seen here, and no request is sent. One that
                    // comes after reaches call.cancel().
                    synchronized (call) {
                        if (cancelled[0]) {
                            throw new Downloader.RequestCancelInfo("cancelled");
                        }
                        call[0] = HttpClient.getInstance().client().newCall(request);
                    }
                    String body;
                    try (Response response = call[0].execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        body = response.body().string();
                    }
                    ResponseConverter converter = new JsonResponseConverter();
                    converter.init(new HttpClient.HttpConfig());
                    // The answer is always parsed into BindResponse, whatever T is, so callers
                    // must declare their callback with BindResponse.
                    T result = (T) converter.convert(BindResponse.class, BindResponse.class, body);
                    HttpClient.deliver(callback, result, null, false);
                } catch (Throwable e) {
                    // When the handle was cancelled, the IOException from the cancelled call is
                    // reported as onCancelled instead of onError.
                    HttpClient.deliver(callback, null, e, cancelled[0]);
                }
            }
        });
        return new Downloader.DownloadHandle() {
            @Override
            public void cancel() {
                synchronized (call) {
                    cancelled[0] = true;
                    if (call[0] != null) {
                        call[0].cancel();
                    }
                }
            }
        };
    }

    /**
     * A URL given to the task's constructor wins over the annotated one. The builder class is
     * created by reflection and needs a no-argument constructor. addParams runs before signParams,
     * so the common parameters are already in the list when the sign is made.
     */
    static Request build(DownloadTask task) throws Throwable {
        String url = task.getUrl();
        ApiRequest api = task.getClass().getAnnotation(ApiRequest.class);
        if (api != null) {
            RequestInterceptor builder = api.builder().newInstance();
            String annotated = builder.getUrl(task, api);
            if (url == null) {
                url = annotated;
            }
            builder.addParams(task);
            builder.signParams(task, api.signs());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Param p : task.getBodyParams()) {
            // Form fields keep the list's order, and a null value is sent as an empty string.
            form.add(p.name, p.value == null ? "" : p.value.toString());
        }
        // resolve swaps in the configured scheme, host and port before the request is built.
        return new Request.Builder().url(HttpClient.HttpConfig.resolve(url)).post(form.build()).build();
    }
}
