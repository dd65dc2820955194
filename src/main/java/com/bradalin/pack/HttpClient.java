/*
 * Holds one lazily built okhttp client, shared by API requests and file downloads. It is rebuilt
 * after the hostname verifier changes. download runs a GET on a worker thread, streams the body
 * into the task's file, posts progress to the main thread and ends through deliver, the same path
 * API requests end on. HttpConfig supplies the context, the verifier and the ini host that resolve
 * substitutes into every URL.
 */
package com.bradalin.pack;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's okhttp client, its settings, and file downloads.
 */
public class HttpClient {
    /**
     * volatile makes the double-checked lock publish the fully built instance to other threads.
     */
    private static volatile HttpClient instance;
    private static final ExecutorService DOWNLOADS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent first callers build only one client. It uses 15-second connect
     * and read timeouts and applies the verifier only when one is set.
     */
    synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (HttpConfig.hostnameVerifier != null) {
                builder.hostnameVerifier(HttpConfig.hostnameVerifier);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * GET of the task's URL into its save path, resuming a partial file when asked. Callbacks run
     * on the main thread; the ResultCallback members too when the callback implements it.
     */
    public Downloader.DownloadHandle download(final DownloadTask task, final Downloader.RequestCallback<File> callback) {
        // Progress callbacks are used only when the RequestCallback object also implements
        // ResultCallback.
        final Downloader.ResultCallback<?> progress = callback instanceof Downloader.ResultCallback
                ? (Downloader.ResultCallback<?>) callback : null;
        final Call[] call = new Call[1];
        final boolean[] cancelled = new boolean[1];
        // onWait runs on the caller's thread before the work is queued; all later callbacks are
        // posted to the main thread.
        if (progress != null) {
            progress.onWait();
        }
        Runnable work = new Runnable() {
            @Override
            public void run() {
                File file = new File(task.getSaveFilePath());
                try {
                    File dir = file.getParentFile();
                    if (dir != null) {
                        // Creates missing parent directories. If that fails, opening the file
                        // below throws, and the error is delivered as onError.
                        dir.mkdirs();
                    }
                    // Resumes only when asked and a partial file exists, and its length becomes
                    // the Range start. With 4096 bytes on disk the header is "bytes=4096-";
                    // otherwise no Range is sent.
                    long have = task.isAutoResume() && file.exists() ? file.length() : 0;
                    Request.Builder request = new Request.Builder().url(HttpConfig.resolve(task.getUrl()));
                    if (have > 0) {
                        request.header("Range", "bytes=" + have + "-");
                    }
                    synchronized (call) {
                        if (cancelled[0]) {
                            throw new Downloader.RequestCancelInfo("cancelled");
                        }
                        call[0] = client().newCall(request.build());
                    }
                    if (progress != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onStart();
                            }
                        });
                    }
                    try (Response response = call[0].execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Appends only on a 206. A 200 answer to a Range request carries the whole
                        // file, so the file is rewritten from the start.
                        boolean append = have > 0 && response.code() == 206;
                        ResponseBody body = response.body();
                        // With 4096 bytes kept and a 206 whose contentLength is 1000, total is
                        // 5096 and current starts at 4096; without append both start from 0.
                        final long total = (append ? have : 0) + body.contentLength();
                        long current = append ? have : 0;
                        try (InputStream in = body.byteStream();
                             FileOutputStream out = new FileOutputStream(file, append)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                current += n;
                                if (progress != null) {
                                    // Copies current into a final local, so each posted runnable
                                    // reports the byte count reached at its own chunk.
                                    final long now = current;
                                    MAIN.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.onProgress(total, now, false);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // The cancelled flag is read again here, so a cancel that lands after the body
                    // is fully written still ends as onCancelled.
                    deliver(callback, file, null, cancelled[0]);
                } catch (Throwable e) {
                    deliver(callback, null, e, cancelled[0]);
                }
            }
        };
        // A task's own executor takes precedence over the shared cached pool.
        if (task.getExecutor() != null) {
            task.getExecutor().execute(work);
        } else {
            DOWNLOADS.execute(work);
        }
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
     * Always posts to the main thread and calls exactly one of onCancelled, onError or onSuccess,
     * then onFinished. Cancellation wins over both error and result. An exception thrown by
     * onSuccess is passed to onError with isOnCallback true.
     */
    static <T> void deliver(final Downloader.RequestCallback<T> callback, final T result, final Throwable error,
                            final boolean cancelled) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    callback.onCancelled(new Downloader.RequestCancelInfo("cancelled"));
                } else if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                }
                callback.onFinished();
            }
        });
    }

    public static class HttpConfig {
        private static final String SDK_INI = "wd/wd_sdk.ini";
        static Context context;
        static HostnameVerifier hostnameVerifier;
        static boolean debug;
        private static String host;

        public static void setContext(Application application) {
            context = application;
        }

        public static void setHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            // Clearing the client makes the next client() call build a new one with this verifier;
            // calls already created keep the old client.
            getInstance().client = null;
        }

        public static void setDebug(boolean value) {
            debug = value;
        }

        /**
         * The backend every request goes to: api_host in wd/wd_sdk.ini (scheme, host and port),
         * replacing those parts of the URLs written in the code.
         */
        static synchronized String getHost() {
            // The first call reads the ini file and caches the trimmed api_host, an empty value
            // included, so the file is read at most once per process. The Application set through
            // setContext is preferred over SdkBootstrap's context.
            if (host == null) {
                Context c = context != null ? context : SdkBootstrap.getContext();
                Properties p = c == null ? null : ConfigFileReader.readProperties(c, SDK_INI);
                host = p == null ? "" : p.getProperty("api_host", "").trim();
            }
            return host;
        }

        /**
         * Keeps the path, query and fragment of url and takes scheme, host and port from api_host.
         * With api_host on https port 8443, an http URL on port 80 becomes https on 8443 with the
         * same path. api_host needs a scheme to parse. An empty or unparsable host, or an
         * unparsable url, returns url unchanged.
         */
        static String resolve(String url) {
            HttpUrl target = HttpUrl.parse(url);
            HttpUrl base = TextUtils.isEmpty(getHost()) ? null : HttpUrl.parse(getHost());
            if (target == null || base == null) {
                return url;
            }
            return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
        }
    }
}
