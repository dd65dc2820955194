/*
 * Static helpers in sections. Config getters read MConfigParamsHelper on every call, so they
 * follow the current config. The agreement and permission flags and the client ids live in one
 * private SharedPreferences file reached through the application context. Dialog helpers build
 * PolicyDialog, PrivacyDialog or AlertDialog on the given Activity and take the policy page URLs
 * from ServerConfig. The JSON, URL and reflection helpers catch exceptions, log them through
 * WDLogUtils and return an empty or null result.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.listener.SimpleCallback;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MPlatform;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * MSDK helpers: tips, config getters, policy flags, language code, URL/JSON helpers, reflection
 * and the policy/privacy/exit dialogs.
 */
public final class WDUtil {
    /** One prefs file for every flag, whatever kind of Context writes or reads it. */
    private static final String SP_NAME = "wd_msdk_sp";
    /**
     * Keys inside SP_NAME; renaming one leaves the value stored under the old name unread.
     */
    private static final String KEY_AGREE_POLICY = "agree_policy";
    private static final String KEY_AGREE_PERMISSION = "agree_permission";
    private static final String KEY_CLIENT_DEVICE_ID = "client_device_id";
    private static final String KEY_CLIENT_UUID = "client_uuid";

    /**
     * Private constructor: the class is used only through its static members.
     */
    private WDUtil() {
    }

    // ---- tips and dialogs ----

