/*
 * Connects a game page running in a WebView to the native platform SDK. Page script calls each
 * @JavascriptInterface method with plain or JSON-string arguments, read mostly through optString,
 * so a missing key becomes an empty string. The method then calls the platform singleton,
 * MainActivity or local storage, and answers by posting a javascript: URL that calls a function on
 * the page's RSDKClient object, with text values made into quoted literals by toJsString. Several
 * methods share static state on MainActivity (login flag, sub-app ids, country, language, cache
 * switch) and cast the constructor's Context to that activity. WebSocket wrappers live in a
 * per-instance map, so createWebSocket must run before connect, send or disconnect for the same
 * name.
 */
package rsdk.webgame;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.peltetra.Util.devicehelper.DeviceHelper;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rsdk.webgame.cache.CustomWebViewCache;
import rsdk.webgame.cachewebviewlib.CacheWebView;
import rsdk.webgame.util.DealGameInfo;
import rsdk.webgame.util.SharedPreferencesUtil;
import rsdk.webgame.websocket.RWebSocket;
import rsdk.webgame.websocket.RWebSocketCallback;

public class RSDKPlatformAppInterface {
    /**
     * Log tag used by most log calls here; networkReachable logs under its own tag instead.
     */
    private static final String TAG = "WebAPI";
    /**
     * Host context; onDOMContentLoaded casts it to Activity and several methods cast it to
     * MainActivity, so it must be that activity for those calls to succeed.
     */
    private Context mContext;
    /**
     * Page that callbacks are sent to; the cache methods also cast it to CacheWebView once
     * MainActivity.USE_CACHE is "true".
     */
    private WebView mWebView;
    /**
     * Splash image, hidden once the page reports DOMContentLoaded.
     */
    private ImageView mImageView;
    /**
     * URL last requested by loadUrl; the posted runnable reads this field when it runs rather than
     * a captured copy.
     */
    private String jumpUrl;
    /**
     * WebSocket wrappers keyed by the page-side object name given to createWebSocket; the same
     * name routes later connect, send and disconnect calls and names the JS object that receives
     * webSocketCallback.
     */
    private Map<String, RWebSocket> mRWebSocketContainner;
    /**
     * Reader of stored game info; getSubAppId uses it for the area common sub-app id saved under
     * LatsLoginInfo.
     */
    private DealGameInfo dealGameInfo;

    /**
     * Package-private, so only code in rsdk.webgame builds the bridge; it starts with no
     * WebSockets registered.
     */
    RSDKPlatformAppInterface(Context context, WebView webView, ImageView imageView) {
        mContext = context;
        mWebView = webView;
        mImageView = imageView;
        mRWebSocketContainner = new HashMap<String, RWebSocket>();
        dealGameInfo = new DealGameInfo(context);
    }

    @JavascriptInterface
    public void onDOMContentLoaded() {
        // View changes must run on the UI thread, and JavaScript interface methods are invoked off
        // it, so the splash is hidden through runOnUiThread; the visibility check makes a repeated
        // DOMContentLoaded call do nothing.
        Log.d(TAG, "DOMContentLoaded event triggered");
        // 隐藏闪屏图片
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "隐藏闪屏");
                if (mImageView.getVisibility() == View.VISIBLE) {
                    mImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Before the platform login starts, the shared sub-app ids are pushed to the plugin: the
     * cross-zone id only when MainActivity.CROSS_ZONE_SWITCH is on, the AB-test id only when it is
     * non-empty. Each handled listener outcome goes to RSDKClient.loginCallback with a code and a
     * JS string; account-switch cancel and the three anti-addiction callbacks do nothing.
     */
    @JavascriptInterface
    public void login(String gameServerId) {
        // 判断调用登录方法时是否开启共享AppId
        if (MainActivity.CROSS_ZONE_SWITCH) {
            MainActivity.sendCommonSubAppIdToPlugin();
        }
        if (!MainActivity.abTestSubAppId.isEmpty()) {
            MainActivity.sendABTestSubAppIdToPlugin();
        }

        RSDKPlatform.getInstance().login(gameServerId, new LoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The flag is set before the payload is built, so it flips even when building the
                // JSON fails.
                MainActivity.isLogin = true;
                // If a put throws, the exception is only printed and the partly filled object is
                // still sent, so the page must accept missing keys; all_ab_subs is added only when
                // MainActivity.allSubs is non-null.
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userInfo.getUserId());
                    jsonObject.put("userType", userInfo.getUserType());
                    jsonObject.put("prefix", userInfo.getPrefix());
                    jsonObject.put("custom_data", userInfo.getCustomData());
                    jsonObject.put("token", userInfo.getChannelToken());
                    jsonObject.put("rsdk_sign", userInfo.getRsdkSign());
                    jsonObject.put("rsdk_login_time", userInfo.getRsdkLoginTime());
                    // The page receives the token-refresh value under the key sessionId, not a
                    // name matching the getter.
                    jsonObject.put("sessionId", userInfo.getTokenRefresh());
                    jsonObject.put("gid", userInfo.getGid());
                    // "通用AB测"返回数据
                    if (MainActivity.allSubs != null) {
                        jsonObject.put("all_ab_subs", MainActivity.allSubs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // WebView methods must run on its UI thread and listener callbacks may come from
                // another thread, so each result is posted; the JSON text goes through toJsString
                // and reaches the page as one string argument, not as an object.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS," + toJsString(jsonObject.toString()) + ")");
                    }
                });
            }

