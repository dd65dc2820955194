/*
 * Works out device and client identifiers and keeps each one, encoded through PrefsCodec, in the
 * "wd_device" preference store so later calls reuse it. One shared instance comes from
 * getInstance, and init must run first because the instance getters read the context it stores.
 * getDeviceId and getClientId both try a stored OAID, a fresh OAID, the IMEI, the Android ID and
 * finally a random UUID, in that order. getDeviceId stores a lowercase digest, while getClientId
 * mostly stores the raw value. Until the policy is agreed, an already stored identifier is
 * returned as is.
 */
package com.mirero.msdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.util.UUID;

public class WDDevice {
    /**
     * Single store shared by every accessor below. The keys used are oa_id, device_id,
     * fz_device_id, client_id and client_idv.
     */
    private static final PrefsStore prefs = PrefsStore.named("wd_device");
    /**
     * Set only by init and null before it, so the instance getters depend on init having run.
     */
    private Context appContext;

    private WDDevice() {
    }

    public void init(Application app) {
        this.appContext = app.getApplicationContext();

        Log.d("WDDevice", app.getBaseContext() == null ? "yes" : "no");
        DeviceIdentifier.register(app);
        // The OAID lookup starts only when no OAID is stored yet.
        if (TextUtils.isEmpty(getSPOaId())) {
            DeviceID.getOAID(app, new MyIGetter());
        }
    }