    /** Short toast; posted to the main thread when called from another one. */
    public static void showTip(final Context context, final String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // A Toast needs a Looper thread; comparing loopers decides whether to show it now or post
        // it to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // When posted, the toast appears after the caller returns, and the context stays
            // referenced until the main thread runs the task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** In-app page for the ext methods "privacy" (privacy policy) and "register" (user agreement). */
    public static void showPolicyDialog(Activity activity, String type) {
        // Any type other than "register", null included, opens the privacy page.
        if ("register".equals(type)) {
            turnToBrowserUrl(activity, ServerConfig.agreementUrl, "用户协议");
        } else {
            turnToBrowserUrl(activity, ServerConfig.privacyUrl, "隐私政策");
        }
    }

    /** Opens url in the in-app web dialog. */
    public static void turnToBrowserUrl(Activity activity, String url, String title) {
        // A new dialog on each call. The title and URL are set before show, so the page can start
        // loading while the dialog appears.
        PrivacyDialog dialog = new PrivacyDialog(activity, new NoOpTipDialogCallback());
        dialog.setTitle(title);
        dialog.loadUrl(url);
        dialog.show();
    }

    /**
     * Policy agreement dialog with links to the four policy pages. Agreeing stores the flag and
     * calls onAgree; refusing ends the process. Already agreed: onAgree runs at once.
     */
    public static void showPolicyAgreementDialog(Activity activity, CharSequence content, SimpleCallback onAgree) {
        // The flag comes from the shared prefs file; while it stays true, the dialog is not shown
        // again.
        if (getIsAgreePolicyTag(activity)) {
            onAgree.onComplete();
            return;
        }
        PolicyDialog dialog = new PolicyDialog(activity, new AgreePolicyCallback(activity, onAgree));
        dialog.setTitle("用户协议与隐私政策");
        // The default text is built only when the caller gives none; custom content is shown as
        // given, with any spans it already has.
        if (content == null) {
            // names and urls are parallel arrays: index i of one pairs with index i of the other,
            // so both must keep the same order and length.
            String[] names = {"《用户协议》", "《隐私政策》", "《儿童个人信息保护规则》", "《第三方信息共享清单》"};
            String[] urls = {ServerConfig.agreementUrl, ServerConfig.privacyUrl, ServerConfig.childProtectionUrl,
                    ServerConfig.thirdPrivacyUrl};
            StringBuilder text = new StringBuilder("欢迎来到本游戏！请您仔细阅读");
            for (String name : names) {
                text.append(name);
            }
            text.append("，点击“同意”即表示您已阅读并同意上述条款。");
            SpannableString rich = new SpannableString(text);
            for (int i = 0; i < names.length; i++) {
                // Each title occurs once in the built text, so indexOf finds it. The prefix is 14
                // characters, so the first span covers 14..20 and the second 20..26.
                int start = text.indexOf(names[i]);
                // Each span opens its own URL; with EXCLUSIVE_EXCLUSIVE, text inserted at either
                // edge does not join the link.
                rich.setSpan(new UrlClickableSpan(activity, urls[i], names[i]), start, start + names[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content = rich;
        }
        dialog.setRichContent(content);
        dialog.setConfirmText("同意");
        dialog.setCancelText("不同意");
        dialog.enableConfirmDismiss();
        dialog.show();
    }

    /** The app cannot go on (init permissions refused): tell the user, then end the process. */
    public static void exitApp(Activity activity) {
        // The back key cannot close this dialog, so the only way out is the button, whose listener
        // receives the Activity.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("未获得必要的权限，游戏即将退出。")
                .setCancelable(false)
                .setPositiveButton("确定", new ExitAppClickListener(activity))
                .show();
    }

    /** Debug feedback of a role-data report; only when debugging and the game asked for it. */
    public static void showSubmitDataTipDialog(Activity activity, String sdkTag, String dataType, String content,
                                               boolean success) {
        MInitParams params = SaveLocalHelper.getInstance().getUsInitParams();
        // Three gates: the init params exist, the game's showSubmitDataTipDialog option is on, and
        // the config debug flag is set. If any one fails, nothing is shown.
        if (params == null || !params.showSubmitDataTipDialog || !getMSDKIsDebug()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(sdkTag + " " + dataType + (success ? " 上报成功" : " 上报失败"))
                .setMessage(content)
                .setPositiveButton("确定", new NoOpDialogClickListener())
                .show();
    }

    public static String getSubmitDataTipContent(String json) {
        try {
            // Indented by two spaces for reading in the dialog. Text that is not a JSON object,
            // such as "[1]", comes back unchanged.
            return new JSONObject(json).toString(2);
        } catch (Exception e) {
            return json;
        }
    }

    // ---- config ----

    private static MConfigParamsHelper config() {
        // Looked up on every call and never cached here.
        return MConfigParamsHelper.getInstance();
    }

    /** MSDK API base URL (config host_report, read when asked), without a trailing "/". */
    public static String getMSDKRealUrl() {
        // null when the key is missing; mapped to "" so callers can append paths.
        String host = config().getSDKParam("host_report");
        if (host == null) {
            return "";
        }
        // Strips every trailing slash, e.g. "abc/api//" becomes "abc/api", so callers can append
        // "/path" without doubling the slash.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static String getMSDKApiKey() {
        return config().getApiKey();
    }

    public static int getMSDKGameID() {
        return config().getGameID();
    }

    public static int getMSDKChannelID() {
        return config().getChannelID();
    }

    public static int getMID() {
        return config().getMID();
    }

    public static int getPMID() {
        return config().getPMID();
    }

    public static String getBiGameID() {
        return config().getBiGameID();
    }

    public static String getBiSNID() {
        return config().getBiSNID();
    }

    public static String getChannelName() {
        return config().getTrackChannelName();
    }

    public static boolean getMSDKIsDebug() {
        String value = config().getFsIsDebug();
        // Only "true" (any case) or "1" count as debug; null or anything else is false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** True when the configured channel is the in-house WD SDK ("wanda"). */
    public static boolean isWDPlatform() {
        // Case-insensitive match against MPlatform.Platform_WANDA; a null SDK name gives false.
        return MPlatform.Platform_WANDA.equalsIgnoreCase(config().getSDKName());
    }

    /**
     * Whether the login result itself tells a new account (isNew), so register is reported at
     * login; only the WD platform's local login carries it, other channels report at roleCreate.
     */
    public static boolean isWDGameId() {
        // Returns exactly the result of isWDPlatform.
        return isWDPlatform();
    }

    public static boolean userIdIsEmpty() {
        // True for a null or empty stored uid.
        return TextUtils.isEmpty(SaveLocalHelper.getInstance().getUid());
    }

    // ---- device, app, locale ----

    /** Region code the string tables switch on: CN, TW, HK, MO, KR, TH, VN (others fall back). */
    public static String getSettingsLanguage(Context context) {
        // Uses the primary locale of the configuration. A locale without a country falls through
        // to the language checks.
        Locale locale = context.getResources().getConfiguration().locale;
        // Upper-casing with Locale.US avoids locale-specific case rules, such as the Turkish
        // dotless i.
        String country = locale.getCountry().toUpperCase(Locale.US);
        if (TextUtils.isEmpty(country)) {
            String language = locale.getLanguage();
            if ("ko".equals(language)) {
                return "KR";
            } else if ("th".equals(language)) {
                return "TH";
            } else if ("vi".equals(language)) {
                return "VN";
            } else if ("zh".equals(language)) {
                // Chinese with no country counts as CN only for the Hans script; Hant or no script
                // gives TW.
                return "Hans".equals(locale.getScript()) ? "CN" : "TW";
            }
        }
        // A country code passes through unchanged, e.g. "US". An unmatched language with no
        // country returns "".
        return country;
    }

    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // The label may be a string resource or a literal; String.valueOf turns the
            // CharSequence into text.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCurrentData() {
        // Formatted in the device's default time zone; Locale.US keeps ASCII digits whatever the
        // device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Unix time in seconds. */
    public static long now() {
        // Integer division truncates, e.g. 12,999 ms gives 12.
        return System.currentTimeMillis() / 1000L;
    }

    // ---- stored flags ----

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean needRequestPermission(Activity activity) {
        // Depends only on the OS level, since runtime permissions start at API 23 (M); the
        // activity argument is not read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean getIsAgreePolicyTag(Context context) {
        // Defaults to false, so a fresh install is asked for agreement.
        return prefs(context).getBoolean(KEY_AGREE_POLICY, false);
    }

    public static void setIsAgreePolicyTag(Context context, boolean agree) {
        // apply writes to disk asynchronously, but a read right after it in the same process
        // already sees the new value.
        prefs(context).edit().putBoolean(KEY_AGREE_POLICY, agree).apply();
    }

    public static boolean getIsAgreePermission(Context context) {
        return prefs(context).getBoolean(KEY_AGREE_PERMISSION, false);
    }

    public static void setIsAgreePermission(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY_AGREE_PERMISSION, agree).apply();
    }

    public static String getClientDeviceID4SP(Context context) {
        // "" when the value was never stored, so callers test for empty rather than null.
        return prefs(context).getString(KEY_CLIENT_DEVICE_ID, "");
    }

    public static void setClientDeviceID4SP(Context context, String value) {
        prefs(context).edit().putString(KEY_CLIENT_DEVICE_ID, value).apply();
    }

    public static String getClientUUID4SP(Context context) {
        return prefs(context).getString(KEY_CLIENT_UUID, "");
    }

    public static void setClientUUID4SP(Context context, String value) {
        prefs(context).edit().putString(KEY_CLIENT_UUID, value).apply();
    }

    // ---- files ----

    public static String readerFile(String path) {
        File file = new File(path);
        // A missing file reads as "", the same as a read failure.
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length(); only the bytes returned by this one read
            // call are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            // read returns -1 for an empty file, and max keeps the length at 0, so the result is
            // "".
            return new String(data, 0, Math.max(read, 0), "UTF-8");
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return "";
        }
    }

    public static void writeTxtFile(String content, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // The mkdirs result is ignored. If the directory cannot be made, opening the
        // FileOutputStream fails and the error is logged.
        dir.mkdirs();
        // Opens in overwrite mode, so the new content replaces whatever the file held before.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    // ---- JSON, maps, URLs ----

    public static String getJsonStr4Map(Map map) {
        return getJsonObject4Map(map).toString();
    }

    public static JSONObject getJsonObject4Map(Map map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static JSONObject getJsonObjectMap(Map map) {
        return getJsonObject4Map(map);
    }

    /** Flat JSON object to a key -> text map; bad JSON gives an empty map. */
    public static Map<String, String> getMap4RequestResponseJsonStr(String json) {
        // A HashMap does not keep the JSON key order.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // Only the parse can throw here, so bad JSON leaves the map empty rather than partly
            // filled.
            WDLogUtils.e(e.getMessage(), e);
        }
        return map;
    }

    public static Map<String, String> getMap4GameRoleInfoJsonStr(String json) {
        return getMap4RequestResponseJsonStr(json);
    }

    /** Query parameters of url; values stay URL-encoded. */
    public static Map<String, String> getURLRequest(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // A null url, or one without a query part, gives an empty map.
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        // Everything after the first "?" is split on "&", and a "#" fragment stays inside the last
        // value. For example, "a?x=1&y=&z" gives x→"1", y→"" and z→"".
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            // A pair starting with "=" fails eq > 0 and is stored whole as a key with an empty
            // value, so "=v" maps to "=v".
            if (eq > 0) {
                // Splits at the first "=", so "k=a=b" maps k to "a=b".
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }

    /** url with the common identity query appended when withParams; "" for an empty url. */
    public static String buildCommonWebUrl(Activity activity, String url, boolean withParams) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!withParams) {
            return url;
        }
        SaveLocalHelper local = SaveLocalHelper.getInstance();
        // Joins with "&" when the url already has a query. uid and access_token are appended as
        // stored, without URL encoding, and tm is the current time in seconds.
        return url + (url.contains("?") ? "&" : "?") + "gid=" + getMSDKGameID() + "&pid=" + getMSDKChannelID()
                + "&uid=" + local.getUid() + "&access_token=" + local.getAccessToken() + "&tm=" + now();
    }

    public static String getExtPatamObjectsStr(Object... args) {
        // A null varargs array, as in (Object[]) null, gives the text "null"; no arguments give
        // "".
        if (args == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // String.valueOf prints null elements as "null", e.g. (1, null) gives "1, null".
            text.append(i == 0 ? "" : ", ").append(String.valueOf(args[i]));
        }
        return text.toString();
    }

    public static String getBIPermissionResultMap(String[] permissions, int[] grantResults) {
        JSONObject result = new JSONObject();
        try {
            // Stops at the end of the shorter array; a null array gives "{}".
            for (int i = 0; permissions != null && grantResults != null && i < permissions.length
                    && i < grantResults.length; i++) {
                // Any result other than PERMISSION_GRANTED counts as denied, and a repeated
                // permission keeps its last result.
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return result.toString();
    }

    // ---- reflection ----

    public static Object reflectInvoke(String className, String methodName) {
        // Looks for a method with zero parameters.
        return reflectInvoke(className, methodName, new Object[0]);
    }

    /** New instance of className, then its public method of that name and arity; errors are logged. */
    public static Object reflectInvoke(String className, String methodName, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            // Needs an accessible no-argument constructor. Each call makes a new instance, so no
            // state carries over between calls.
            Object target = clazz.newInstance();
            int count = args == null ? 0 : args.length;
            for (Method method : clazz.getMethods()) {
                // Takes the first public method, inherited ones included, with that name and
                // parameter count. Parameter types are not checked, so among overloads of the same
                // arity the choice follows getMethods order, which is unspecified.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    // A null args array is passed on as no arguments. The method's return value is
                    // returned, or null for a void method.
                    return method.invoke(target, args);
                }
            }
            WDLogUtils.e("reflectInvoke: no method " + className + "." + methodName);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        // Also reached when no method matched or a step threw, so null can mean failure as well as
        // a null result.
        return null;
    }
}
