/*
 * Static entry point that sets up the SDK when the application starts. It boots the core SDK with
 * the Application and hands the same context to the HTTP client. Then it pushes a single debug
 * flag into the HTTP client, the event bus, the log helper and the log adapters. init always
 * passes the false constant, so only initWithDebug(app, true) turns debug behaviour on.
 */
package com.bradalin.pack;

import android.app.Application;

import com.bradalin.gamesdk.framework.xbus.Bus;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class SdkInit {
    private static final boolean DEBUG = false;
    private static final String APP_NAME = "game_sdk";

    private SdkInit() {
    }

    /**
     * SDK 初始化，不开启测试模式
     *
     * @param application 应用程序
     */
    public static void init(final Application application) {
        initWithDebug(application, DEBUG);
    }

    /**
     * SDK 初始化
     *
     * @param application 应用程序
     * @param debug       是否为测试模式
     */
    public static void initWithDebug(final Application application, boolean debug) {
        SdkBootstrap.init(application);

        HttpClient.HttpConfig.setContext(application);
        if (debug) {
            // Only in debug mode is a custom verifier installed, and it returns true for every
            // hostname.
            HttpClient.HttpConfig.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        HttpClient.HttpConfig.setDebug(debug);
        Bus.getDefault().setDebug(debug);
        LogHelper.setDebug(debug);
        setupDebugLogging(debug);
    }

    private static void setupDebugLogging(boolean debug) {
        // Adapters are only added here and never removed, so calling initWithDebug with true twice
        // registers two debug adapters.
        if (debug)
            LogManager.addAdapter(new DebugLogAdapter(LogConfig.builder()
                    .setEnable(true)
                    .setMethodCount(5)
                    .setTag(APP_NAME)
                    .build()));
    }
}