    public String getDeviceId() {
        String DEVICE_ID = "";
        // Example: with a stored id and the policy not agreed, the stored id comes back untouched.
        // Once the policy is agreed, the stored id is kept only if it equals the digest of the
        // stored OAID; otherwise the chain below recomputes and overwrites it.
        if (!TextUtils.isEmpty(getStoredDeviceId())) {
            if (!WDUtil.getIsAgreePolicyTag(appContext.getApplicationContext())) {
                return getStoredDeviceId();
            } else if (!TextUtils.isEmpty(getSPOaId())) {
                DEVICE_ID = DigestUtil.digest(getSPOaId()).toLowerCase();
                if (getStoredDeviceId().equals(DEVICE_ID)) {
                    return getStoredDeviceId();
                }
            }
        }
        if (!TextUtils.isEmpty(getSPOaId())) {
            DEVICE_ID = DigestUtil.digest(getSPOaId()).toLowerCase();
            saveDeviceId(DEVICE_ID);
            return DEVICE_ID;
        }
        // No stored OAID: the library is asked again, and the answer is accepted only if
        // isValidOaid passes, which keeps all-zero values out.
        String oaid = DeviceIdentifier.getOAID(appContext);
        if (!TextUtils.isEmpty(oaid) && isValidOaid(oaid)) {
            // The OAID is saved first and the digest is taken from the stored copy, so the next
            // call takes the stored-OAID branch above.
            setSPOaId(oaid);
            DEVICE_ID = DigestUtil.digest(getSPOaId()).toLowerCase();

            saveDeviceId(DEVICE_ID);
            return DEVICE_ID;
        }
        // The IMEI read is wrapped so that a failure falls through to the Android ID instead of
        // ending the method. The literal text "null" counts as absent.
        try {
            String device_id = DeviceIdentifier.getIMEI(appContext);
            if (!TextUtils.isEmpty(device_id) && !device_id.equals("null")) {
                DEVICE_ID = DigestUtil.digest(device_id).toLowerCase();

                saveDeviceId(DEVICE_ID);
                return DEVICE_ID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String android_id = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(android_id)) {
            DEVICE_ID = DigestUtil.digest(android_id).toLowerCase();

            saveDeviceId(DEVICE_ID);
            return DEVICE_ID;
        }
        // Last resort is a random UUID, digested once inside encodeSeed and again here. Saving it
        // keeps the id stable for later calls.
        String uid = encodeSeed(UUID.randomUUID().toString());

        DEVICE_ID = DigestUtil.digest(uid).toLowerCase();

        saveDeviceId(DEVICE_ID);

        return DEVICE_ID;
    }

    // Appends a salt, reverses the result and digests it
    private static String encodeSeed(String s) {
        return DigestUtil.digest(new StringBuilder().append(s).append("SALT_PLACEHOLDER").reverse().toString()).toLowerCase();
    }

    public String getClientId() {
        String clientId = "";

        if (!TextUtils.isEmpty(getStoredClientId())) {
            if (!WDUtil.getIsAgreePolicyTag(appContext)) {
                return getStoredClientId();
            } else if (!TextUtils.isEmpty(getSPOaId()) && getStoredClientId().equals(getSPOaId())) {
                    return getStoredClientId();
            }
        }

        if (!TextUtils.isEmpty(getSPOaId())) {
            clientId = getSPOaId();

            setSPClientId(clientId);

            return clientId;
        }

        String oaid = DeviceIdentifier.getOAID(appContext);

        if (!TextUtils.isEmpty(oaid) && isValidOaid(oaid)) {
            setSPOaId(oaid);

            clientId = oaid;

            setSPClientId(clientId);

            return clientId;
        }
        try {
            String device_id = DeviceIdentifier.getIMEI(appContext);
            if (!TextUtils.isEmpty(device_id) && !device_id.equals("null")) {

                clientId = device_id;

                setSPClientId(clientId);

                return clientId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String android_id = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(android_id)) {
            clientId = android_id;

            setSPClientId(clientId);

            return clientId;
        }
        // The random fallback goes through encodeSeed, so only this kind of client id is a digest.
        // The OAID, IMEI and Android ID values above are stored raw.
        String uid = UUID.randomUUID().toString();
        clientId = encodeSeed(uid);

        setSPClientId(clientId);

        return clientId;
    }

    public String getClientIdv() {
        // A stored client idv is returned with no policy or OAID check.
        if (!TextUtils.isEmpty(getStoredClientIdv())) {
            return getStoredClientIdv();
        }
        String local_mac = AppInfoUtil.getMacAddress();
        // The pattern accepts six two-digit hex groups split by '-', ',' or ':', e.g.
        // 0A:1b:2C:3d:4E:5f. Anything else falls through to the Android ID.
        if (!TextUtils.isEmpty(local_mac) && local_mac.matches("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}")) {
            saveClientIdv(local_mac);
            return local_mac;
        }
        String android_id = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(android_id)) {
            saveClientIdv(android_id);

            return android_id;
        }

        String uid = UUID.randomUUID().toString();
        String clientIdv = encodeSeed(uid);

        saveClientIdv(clientIdv);

        return clientIdv;
    }

    /**
     * Reads the Android ID fresh on each call and stores nothing. It returns "" rather than null
     * when the ID is missing.
     */
    public String getAndroidId() {
        String android_id = "";
        String id = DeviceIdentifier.getAndroidID(appContext);
        if (!TextUtils.isEmpty(id)) {
            android_id = id;
        }

        return android_id;
    }

    public static WDDevice getInstance() {
        return InstanceHolder.instance;
    }


    public static void setSPOaId(String oaId) {
        prefs.put("oa_id", PrefsCodec.encode(oaId));
    }

    public static String getSPOaId() {
        return PrefsCodec.decode(prefs.get("oa_id"));
    }

    /**
     * 存storage
     */
    private static void saveDeviceId(String value) {
        prefs.put("device_id", PrefsCodec.encode(value));
    }

    private static String getStoredDeviceId() {
        return PrefsCodec.decode(prefs.get("device_id"));
    }

    public String getFZDeviceId() {
        // Stored once and not refreshed here, so it keeps the first device id seen even if
        // device_id is rewritten later.
        String fzDeviceId = PrefsCodec.decode(prefs.get("fz_device_id"));
        if (TextUtils.isEmpty(fzDeviceId)) {
            fzDeviceId = getDeviceId();
            prefs.put("fz_device_id", PrefsCodec.encode(fzDeviceId));
        }
        WDLogUtils.d("fzDeviceId = " + fzDeviceId);
        return fzDeviceId;
    }

    public void setSPClientId(String value) {
        prefs.put("client_id", PrefsCodec.encode(value));
    }

    private static String getStoredClientId() {
        return PrefsCodec.decode(prefs.get("client_id"));
    }

    private static void saveClientIdv(String value) {
        prefs.put("client_idv", PrefsCodec.encode(value));
    }

    private static String getStoredClientIdv() {
        return PrefsCodec.decode(prefs.get("client_idv"));
    }
    /**
     * Returns false for null, "", sixteen zeros and the all-zero UUID. Any other text counts as
     * valid, whatever its length.
     */
    public static boolean isValidOaid(String oaid) {
        return !(oaid == null
                || oaid.equals("")
                || oaid.equals("0000000000000000")
                || oaid.equals("00000000-0000-0000-0000-000000000000"));
    }

    /**
     * The holder creates the single instance on the first getInstance call through class
     * initialisation, which the JVM performs once and thread-safely.
     */
    private static final class InstanceHolder {
        static final WDDevice instance = new WDDevice();
    }
}
