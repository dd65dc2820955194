/*
 * onCreate builds and configures the WebView from the manifest settings and from the cache
 * switches the page saved in SharedPreferences. The page then calls the instance and static
 * methods here to change area, language or A/B group. Each such change stores the choice and
 * reloads the page with new query parameters from gameUrl. Static fields hold state that other
 * classes read, and each Activity lifecycle callback is forwarded to RSDKPlatform. Methods that
 * touch views or the window post their work to the UI thread because they may be called from other
 * threads.
 */
package rsdk.webgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import rsdk.webgame.cache.CustomWebViewCache;
import rsdk.webgame.cachewebviewlib.CacheWebView;
import rsdk.webgame.util.DealGameInfo;

/**
 * The game screen: the H5 game in a full-screen WebView (a CacheWebView when the USE_CACHE setting is
 * "true"), the splash image over it until the page reports DOMContentLoaded, the JavaScript bridge
 * RSDKPlatformAppInterface under the name RSDKNative, and the RSDK initialised and fed the lifecycle.
 * Settings (manifest meta-data): RSDK_GAME_URL (the game page), USE_CACHE, CROSS_ZONE_SWITCH.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /** The name the page reaches the bridge by: window.RSDKNative. */
    static final String JS_INTERFACE = "RSDKNative";
    private static final String DEFAULT_GAME_URL = "file:///android_asset/webgame/index.html";
    /**
     * Group key passed to DealGameInfo for the saved area-common sub app id and game language,
     * which last across launches.
     */
    private static final String LAST_LOGIN_INFO = "LatsLoginInfo";

    /** Whether the area-common sub app id goes to the user plugin before each login. */
    public static boolean CROSS_ZONE_SWITCH = false;
    /** The sub app id of the A/B test group the page chose ("" for none). */
    public static String abTestSubAppId = "";
    public static boolean isLogin = false;
    /** The A/B test groups from the server, passed on with the login result (none here). */
    public static Object allSubs;
    public static String country = "";
    public static String language = "";
    /**
     * Kept as text because onCreate stores String.valueOf of the meta-data value: a missing entry
     * becomes "null" and a boolean true becomes "true". Only "true" selects the CacheWebView.
     */
    public static String USE_CACHE = "false";

    /**
     * Static so the static getters can read saved values. It is null until the first onCreate, and
     * getKeyAreaCommonSupAppId returns "" for that case.
     */
    private static DealGameInfo sGameInfo;

    private String mGameUrl;
    private WebView mWebView;
    private ImageView mSplash;
    private boolean mDebugEnabled;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The RSDK gets the base context as soon as it is attached, before onCreate runs.
        RSDKPlatform.getInstance().attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sGameInfo = new DealGameInfo(this);
        Bundle settings = settings();
        mGameUrl = settings.getString("RSDK_GAME_URL", DEFAULT_GAME_URL);
        USE_CACHE = String.valueOf(settings.get("USE_CACHE"));
        CROSS_ZONE_SWITCH = settings.getBoolean("CROSS_ZONE_SWITCH", false);
        country = Locale.getDefault().getCountry();
        // A language saved by an earlier area change wins over the device locale.
        String savedLanguage = sGameInfo.getGameInfo(LAST_LOGIN_INFO, "gameLanguage");
        language = TextUtils.isEmpty(savedLanguage) ? Locale.getDefault().getLanguage() : savedLanguage;
        // Without this, intercept returns null for every request and the game's own store is never
        // used.
        CustomWebViewCache.init(this);

        mWebView = "true".equals(USE_CACHE) ? new CacheWebView(this) : new WebView(this);
        mWebView.setTag("game");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Runs after the WebView exists and before loadUrl, so the saved cache switches apply to
        // the first load.
        applySavedCacheSettings();
        mWebView.setWebViewClient(new GameWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (mDebugEnabled) {
                    Log.d(TAG, message.sourceId() + ":" + message.lineNumber() + " " + message.message());
                }
                return super.onConsoleMessage(message);
            }
        });

        mSplash = new ImageView(this);
        mSplash.setTag("splash");
        mSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Looked up by name so a build without this drawable still runs; an id of 0 leaves the
        // splash blank.
        int splashId = getResources().getIdentifier("wd_game_splash_p_1", "drawable", getPackageName());
        if (splashId != 0) {
            mSplash.setImageResource(splashId);
        }

        FrameLayout root = new FrameLayout(this);
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView so it draws on top and covers the page while it loads.
        root.addView(mSplash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Registered before loadUrl, because an interface added to a WebView shows up only on the
        // next page load.
        mWebView.addJavascriptInterface(new RSDKPlatformAppInterface(this, mWebView, mSplash), JS_INTERFACE);

        // The init result is only logged; the game page loads whether init succeeds or fails.
        RSDKPlatform.getInstance().onCreate(savedInstanceState);
        // The page has no init call: the shell initialises the RSDK, keys from the manifest meta-data.
        RSDKPlatform.getInstance().init(this, "", "", "", new InitListener() {
            @Override
            public void onInitSuccess(String msg) {
                Log.d(TAG, "RSDK init success: " + msg);
            }

            @Override
            public void onInitFail(String msg) {
                Log.e(TAG, "RSDK init fail: " + msg);
            }
        });
        mWebView.loadUrl(gameUrl());
    }

    private Bundle settings() {
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data or an unknown package gives an empty Bundle, so every setting
            // falls back to its default.
            return meta == null ? new Bundle() : meta;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** The switches the page saved through setDisableCache / setEnableCacheForver. */
    private void applySavedCacheSettings() {
        SharedPreferences pref = getSharedPreferences("setting", Activity.MODE_PRIVATE);
        // Both switches are stored as "1" or "0". A missing key counts as "0", which leaves
        // caching on and the normal cache mode.
        if (mWebView instanceof CacheWebView) {
            ((CacheWebView) mWebView).setEnableCache(!"1".equals(pref.getString("setDisableCache", "0")));
        }
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, before going to the
        // network.
        if ("1".equals(pref.getString("setEnableCacheForver", "0"))) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /** The game URL with the ids the page chose: area-common and A/B-test sub app id, language. */
    private String gameUrl() {
        // Example: the default URL, a saved id 12, no A/B group and language en give
        // …/index.html?commonSubAppId=12&language=en. Empty ids are left out, but language is
        // always appended.
        Uri.Builder url = Uri.parse(mGameUrl).buildUpon();
        String areaCommonSupAppId = getKeyAreaCommonSupAppId();
        if (!TextUtils.isEmpty(areaCommonSupAppId)) {
            url.appendQueryParameter("commonSubAppId", areaCommonSupAppId);
        }
        if (!abTestSubAppId.isEmpty()) {
            url.appendQueryParameter("sub_app_id", abTestSubAppId);
        }
        url.appendQueryParameter("language", language);
        return url.build().toString();
    }

    private void reloadGame() {
        // WebView methods must run on the UI thread, and callers may be on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(gameUrl());
            }
        });
    }

    public static String getKeyAreaCommonSupAppId() {
        return sGameInfo == null ? "" : sGameInfo.getGameInfo(LAST_LOGIN_INFO, "areaCommonSupAppId");
    }

    /** Tells the user plugin the area-common sub app id, the way the page's reciveCommonSubAppId does. */
    public static void sendCommonSubAppIdToPlugin() {
        String areaCommonSupAppId = getKeyAreaCommonSupAppId();
        // Nothing is sent until a non-empty id has been saved by an area change.
        if (TextUtils.isEmpty(areaCommonSupAppId)) {
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("commonSubAppId", areaCommonSupAppId);
            msg.put("gameLanguage", language);
            // The payload is JSON text such as {"commonSubAppId":"12","gameLanguage":"en"}.
            RSDKPlatform.getInstance().callFunction("user", "changedAreaCommonSupAppId", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendABTestSubAppIdToPlugin() {
        try {
            JSONObject msg = new JSONObject();
            // Sent even when abTestSubAppId is empty, unlike the area-common id.
            msg.put("sub_app_id", abTestSubAppId);
            RSDKPlatform.getInstance().callFunction("user", "changedABTestSubAppId", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setKeepScreenOn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /** The RSDK's exit: the user plugin's exit when it has one, else the RSDK's own confirmation. */
    public void goExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RSDKPlatform.getInstance().exit(new ExitListener() {
                    @Override
                    public void onGameExit() {
                        // The two outcomes differ: onGameExit shows the RSDK's exit view, while
                        // onSdkExit closes this activity directly.
                        RSDKPlatform.getInstance().showExitView();
                    }

                    @Override
                    public void onSdkExit() {
                        finish();
                    }
                });
            }
        });
    }

    public void reLoadWebviewByGameChangeArea(String commonSubAppId, String gameLanguage) {
        // The id is saved as given, even when empty, and gameUrl leaves commonSubAppId out when
        // the saved value is empty. An empty language keeps the one saved before.
        sGameInfo.saveGameInfo(LAST_LOGIN_INFO, "areaCommonSupAppId", commonSubAppId);
        if (!TextUtils.isEmpty(gameLanguage)) {
            sGameInfo.saveGameInfo(LAST_LOGIN_INFO, "gameLanguage", gameLanguage);
            language = gameLanguage;
        }
        reloadGame();
    }

    public void reLoadWebviewByGameChangeABTestFlag(String subAppId) {
        // Held only in memory, so the A/B group is lost when the process ends, unlike the saved
        // area id and language.
        abTestSubAppId = subAppId;
        reloadGame();
    }

    /** Load errors and console messages of the page go to the log, with where they came from. */
    public void setDebugEnabled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Written on the UI thread, where the console and error callbacks that read it
                // also run. setWebContentsDebuggingEnabled applies to every WebView in the app.
                mDebugEnabled = true;
                WebView.setWebContentsDebuggingEnabled(true);
            }
        });
    }

    public void disposeDebugEnabled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDebugEnabled = false;
                WebView.setWebContentsDebuggingEnabled(false);
            }
        });
    }

    private class GameWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs on a WebView background thread for each request. The game's own store answers
            // first, then the CacheWebView's cache, and null lets the WebView fetch from the
            // network.
            WebResourceResponse response = CustomWebViewCache.intercept(request.getUrl().toString());
            if (response == null && view instanceof CacheWebView) {
                response = ((CacheWebView) view).interceptRequest(request);
            }
            return response;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (mDebugEnabled) {
                // The Throwable only adds a stack trace to the log line; nothing is thrown.
                Log.e(TAG, "load error " + error.getErrorCode() + " " + error.getDescription() + " at " + request.getUrl(),
                        new Throwable("stack"));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (mDebugEnabled) {
                Log.e(TAG, "HTTP " + response.getStatusCode() + " at " + request.getUrl(), new Throwable("stack"));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RSDKPlatform.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RSDKPlatform.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        RSDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView stops extra page work such as animations while the game is hidden.
        mWebView.onPause();
        RSDKPlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RSDKPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        RSDKPlatform.getInstance().onDestory();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RSDKPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RSDKPlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RSDKPlatform.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    /** Back asks to leave the game, through the same exit as the page's goExit. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never finishes the activity; leaving
        // happens only through goExit's listener.
        RSDKPlatform.getInstance().onBackPressed();
        goExit();
    }
}
