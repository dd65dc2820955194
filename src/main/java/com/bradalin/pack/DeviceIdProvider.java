/*
 * Derives and caches several device identifiers, each in a PrefsStore named wd_device, with the
 * values encoded by StringCodec. init must run first, since the getters read appContext. After
 * init, getClientIdv and getClientId both try a stored OAID, then a live OAID, then the IMEI, then
 * the Android ID, then a random UUID; getClientId hashes whatever it picks. getDeviceId tries a
 * MAC address, then the Android ID. The first-active flag from UserSession decides whether a
 * cached value is trusted outright or must still match the stored OAID.
 */
package com.bradalin.pack;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.UUID;

/**
 * 设备ID
 */
public class DeviceIdProvider {

    /**
     * Key use follows the methods, not the names: getClientIdv caches under client_id, getDeviceId
     * under client_idv, and getClientId under device_id.
     */
    private static final String PREFS_NAME = "wd_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_OA_ID = "oa_id";
    private static final String KEY_CLIENT_IDV = "client_idv";

    /**
     * Null until init runs; every DeviceIdentifier lookup below passes it.
     */
    private Context appContext;
    /**
     * Static, so the OAID helpers can use it before any instance exists.
     */
    private static final PrefsStore prefs = PrefsStore.forName(PREFS_NAME);

    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Appends the salt, reverses the whole string, then hashes it in lower case. Example: "ab"
     * becomes "absdkvendor", which is reversed to "rodnevkdsba" before hashing.
     */
    private static String hashText(String input) {
        String reversed = new StringBuilder()
                .append(input)
                .append("sdkvendor")
                .reverse()
                .toString();
        return HashUtil.hash(reversed).toLowerCase();
    }

    private void log(String s) {
        Log.d("JYDev", s);
    }

    /**
     * Stores the value without checking it; the callers check usability first.
     */
    public static void setOaid(String oa) {
        prefs.putString(KEY_OA_ID, StringCodec.encode(oa));
    }

