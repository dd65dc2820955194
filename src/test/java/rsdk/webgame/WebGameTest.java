package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import rsdk.webgame.cache.CustomWebViewCache;
import rsdk.webgame.cachewebviewlib.CacheWebView;

/** The web game screen and its bridge, called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebGameTest.Page.class)
public class WebGameTest {

    /** Keeps every javascript: URL the app sends to the page. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        static final List<String> sent = new ArrayList<String>();
        static String page;

        @Implementation
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) {
                sent.add(url.substring("javascript:".length()));
            } else {
                page = url;
            }
            super.loadUrl(url);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private RSDKPlatformAppInterface bridge;

    @Before
    public void setUp() throws Exception {
        // Forget what an earlier test left in the RSDK's singletons (the RSDK tests' own reset), and load
        // the debug plugins: these jobs need no MSDK.
        Class<?> support = Class.forName("com.peltetra.framework.java.RsdkTestSupport");
        Method reset = support.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        Method config = support.getDeclaredMethod("config", String.class);
        config.setAccessible(true);
        Field plugins = support.getDeclaredField("DEBUG_PLUGINS");
        plugins.setAccessible(true);
        Field configText = Class.forName("com.peltetra.framework.java.RSDK").getDeclaredField("sConfigText");
        configText.setAccessible(true);
        configText.set(null, config.invoke(null, plugins.get(null)));
        MainActivity.abTestSubAppId = "";
        Page.sent.clear();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.getWindow().getDecorView().findViewWithTag("game");
        bridge = (RSDKPlatformAppInterface) shadowOf(webView).getJavascriptInterface("RSDKNative");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    private static String lastSent() {
        return Page.sent.get(Page.sent.size() - 1);
    }

    @Test
    public void gettersAnswerWithTheirCallbacks() {
        // Robolectric's default network has no type name; a device's Wi-Fi has one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        start();

        assertEquals("1", bridge.getVersion());
        assertEquals("1", bridge.getVersionCode());
        assertEquals("35", bridge.getAndroidAPILevel());
        String deviceId = bridge.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals("10001", bridge.getSubAppId());
        assertEquals("US", bridge.countryCode());
        assertEquals("en", bridge.language());
        assertEquals("1", bridge.getNetworkStatus());
        assertTrue(bridge.isEscapeJavaScript());
        bridge.getDeviceInfo();
        idle();

        assertEquals("RSDKClient.getVersionCallback && RSDKClient.getVersionCallback('1')", Page.sent.get(0));
        assertEquals("RSDKClient.getDeviceIdCallback('" + deviceId + "')", Page.sent.get(2));
        assertEquals("RSDKClient.getSubAppIdCallback('10001')", Page.sent.get(3));
        assertTrue(lastSent(), lastSent().startsWith("RSDKClient.getDeviceInfoCallback('{\\u0022operatorName"));
        assertTrue(lastSent().contains("\\u0022packageName\\u0022:\\u0022com.mirero.msdkdemo\\u0022"));
    }

    @Test
    public void savedDataComesBackUntilCleared() {
        start();

        bridge.saveData("{\"key\":\"best\",\"value\":\"42\"}");
        assertEquals("42", bridge.getData("best"));
        assertEquals("42", bridge.getData("\"best\""));
        idle();
        assertEquals("RSDKClient.getDataCallback && RSDKClient.getDataCallback('42')", lastSent());
        bridge.clearData("{\"key\":\"best\"}");
        assertEquals("", bridge.getData("best"));
    }

    @Test
    public void webSocketEchoComesBackThroughTheObjectsCallback() throws Exception {
        Class.forName("stubs.server.EchoWebSocketServer").getMethod("start").invoke(null);
        start();

        bridge.createWebSocket("gameSocket");
        bridge.connectWebSocket("gameSocket", "ws://127.0.0.1:18085/");
        idleUntil(() -> !Page.sent.isEmpty());
        bridge.sendWebSocketMessage("gameSocket", "hello");
        idleUntil(() -> Page.sent.size() > 1);
        bridge.disconnectWebSocket("gameSocket");
        idleUntil(() -> Page.sent.size() > 2);

        assertEquals("gameSocket.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED,'connected')", Page.sent.get(0));
        assertEquals("gameSocket.webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED,'hello')", Page.sent.get(1));
        assertTrue(Page.sent.get(2), Page.sent.get(2).startsWith("gameSocket.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS,"));
    }

    @Test
    public void aSocketNobodyListensOnReportsConnectFail() throws Exception {
        start();

        bridge.createWebSocket("s");
        bridge.connectWebSocket("s", "ws://127.0.0.1:1/");
        idleUntil(() -> !Page.sent.isEmpty());

        assertTrue(Page.sent.get(0), Page.sent.get(0).startsWith("s.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_FAIL,"));
    }

    private static boolean cacheEnabled(WebView view) throws Exception {
        Field f = CacheWebView.class.getDeclaredField("enableCache");
        f.setAccessible(true);
        return f.getBoolean(view);
    }

    @Test
    public void cacheSwitchesAreKeptAcrossARestart() throws Exception {
        start();
        assertTrue(webView instanceof CacheWebView);
        assertTrue(cacheEnabled(webView));

        bridge.setDisableCache("1");
        bridge.setEnableCacheForver("1");
        assertFalse(cacheEnabled(webView));
        controller.pause().stop().destroy();
        start();

        assertEquals("1", bridge.getDisableCache());
        assertEquals("1", bridge.getEnableCacheForver());
        assertFalse(cacheEnabled(webView));
        assertEquals(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndReloadsOnFlagOne() throws Exception {
        start();
        File dir = new File(activity.getCacheDir(), "CacheWebView");
        dir.mkdirs();
        File kept = new File(dir, com.mirero.msdk.util.WDMD5.stringToMD5("http://127.0.0.1/a.js"));
        File other = new File(dir, "other");
        kept.createNewFile();
        other.createNewFile();

        bridge.deleteCacheByUrl("http://127.0.0.1/a.js");
        assertFalse(kept.exists());
        assertTrue(other.exists());
        bridge.clearCache("1");
        idle();

        assertFalse(other.exists());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void customCacheServesKeptFilesOnlyWhileOpen() throws Exception {
        start();
        File file = new File(activity.getFilesDir(), "webgame_custom_cache/img/a.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        String url = "http://127.0.0.1/img/a.png";

        assertEquals("1", bridge.checkHasLocalFile("\"img/a.png\""));
        assertNull(CustomWebViewCache.intercept(url));
        bridge.openCustomCache(0);
        assertNotNull(CustomWebViewCache.intercept(url));
        bridge.closeCustomCache();
        assertNull(CustomWebViewCache.intercept(url));
        bridge.clearFileCache("\"img/a.png\"");
        assertEquals("0", bridge.checkHasLocalFile("img/a.png"));
        idle();
        assertEquals("RSDKClient.checkHasLocalFileCallback && RSDKClient.checkHasLocalFileCallback('0')", lastSent());
        file.getParentFile().mkdirs();
        file.createNewFile();
        bridge.clearDirCache();
        assertFalse(file.getParentFile().exists());
    }

    @Test
    public void aKeptFileOlderThanThePeriodIsDroppedNotServed() throws Exception {
        start();
        File file = new File(activity.getFilesDir(), "webgame_custom_cache/old.js");
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - 60000);

        bridge.openCustomCache(1000);

        assertNull(CustomWebViewCache.intercept("http://127.0.0.1/old.js"));
        assertFalse(file.exists());
    }

    @Test
    public void pageReloadsWithTheIdsItChose() {
        start();
        assertTrue(Page.page, Page.page.startsWith("file:///android_asset/webgame/index.html?language=en"));

        bridge.reciveCommonSubAppId("{\"commonSubAppId\":\"20002\",\"gameLanguage\":\"fr\"}");
        idle();
        assertEquals("file:///android_asset/webgame/index.html?commonSubAppId=20002&language=fr", Page.page);
        assertEquals("20002", bridge.getSubAppId());
        assertEquals("fr", bridge.language());

        bridge.setABTestFlag("{\"sub_app_id\":\"30003\"}");
        idle();
        assertEquals("file:///android_asset/webgame/index.html?commonSubAppId=20002&sub_app_id=30003&language=fr",
                Page.page);
        assertEquals("30003", bridge.getSubAppId());
    }

    @Test
    public void navigationScreenAndClipboard() {
        start();

        bridge.loadUrl("{\"url\":\"http://127.0.0.1/next.html\"}");
        idle();
        assertEquals("http://127.0.0.1/next.html", Page.page);
        bridge.openUrl("{\"url\":\"\"}");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mirero.msdkdemo"), store.getData());
        bridge.keepScreenOn();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        bridge.copyToClipboard("{\"msg\":\"code-123\"}");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        bridge.setDebugEnabled();
        bridge.disposeDebugEnabled();
    }

    @Test
    public void domContentLoadedHidesTheSplash() {
        start();
        View splash = activity.getWindow().getDecorView().findViewWithTag("splash");
        assertEquals(View.VISIBLE, splash.getVisibility());

        bridge.onDOMContentLoaded();

        assertEquals(View.GONE, splash.getVisibility());
    }
}