            @Override
            public void onLoginCancel(String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_CANCEL," + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onLoginFail(String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_FAIL," + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onAccountSwitchSuccess(String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful account switch reaches the page as RET_LOGOUT_SUCCESS
                        // through the same loginCallback, and a failed one as RET_LOGOUT_FAIL.
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS," + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onAccountSwitchFail(String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_FAIL," + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onAccountSwitchCancel(String data) {

            }

            @Override
            public void onCustomFunctionCallbak(final String code, final String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other branches, code is spliced into the script as raw text,
                        // so it must already be a valid JS expression such as a number or an
                        // RSDKCode member; only data is escaped.
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(" + code + "," + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onAntiAddictionQueryNoCertification(String data) {

            }

            @Override
            public void onAntiAddictionQueryAdult(String data) {

            }

            @Override
            public void onAntiAddictionQueryNoAdult(String data) {

            }

        });
    }

    /**
     * Delegates to the host activity; the cast throws ClassCastException when mContext is not a
     * MainActivity, as in goExit and the debug and reload methods below.
     */
    @JavascriptInterface
    public void keepScreenOn() {
        ((MainActivity) mContext).setKeepScreenOn();
    }

    /**
     * 复制功能
     */
    @JavascriptInterface
    public void copyToClipboard(String message) {
        // Expects JSON such as {"msg":"abc"}; a missing msg key copies an empty string, and text
        // that is not JSON copies nothing.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String toClipboardData = jsonObject.optString("msg");
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", toClipboardData);
            cm.setPrimaryClip(clipData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void logout() {
        // Starts an account switch and clears the login flag at once, without waiting for its
        // result; no listener is passed here, and the only account-switch callbacks in this class
        // are those registered by login.
        RSDKPlatform.getInstance().accountSwitch();
        MainActivity.isLogin = false;
    }

    @JavascriptInterface
    public void goExit() {
        ((MainActivity) mContext).goExit();
    }

    // 判断是否有广告
    @JavascriptInterface
    public void checkHasAd(String data) {
        RSDKPlatform.getInstance().checkHasAd(data, new RSDKPlatformInterface.checkAdListener() {
            @Override
            public void onCheckEnd(final boolean result) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean becomes a code before reaching the page: true gives 0 and
                        // false gives 2, and it is sent inside quotes, so the page gets the string
                        // '0' or '2'.
                        int hasAd = result ? 0 : 2;
                        mWebView.loadUrl("javascript:RSDKClient.checkHasAdCallback('" + hasAd + "')");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showAd(String placementId) {
        Log.d("showAd", placementId);
        // Both outcomes reach RSDKClient.showAdCallback as one escaped JSON string: success
        // carries code "0" and failure carries the platform's own code, for example
        // {"code":"0","data":"..."}.
        RSDKPlatform.getInstance().showAd(placementId, new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String data) {
                final JSONObject toJs = new JSONObject();
                try {
                    // The post sits inside the try, so if a put throws, nothing is sent to the
                    // page for this outcome.
                    toJs.put("code", "0");
                    toJs.put("data", data);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.showAdCallback(" + toJsString(toJs.toString()) + ")");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String data) {
                final JSONObject toJs = new JSONObject();
                try {
                    toJs.put("code", code);
                    toJs.put("data", data);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.showAdCallback(" + toJsString(toJs.toString()) + ")");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses eventInfo once and reads every supported field up front; eventCode then picks which
     * subset goes to which platform analytics call. Codes other than -1, -2, -3, -4, -5, -7 and -8
     * are ignored, and invalid JSON sends nothing.
     */
    @JavascriptInterface
    public void logEvent(String eventCode, String eventInfo) {
        System.out.println("调用壳子统计方法---->eventCode:" + eventCode + " and eventInfo:" + eventInfo);
        try {
            JSONObject jsonObject = new JSONObject(eventInfo);
            // 角色基础信息
            String gameUserId = jsonObject.optString("gameUserId");
            //角色名
            String gameUserName = jsonObject.optString("gameUserName");
            //扮演角色等级
            String roleLevel = jsonObject.optString("roleLevel");
            //角色VIP等级
            String roleVipLevel = jsonObject.optString("roleVipLevel");
            //区id
            String serverId = jsonObject.optString("serverId");
            //服务器名
            String serverName = jsonObject.optString("serverName");
            //注册时间
            String registerTime = jsonObject.optString("registerTime");
            // 新手步骤事件
            String step = jsonObject.optString("step");
            // 支付信息
            //游戏订单号
            String orderId = jsonObject.optString("orderId");
            //金额
            String price = jsonObject.optString("price");
            //购买数量
            String productCount = jsonObject.optString("productCount");
            //钻石等虚拟货币(购买以后具体的拥有额)
            String coinNum = jsonObject.optString("coinNum");
            //购买项类型
            String productType = jsonObject.optString("productType");
            //货币类型
            String currency = jsonObject.optString("currency");
            // 自定义事件
            String customEventName = jsonObject.optString("customEventName");
            // Paired with customEventName; only the -8 branch reads either.
            String customEventToken = jsonObject.optString("customEventToken");
            //战斗力
            String fighting = jsonObject.optString("fighting");
            //游戏自定义字段
            String other = jsonObject.optString("other");
            //通用AppId
            String subAppId = jsonObject.optString("sub_app_id");
            //新手引导子步骤
            String subStep = jsonObject.optString("sub_step");

            // 登录事件
            if ("-1".equals(eventCode)) {

                AnalyticsInfo roleInfo = new AnalyticsInfo();
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setGameUserName(gameUserName);
                roleInfo.setRoleLevel(roleLevel);
                roleInfo.setRoleVipLevel(roleVipLevel);
                roleInfo.setZoneID(serverId);
                roleInfo.setZoneName(serverName);
                roleInfo.setRegistTimestamp(registerTime);
                roleInfo.setOther(other);
                roleInfo.setFighting(fighting);
                // Every branch resolves the sub-app id the same way and sets it only when the
                // result is non-empty, leaving the AnalyticsInfo default otherwise.
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().loginAnalytics(roleInfo);
                // 统计插件
                List<String> pluginId = RSDKUser.getInstance().getPluginId();
                // After the login analytics, the plugin ids are scanned for 600008; on the first
                // match its startHome function is called and the method returns, otherwise the
                // loop just ends.
                for (String channelId : pluginId) {
                    if ("600008".equals(channelId)) {
                        RSDKUser.getInstance().callFunction(channelId, "startHome");
                        return;
                    }
                }
            } else if ("-2".equals(eventCode)) {
                //新手步骤事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setZoneID(serverId);
                // Tutorial steps send only user, zone, step, sub-step and other; the name, levels
                // and timestamps parsed above are left out.
                roleInfo.setStep(step);
                roleInfo.setOther(other);
                roleInfo.setSubStep(subStep);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }

                RSDKPlatform.getInstance().tutorialStepAnalytics(roleInfo);
            } else if ("-3".equals(eventCode)) {
                //注册事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setGameUserName(gameUserName);
                roleInfo.setRoleLevel(roleLevel);
                roleInfo.setRoleVipLevel(roleVipLevel);
                roleInfo.setZoneID(serverId);
                roleInfo.setZoneName(serverName);
                roleInfo.setRegistTimestamp(registerTime);
                roleInfo.setOther(other);
                roleInfo.setFighting(fighting);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().registAnalytics(roleInfo);
            } else if ("-4".equals(eventCode)) {
                //支付事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setGameUserName(gameUserName);
                roleInfo.setRoleLevel(roleLevel);
                roleInfo.setRoleVipLevel(roleVipLevel);
                roleInfo.setZoneID(serverId);
                roleInfo.setZoneName(serverName);
                roleInfo.setOrderID(orderId);
                // An empty or missing orderId is overwritten with System.currentTimeMillis() as
                // text, so the pay record always has an order id.
                if (TextUtils.isEmpty(orderId)) {
                    roleInfo.setOrderID(String.valueOf(System.currentTimeMillis()));
                }
                roleInfo.setPrice(price);
                roleInfo.setProductCount(productCount);
                roleInfo.setCoinNum(coinNum);
                roleInfo.setProductType(productType);
                roleInfo.setCurrency(currency);
                roleInfo.setOther(other);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().payAnalytics(roleInfo);
            } else if ("-5".equals(eventCode)) {
                //角色升级事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setGameUserName(gameUserName);
                roleInfo.setRoleLevel(roleLevel);
                roleInfo.setRoleVipLevel(roleVipLevel);
                roleInfo.setZoneID(serverId);
                roleInfo.setZoneName(serverName);
                roleInfo.setRegistTimestamp(registerTime);
                roleInfo.setOther(other);
                roleInfo.setFighting(fighting);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().updateAnalytics(roleInfo);
            } else if ("-7".equals(eventCode)) {
                //新手引导事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                // This tutorial event sends only user, zone and other, without the step data that
                // -2 adds.
                roleInfo.setGameUserID(gameUserId);
                roleInfo.setZoneID(serverId);
                roleInfo.setOther(other);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().tutorialAnalytics(roleInfo);
            } else if ("-8".equals(eventCode)) {
                //自定义事件
                AnalyticsInfo roleInfo = new AnalyticsInfo();
                // Custom events carry no user or zone fields, only the event name, token and
                // other.
                roleInfo.setCustomEventName(customEventName);
                roleInfo.setCustomEventToken(customEventToken);
                roleInfo.setOther(other);
                String useSubAppId = dealAnalyticSubAppId(subAppId);
                if (!"".equals(useSubAppId)) {
                    roleInfo.setSubAppId(useSubAppId);
                }
                RSDKPlatform.getInstance().customAnalytics(roleInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void loadUrl(final String message) {
        // Expects JSON like {"url":"..."} and navigates this same WebView, replacing the page; a
        // missing url key passes an empty string to loadUrl.
        System.out.println("调用壳子loadUrl---->url:" + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            jumpUrl = jsonObject.optString("url");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(jumpUrl);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openUrl(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String url = jsonObject.optString("url");
            if (url.equals("")) {
                url = "market://details?id=" + mContext.getPackageName();
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计用subAppId优先级
     * 传入的appId > 区域通用appId > 通用AB测appId
     * 注意:这里的需求是 若通用AB测拿不到值则默认请求不带AB测参数
     */
    private String dealAnalyticSubAppId(String subAppId) {
        // Returns the first non-empty value in the stated order, else "". Example: passed "", area
        // id "", AB-test id "ab1" gives "ab1"; passed "s9" gives "s9" whatever the others hold.
        // Callers pass optString results, so subAppId is never null here.
        if (!subAppId.isEmpty()) {
            return subAppId;
        } else if (!TextUtils.isEmpty(MainActivity.getKeyAreaCommonSupAppId())) {
            return MainActivity.getKeyAreaCommonSupAppId();
        } else if (!TextUtils.isEmpty(MainActivity.abTestSubAppId)) {
            return MainActivity.abTestSubAppId;
        } else {
            return "";
        }
    }

    // 订单支付
    @JavascriptInterface
    public void pay(String message) {
        // Copies the JSON fields into a ProductInfo, with serverId going to the zone id and
        // gameUserName to the role user name. Each pay outcome posts RSDKClient.payCallback with a
        // RET_PAY_ code and the escaped data; invalid JSON starts no payment.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String price = jsonObject.optString("price");
            String productId = jsonObject.optString("productId");
            String productName = jsonObject.optString("productName");
            String coinNum = jsonObject.optString("coinNum");
            String productCount = jsonObject.optString("productCount");
            String productType = jsonObject.optString("productType");
            String serverId = jsonObject.optString("serverId");
            String serverName = jsonObject.optString("serverName");
            String gameUserId = jsonObject.optString("gameUserId");
            String gameUserName = jsonObject.optString("gameUserName");
            String roleLevel = jsonObject.optString("roleLevel");
            String roleVipLevel = jsonObject.optString("roleVipLevel");
            String currency = jsonObject.optString("currency");
            String privateData = jsonObject.optString("privateData");
            String other = jsonObject.optString("other");
            ProductInfo info = new ProductInfo();
            info.setPrice(price);
            info.setProductId(productId);
            info.setProductName(productName);
            info.setCoinNum(coinNum);
            info.setProductCount(productCount);
            info.setProductType(productType);
            info.setZoneId(serverId);
            info.setGameUserId(gameUserId);
            info.setRoleUserName(gameUserName);
            info.setRoleLevel(roleLevel);
            info.setRoleVipLevel(roleVipLevel);
            info.setCurrency(currency);
            info.setPrivateData(privateData);
            info.setOther(other);
            info.setmServerName(serverName);
            RSDKPlatform.getInstance().pay(info, new PayListener() {
                @Override
                public void onPaySuccess(final String data) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_SUCCESS," + toJsString(data) + ")");
                        }
                    });
                }

                @Override
                public void onPayFail(final String data) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL," + toJsString(data) + ")");
                        }
                    });
                }

                @Override
                public void onPayCancel(final String data) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_CANCEL," + toJsString(data) + ")");
                        }
                    });
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void share(String message) {
        // Reads title, desc, link, imageurl (lower case), pictureBase64 and shareChannelType;
        // title becomes the caption and desc the description.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String link = jsonObject.optString("link");
            String imageUrl = jsonObject.optString("imageurl");
            String pictureBase64 = jsonObject.optString("pictureBase64");
            String shareChannelType = jsonObject.optString("shareChannelType");
            ShareInfo info = new ShareInfo();
            info.setCaption(title);
            info.setDescription(desc);
            info.setLink(link);
            info.setPictureUrl(imageUrl);
            info.setShareChannelType(shareChannelType);
            info.setPictureBase64(pictureBase64);
            // The platform share call runs on the main thread through PluginWrapper, while its
            // results still go back through mWebView.post; the runnable captures info, which is
            // not changed after this point.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKPlatform.getInstance().share(info, new ShareListener() {
                        @Override
                        public void onShareSuccess(final String data) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_SUCCESS," + toJsString(data) + ")");
                                }
                            });
                        }

                        @Override
                        public void onShareFail(final String data) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_FAIL," + toJsString(data) + ")");
                                }
                            });
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startPush() {
        // Success and failure both call RSDKClient.startPushCallback with only the data string, so
        // the page can tell them apart only by that string's content.
        RSDKPlatform.getInstance().startPush(new PushListener() {
            @Override
            public void onPushInitSuccess(final String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.startPushCallback(" + toJsString(data) + ")");
                    }
                });
            }

            @Override
            public void onPushInitFail(final String data) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.startPushCallback(" + toJsString(data) + ")");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void setPushTags(String message) {

        // Expects a JSON array, for example ["vip","cn"] gives tags vip and cn. On a parse error
        // the tags gathered so far, possibly none, are still passed to setTags.
        ArrayList<String> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(message);
            for (int i = 0; i < jsonArray.length(); i++) {
                tags.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RSDKPlatform.getInstance().setTags(tags);
    }

    @JavascriptInterface
    public void setPushAlias(String aliasId) {
        RSDKPlatform.getInstance().setAlias(aliasId);
    }

    @JavascriptInterface
    public String callStringFunction(String functionCode, final String functionName, String strParam) {
        // Runs the platform function synchronously, then both returns the result and posts it to a
        // page function named functionName plus Callback, so getToken calls
        // RSDKClient.getTokenCallback. functionName is inserted unescaped and must be a plain
        // identifier.
        final String result = RSDKPlatform.getInstance().callStringFunction(functionCode, functionName, strParam);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient." + functionName + "Callback(" + toJsString(result) + ")");
            }
        });
        return result;
    }

    @JavascriptInterface
    public void callFunction(String functionCode, String functionName, String strParam) {
        // The platform's answer is not reported back to the page by this variant.
        RSDKPlatform.getInstance().callFunction(functionCode, functionName, strParam);
    }

    @JavascriptInterface
    public void callCustomFunctionWithCallback(String functionCode, final String functionName, String strParam) {
        // Asynchronous variant: the listener result goes to RSDKClient with the same functionName
        // plus Callback naming as callStringFunction, and nothing is returned directly.
        RSDKPlatform.getInstance().callStringFunction(functionCode, functionName, strParam, new RSDKCustomFunctionListener() {
            @Override
            public void onCallBack(final String result) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient." + functionName + "Callback(" + toJsString(result) + ")");
                    }
                });
            }
        });
    }

    // 父子项目调用游戏获取subAppId
    @JavascriptInterface
    public String getSubAppId() {
        // Later checks override earlier ones, so the AB-test id wins over the stored area common
        // id, which wins over the platform's own id. Example: platform "p1", area "a1", AB-test ""
        // gives "a1"; with AB-test "t1" it gives "t1". The value is returned and also posted to
        // getSubAppIdCallback.
        String subAppId = RSDKPlatform.getInstance().getSubAppId();
        // 区域通用AppId
        String areaCommonSupAppId = dealGameInfo.getGameInfo("LatsLoginInfo", "areaCommonSupAppId");
        if (!"".equals(areaCommonSupAppId)) {
            subAppId = areaCommonSupAppId;
        }
        // 组装 通用AB测
        if (!"".equals(MainActivity.abTestSubAppId)) {
            subAppId = MainActivity.abTestSubAppId;
        }
        final String _subAppId = subAppId;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getSubAppIdCallback(" + toJsString(_subAppId) + ")");
            }
        });
        return subAppId;
    }

    @JavascriptInterface
    public void forceAppExit() {
        // Ends this app's own process at once, without running activity lifecycle callbacks first.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @JavascriptInterface
    public String getVersion() {
        // Before Android P the int versionCode field is read; from P on getLongVersionCode is
        // used. Any failure yields "1". The page call is guarded with &&, so a page without
        // getVersionCallback gets no script error, and the digits-only value is quoted directly
        // without toJsString.
        String versionCode;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = pi.versionCode + "";
            } else {
                versionCode = pi.getLongVersionCode() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "1";
        }
        final String versionCodeTemp = versionCode;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getVersionCallback && RSDKClient.getVersionCallback('" + versionCodeTemp + "')");
            }
        });
        return versionCode;
    }

    /**
     * 获取包版本号值,就是对getVersion()的增加
     */
    @JavascriptInterface
    public String getVersionCode() {
        // Computes the same value as getVersion and differs only in the page callback it posts to.
        String versionCode;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = pi.versionCode + "";
            } else {
                versionCode = pi.getLongVersionCode() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "1";
        }
        final String versionCodeTemp = versionCode;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getVersionCodeCallback && RSDKClient.getVersionCodeCallback('" + versionCodeTemp + "')");
            }
        });
        return versionCode;
    }

    /**
     * 获得安卓系统版本
     */
    @JavascriptInterface
    public String getAndroidAPILevel() {
        // Returns SDK_INT as text, for example "33", and posts no callback.
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * 获得设备id
     */
    @JavascriptInterface
    public String getDeviceId() {
        // The id from getUdid is both returned and posted; unlike countryCode and language, the
        // page call is not guarded with &&.
        final String deviceId = DeviceHelper.getUdid(mContext);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getDeviceIdCallback(" + toJsString(deviceId) + ")");
            }
        });
        return deviceId;
    }

    /**
     * 获取国家码
     */
    @JavascriptInterface
    public String countryCode() {
        // Reads the static value held by MainActivity; if it is null, toJsString sends the page
        // the text 'null' while the direct return value stays null.
        final String country = MainActivity.country;
        Log.d(TAG, " country: " + country);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.countryCodeCallback && RSDKClient.countryCodeCallback(" + toJsString(country) + ")");
            }
        });
        return country;
    }

    /**
     * 获取语言
     */
    @JavascriptInterface
    public String language() {
        // Same pattern as countryCode, using MainActivity.language and a guarded languageCallback.
        final String language = MainActivity.language;
        Log.d(TAG, "language :" + language);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.languageCallback && RSDKClient.languageCallback(" + toJsString(language) + ")");
            }
        });
        return language;
    }

    /**
     * 保存游戏数据
     */
    @JavascriptInterface
    public void saveData(String message) {

        // Expects {"key":"...","value":"..."}; a missing key or value is stored as an empty
        // string, and any exception is only logged with nothing stored.
        Log.e(TAG, "saveData: " + message);
        try {// 存数据
            JSONObject jsonObject = new JSONObject(message);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            Log.d(TAG, "save game Data key : " + key + " ,value :" + value);
            SharedPreferencesUtil.putString(mContext, key, value);
        } catch (Exception e) {
            Log.d(TAG, "get game Data key : " + e.toString());
        }
    }

    @JavascriptInterface
    public String getData(String message) {
        // Accepts a bare key or a quoted one. With no double quote in the message, the message
        // itself is the key and the value is returned with no page callback. Otherwise the text
        // between the first two quotes is the key: coins wrapped in quotes splits into an empty
        // part and coins, which is read and posted to getDataCallback. Missing keys and errors
        // both give "".
        String dataValue = "";
        try {// 获取存的数据
            Log.d(TAG, "get game Data key : " + message);
            if (!message.contains("\"")) {
                return SharedPreferencesUtil.getString(mContext, message, "");
            }
            String[] split = message.split("\"");
            dataValue = SharedPreferencesUtil.getString(mContext, split[1], "");
            final String finalDataValue = dataValue;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:RSDKClient.getDataCallback && RSDKClient.getDataCallback(" + toJsString(finalDataValue) + ")");
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "get game Data key : " + e.toString());
        }
        return dataValue;
    }

    @JavascriptInterface
    public void clearData(String message) {
        // Tries JSON first, so {"key":"coins"} removes coins; when the message is not JSON, the
        // catch removes the raw message as the key, so a plain coins works too.
        try {// 清除保存的数据
            Log.d(TAG, " game clearData key : " + message);
            JSONObject jsonObject = new JSONObject(message);
            String key = jsonObject.optString("key");
            SharedPreferencesUtil.deleteSingle(mContext, key);
        } catch (Exception e) {
            Log.d(TAG, "get clearData  key error: " + e.toString());
            SharedPreferencesUtil.deleteSingle(mContext, message);
        }
    }

    @JavascriptInterface
    public void connectWebSocket(String objName, final String wsaddr) {
        // The name must have been registered by createWebSocket; for an unknown name get returns
        // null and the call throws NullPointerException, and the same holds for send and
        // disconnect below.
        mRWebSocketContainner.get(objName).connect(wsaddr);
    }

    @JavascriptInterface
    public void sendWebSocketMessage(String objName, final String message) {
        mRWebSocketContainner.get(objName).sendMessage(message);
    }

    @JavascriptInterface
    public void disconnectWebSocket(String objName) {
        mRWebSocketContainner.get(objName).disconnect();
    }

    @JavascriptInterface
    public void createWebSocket(final String objectName) {
        // Maps the socket's message types to RSDKCode constants on the page object named
        // objectName: 1 connect success, 2 message received, -1 connect failure, -2 disconnect, -3
        // timeout and -99 error; any other type is ignored.
        RWebSocket rWebSocket = new RWebSocket(mContext, new RWebSocketCallback() {
            @Override
            public void onCallback(String messageType, String callbackMsg) {
                switch (messageType) {
                    case "1":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED," + toJsString(callbackMsg) + ")");
                        break;

                    case "2":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED," + toJsString(callbackMsg) + ")");
                        break;

                    case "-1":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_FAIL," + toJsString(callbackMsg) + ")");
                        break;

                    case "-2":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS," + toJsString(callbackMsg) + ")");
                        break;

                    case "-3":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_TIMEOUT," + toJsString(callbackMsg) + ")");
                        break;

                    case "-99":
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_ERROR," + toJsString(callbackMsg) + ")");
                        break;
                }
            }
        });
        // A second socket created with the same name replaces the map entry; the earlier one is
        // not disconnected here.
        mRWebSocketContainner.put(objectName, rWebSocket);
    }

    /**
     * 保存永久缓存开关设置
     */
    @JavascriptInterface
    public void setEnableCacheForver(String message) {
        //将用户手动设置的值持久化保存
        SharedPreferences pref = mContext.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        // Stores the raw message under setEnableCacheForver in the setting preferences, and commit
        // writes it synchronously; nothing in this method applies it to the WebView, and
        // getEnableCacheForver returns it with "0" as the default.
        pref.edit().putString("setEnableCacheForver", message).commit();
    }

    /**
     * 设置本地缓存开关--为了客户手动设置是否走本地缓存
     */
    @JavascriptInterface
    public void setDisableCache(String message) {
        // Does nothing, not even saving, unless MainActivity.USE_CACHE is exactly "true". Then "1"
        // disables caching on the CacheWebView, any other value including "0" or "" enables it,
        // and the message is saved for getDisableCache.
        if (!"true".equals(MainActivity.USE_CACHE)) // 不用缓存
            return;
        if ("1".equals(message))//不启用缓存
            ((CacheWebView) mWebView).setEnableCache(false);
        else
            ((CacheWebView) mWebView).setEnableCache(true);

        //将用户手动设置的值持久化保存
        SharedPreferences pref = mContext.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        pref.edit().putString("setDisableCache", message).commit();

    }

    /**
     * 获取永久缓存开关设置
     */
    @JavascriptInterface
    public String getEnableCacheForver() {
        SharedPreferences pref = mContext.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        return pref.getString("setEnableCacheForver", "0");
    }

    /**
     * 获取本地缓存开关状态
     */
    @JavascriptInterface
    public String getDisableCache() {
        SharedPreferences pref = mContext.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        // Returns the last value setDisableCache saved, or "0"; while USE_CACHE is off no new
        // value is saved, so an older setting can still be reported.
        return pref.getString("setDisableCache", "0");
    }

    /**
     * 返回网络状态1是有网，0是没网
     */
    @JavascriptInterface
    public String getNetworkStatus() {
        // Maps networkReachable to "1" or "0"; any failure inside it counts as no network.
        boolean netStatus = networkReachable(mContext);
        String status;
        if (netStatus)
            status = "1";
        else
            status = "0";
        return status;
    }

    /**
     * 清除本地缓存接口,flag为1重新加载页面，0不加载
     */
    @JavascriptInterface
    public void clearCache(final String flag) {
        // Skipped entirely unless USE_CACHE is "true"; the clear and the optional reload run
        // together on the WebView's thread, and the reload happens only when flag is exactly "1".
        if (!"true".equals(MainActivity.USE_CACHE)) // 不用缓存
            return;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ((CacheWebView) mWebView).clearCache();
                if ("1".equals(flag))
                    mWebView.reload();
            }
        });
    }

    /**
     * 根据url删除当前缓存
     */
    @JavascriptInterface
    public void deleteCacheByUrl(String message) {
        // message is used as the URL unchanged; an IOException from the delete is printed and
        // ignored.
        if (!"true".equals(MainActivity.USE_CACHE)) // 不用缓存
            return;
        try {
            ((CacheWebView) mWebView).deleteCacheByUrl(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * webview对逃逸字符的处理
     */
    @JavascriptInterface
    public boolean isEscapeJavaScript() {
        return true;
    }

    /**
     * 请求国内父子项目差异化资源接口
     */
    @JavascriptInterface
    public void reciveCommonSubAppId(String message) {
        // 打印获取到的通用Id
        Log.d(TAG, message.toString());
        // Expects JSON with commonSubAppId and gameLanguage. The user plugin gets the language
        // first and then the whole message, not only the id, before MainActivity reloads the page
        // for the new area; invalid JSON skips all three steps.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String commonSubAppId = jsonObject.optString("commonSubAppId");
            String gameLanguage = jsonObject.optString("gameLanguage");
            /* 通知插件切换语言和通用AppId */
            RSDKPlatform.getInstance().callFunction("user", "sqSDKSetLocalLanguage", gameLanguage);
            RSDKPlatform.getInstance().callFunction("user", "changedAreaCommonSupAppId", message);
            ((MainActivity) mContext).reLoadWebviewByGameChangeArea(commonSubAppId, gameLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通用AB测 设置subAppId并重新加载页面
     */
    @JavascriptInterface
    public void setABTestFlag(String message) {
        Log.d(TAG, message.toString());
        try {
            // A missing sub_app_id reaches MainActivity as an empty string.
            JSONObject jsonObject = new JSONObject(message);
            String subAppId = jsonObject.optString("sub_app_id");
            ((MainActivity) mContext).reLoadWebviewByGameChangeABTestFlag(subAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 带堆栈信息的WebView加载状态监听
     */
    @JavascriptInterface
    public void setDebugEnabled() {
        // Both debug methods only log and delegate to MainActivity.
        Log.d(TAG, "setDebugEnabled");
        ((MainActivity) mContext).setDebugEnabled();

    }

    /**
     * 取消带堆栈信息的WebView加载状态监听
     */
    @JavascriptInterface
    public void disposeDebugEnabled() {
        Log.d(TAG, "disposeDebugEnabled");
        ((MainActivity) mContext).disposeDebugEnabled();
    }

    /**
     * 获取设备信息并回调给页面
     */
    @JavascriptInterface
    public void getDeviceInfo() {
        //获取Context失败,直接返回
        if (mContext == null) {
            return;
        }
        // Every field comes from rsdk.webgame.util.DeviceHelper except deviceId, which uses the
        // other DeviceHelper's getUdid, the same value getDeviceId returns. versionCode is put as
        // a JSON number and the rest as strings, and the object reaches getDeviceInfoCallback as
        // one escaped JSON string.
        final JSONObject obj = new JSONObject();
        try {
            // SIM运营商名称
            String operatorName = rsdk.webgame.util.DeviceHelper.getOperatorName(mContext);
            // 网络状态
            String networkState = rsdk.webgame.util.DeviceHelper.getNetworkState(mContext);
            // 系统型号
            String deviceModel = rsdk.webgame.util.DeviceHelper.getSystemModel();
            // 设备品牌
            String deviceBrand = rsdk.webgame.util.DeviceHelper.getDeviceBrand();
            // 系统版本
            String sdkVersion = rsdk.webgame.util.DeviceHelper.getSystemVersion();
            // 应用包名
            String packageName = rsdk.webgame.util.DeviceHelper.getPackageName(mContext);
            // 应用版本
            String versionName = rsdk.webgame.util.DeviceHelper.getVersionName(mContext);
            // 应用内部版本号
            int versionCode = rsdk.webgame.util.DeviceHelper.getVersionCode(mContext);
            // 设备唯一标识
            String deviceId = DeviceHelper.getUdid(mContext);
            obj.put("operatorName", operatorName);
            obj.put("networkState", networkState);
            obj.put("systemModel", deviceModel);
            obj.put("deviceBrand", deviceBrand);
            obj.put("systemVersion", sdkVersion);
            obj.put("packageName", packageName);
            obj.put("versionName", versionName);
            obj.put("versionCode", versionCode);
            obj.put("deviceId", deviceId);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:RSDKClient.getDeviceInfoCallback(" + toJsString(obj.toString()) + ")");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有网络链接状态
     */
    private boolean networkReachable(Context context) {
        // A null active network means no connection; otherwise isAvailable decides. Any exception,
        // such as a SecurityException from a missing network-state permission, returns false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null)
                return false;
            else
                return info.isAvailable();
        } catch (Exception e) {
            Log.e("RSDKH5Game", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清除自定义缓存目录
     */
    @JavascriptInterface
    public void clearDirCache() {
        // Works through the static CustomWebViewCache regardless of MainActivity.USE_CACHE, unlike
        // the CacheWebView methods above.
        CustomWebViewCache.clearDirCache();
    }

    /**
     * 删除指定文件路径对应的缓存
     */
    @JavascriptInterface
    public void clearFileCache(String filePath) {
        // Strips one leading and one trailing double quote, so a JSON-encoded path such as
        // res/a.png inside quotes becomes res/a.png; quotes inside the path stay.
        filePath = filePath.replaceAll("^\"|\"$", "");
        CustomWebViewCache.clearFileCache(filePath);
    }

    /**
     * 关闭自定义缓存
     */
    @JavascriptInterface
    public void closeCustomCache() {
        CustomWebViewCache.closeCustomCache();
    }

    /**
     * 启动接口开启加载自定义缓存
     */
    @JavascriptInterface
    public void openCustomCache(long period) {
        // The JS number arrives as a long and is passed on unchanged as the period.
        CustomWebViewCache.openCustomCache(period);
    }

    /**
     * 检查本地缓存文件是否存在
     */
    @JavascriptInterface
    public String checkHasLocalFile(String filePath) {
        // Same quote stripping as clearFileCache; the helper's string answer is returned and
        // posted to a guarded checkHasLocalFileCallback.
        filePath = filePath.replaceAll("^\"|\"$", "");
        final String exist = CustomWebViewCache.isFileExists(filePath);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.checkHasLocalFileCallback && RSDKClient.checkHasLocalFileCallback(" + toJsString(exist) + ")");
            }
        });
        return exist;
    }

    /**
     * 用户注册登录 插件 统计
     */
    @JavascriptInterface
    public void hyAppFlyerEvent(String message) {
        // Forwards the raw message to the user plugin function of the same name.
        RSDKPlatform.getInstance().callFunction("user", "hyAppFlyerEvent", message);
    }

    /**
     * 将字符串转换为JavaScript字符串字面量
     */
    private static String toJsString(String value) {
        // String.valueOf turns null into "null", so the page then gets the text null in quotes.
        // The builder is sized for the value plus the two enclosing single quotes. Example: the
        // apostrophe in it's becomes a backslash-u escape with code 0027, and an accented e
        // becomes code 00e9; characters outside the basic plane are escaped as two surrogate
        // halves, which JS joins again.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Escaping quotes and backslash keeps the value inside the single-quoted literal,
            // escaping control and non-ASCII characters keeps the script one plain-ASCII line, and
            // % < > are escaped so none of them appears literally in the javascript: URL.
            if (c < 0x20 || c >= 0x7f || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

}