    /**
     * Registers the app with DeviceIdentifier, and only when no OAID is stored yet asks for one
     * asynchronously.
     */
    public void init(Application app) {
        appContext = app.getApplicationContext();
        DeviceIdentifier.register(app);
        if (TextUtils.isEmpty(getOaid())) {
            // The result arrives later through the callback, so getters called soon after init may
            // still find no stored OAID; only a usable value is saved.
            DeviceID.getOAID(app, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    log("onOAIDGetComplete --> " + oaid);
                    if (!TextUtils.isEmpty(oaid) && isValidOaid(oaid)) {
                        setOaid(oaid);
                    }
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    log("onOAIDGetError --> " + e);
                }
            });
        }
    }

    /**
     * Returns the raw identifier, not a hash. A cached value wins unless the first active flag is
     * still set, in which case it must equal the stored OAID. Otherwise the chain runs again and
     * overwrites the cache. With no OAID stored during first activation, the chain therefore
     * reruns on every call.
     */
    public String getClientIdv() {
        String cached = loadClientId();
        if (!TextUtils.isEmpty(cached)) {
            if (!UserSession.isFirstActive()) {
                return cached;
            }
            if (!TextUtils.isEmpty(getOaid()) && cached.equals(getOaid())) {
                return cached;
            }
        }

        if (!TextUtils.isEmpty(getOaid())) {
            String result = getOaid();
            saveClientId(result);
            return result;
        }

        // A usable live OAID is also saved as the stored OAID, which makes later calls take the
        // branch above.
        String oaidReal = DeviceIdentifier.getOAID(appContext);
        if (!TextUtils.isEmpty(oaidReal) && isUsableOaid(oaidReal)) {
            setOaid(oaidReal);
            saveClientId(oaidReal);
            return oaidReal;
        }

        // getIMEI may throw; the exception is printed and the chain moves on. The literal text
        // "null" is rejected as well as empty.
        try {
            String imei = DeviceIdentifier.getIMEI(appContext);
            if (!TextUtils.isEmpty(imei) && !imei.equals("null")) {
                saveClientId(imei);
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(androidId)) {
            saveClientId(androidId);
            return androidId;
        }

        // Reached only when every source fails; the random value is persisted so that later calls
        // reuse it.
        String fallback = hashText(UUID.randomUUID().toString());
        saveClientId(fallback);
        return fallback;
    }

    /**
     * Decodes the stored OAID; this is the shared value that every identifier chain checks first.
     */
    public static String getOaid() {
        return StringCodec.decode(prefs.getString(KEY_OA_ID));
    }

    /**
     * A cached value is returned with no first-active check, so once set it stays fixed.
     */
    public String getDeviceId() {
        String cachedIdv = loadClientIdv();
        if (!TextUtils.isEmpty(cachedIdv)) {
            return cachedIdv;
        }

        String macResult = MacAddressUtil.getMacAddress();
        if (isMacAddress(macResult)) {
            saveClientIdv(macResult);
            return macResult;
        }

        String androidId = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(androidId)) {
            saveClientIdv(androidId);
            return androidId;
        }

        String fallback = hashText(UUID.randomUUID().toString());
        saveClientIdv(fallback);
        return fallback;
    }

    /**
     * Built once and kept in UserSession. Example: prefix "p" and client value "abc" give "p_abc".
     * Needs both UserSession.init and this init.
     */
    public String getSessionId() {
        String installId = UserSession.getInstallId();
        if (TextUtils.isEmpty(installId)) {
            installId = AppInfo.getInstallPrefix() + "_" + getClientIdv();
            UserSession.setInstallId(installId);
        }
        return installId;
    }

    private static boolean isMacAddress(String mac) {
        if (mac == null || mac.equals("")) {
            return false;
        }
        // Six hex pairs, each separator being '-', ',' or ':'; for example "AA:BB:CC:DD:EE:FF"
        // matches, and separators may be mixed.
        return mac.matches("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}");
    }

    private void saveClientId(String value) {
        prefs.putString(KEY_CLIENT_ID, StringCodec.encode(value));
    }

    public static boolean isValidOaid(String oaid) {
        return isUsableOaid(oaid);
    }

    /**
     * Rejects null, empty and the two fixed all-zero forms; isValidOaid exposes it publicly.
     */
    private static boolean isUsableOaid(String oaid) {
        if (oaid == null || oaid.equals("")) {
            return false;
        }
        if (oaid.equals("0000000000000000")) {
            return false;
        }
        return !oaid.equals("00000000-0000-0000-0000-000000000000");
    }

    private String loadClientId() {
        return StringCodec.decode(prefs.getString(KEY_CLIENT_ID));
    }

    /**
     * Same source order as getClientIdv, but every picked value is hashed with HashUtil and
     * lower-cased before caching. The first-active check compares the cache to the hash of the
     * stored OAID. Its cache is separate from getClientIdv's, so the two results can come from
     * different sources.
     */
    public String getClientId() {
        String cachedId = loadDeviceId();
        if (!TextUtils.isEmpty(cachedId)) {
            if (!UserSession.isFirstActive()) {
                return cachedId;
            }
            if (!TextUtils.isEmpty(getOaid())) {
                String hashed = HashUtil.hash(getOaid()).toLowerCase();
                if (cachedId.equals(hashed)) {
                    return cachedId;
                }
            }
        }

        if (!TextUtils.isEmpty(getOaid())) {
            String result = HashUtil.hash(getOaid()).toLowerCase();
            saveDeviceId(result);
            return result;
        }

        String oaidReal = DeviceIdentifier.getOAID(appContext);
        if (!TextUtils.isEmpty(oaidReal) && isUsableOaid(oaidReal)) {
            setOaid(oaidReal);
            String hashed = HashUtil.hash(getOaid()).toLowerCase();
            saveDeviceId(hashed);
            return hashed;
        }

        try {
            String imei = DeviceIdentifier.getIMEI(appContext);
            if (!TextUtils.isEmpty(imei) && !imei.equals("null")) {
                String result = HashUtil.hash(imei).toLowerCase();
                saveDeviceId(result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(androidId)) {
            String result = HashUtil.hash(androidId).toLowerCase();
            saveDeviceId(result);
            return result;
        }

        // The random fallback is hashed twice, first by hashText and then by HashUtil.
        String fallback = hashText(UUID.randomUUID().toString());
        String result = HashUtil.hash(fallback).toLowerCase();
        saveDeviceId(result);
        return result;
    }

    private String loadClientIdv() {
        return StringCodec.decode(prefs.getString(KEY_CLIENT_IDV));
    }

    private void saveDeviceId(String value) {
        prefs.putString(KEY_DEVICE_ID, StringCodec.encode(value));
    }

    private void saveClientIdv(String value) {
        prefs.putString(KEY_CLIENT_IDV, StringCodec.encode(value));
    }

    private String loadDeviceId() {
        return StringCodec.decode(prefs.getString(KEY_DEVICE_ID));
    }

    /**
     * Maps a missing Android ID to an empty string, never null.
     */
    public String getAndroidId() {
        String androidId = DeviceIdentifier.getAndroidID(appContext);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * Prefers the stored OAID. During first activation it reads the live OAID again, and replaces
     * the stored one when the live one is usable and differs. With none stored, a usable live
     * value is saved.
     */
    public String getOaidFallback() {
        String cached = getOaid();
        if (!TextUtils.isEmpty(cached)) {
            if (UserSession.isFirstActive()) {
                String real_oaid = DeviceIdentifier.getOAID(appContext);
                if (!TextUtils.isEmpty(real_oaid) && isUsableOaid(real_oaid)) {
                    if (getOaid().equals(real_oaid)) {
                        return getOaid();
                    } else {
                        setOaid(real_oaid);
                        return real_oaid;
                    }
                } else {
                    return getOaid();
                }
            } else {
                return getOaid();
            }
        } else {
            String oaidReal = DeviceIdentifier.getOAID(appContext);
            if (!TextUtils.isEmpty(oaidReal) && isUsableOaid(oaidReal)) {
                setOaid(oaidReal);
                return oaidReal;
            }
        }
        // Returned, not stored, when no usable OAID exists, so the next call tries again.
        return "unknown";
    }

    private DeviceIdProvider() {
    }

    /**
     * The nested class is initialized by the JVM on the first getInstance call, which creates the
     * single instance lazily and once.
     */
    public static class InstanceHolder {
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

        private InstanceHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }
}
