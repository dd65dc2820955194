package com.bradalin.pack;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;

/**
 * The SDK's okhttp client and its settings.
 */
public class HttpClient {
    private static volatile HttpClient instance;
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

    public static class HttpConfig {
        static Application context;
        static HostnameVerifier hostnameVerifier;
        static boolean debug;

        public static void setContext(Application application) {
            context = application;
        }

        public static void setHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            getInstance().client = null;
        }

        public static void setDebug(boolean value) {
            debug = value;
        }
    }
}
