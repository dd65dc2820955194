/*
 * Gathers device and app identity: the Android ID, the IMEI, a persistent device identifier,
 * package details, network addresses, build details and emulator heuristics. The persistent
 * identifier lives in up to two places, SharedPreferences reached through WDUtil and a file on
 * external storage. The resolving methods read whichever copy is present and copy it to the other
 * when permissions allow. They generate a new random ID only when both copies are empty or
 * "unknown". Storage reads and writes each check their own permission, so a value can land in
 * preferences while the file write is silently skipped.
 */
package com.mirero.msdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirero.permission.WDPermissionUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class IdentifyUtil {

    // 手机识别码
    public static String getAndroidId(Context context) {
        // Returned unchanged, with no fallback, so callers get whatever the settings provider
        // holds.
        String str = Settings.Secure.getString
                (context.getContentResolver(),Settings.Secure.ANDROID_ID);

        return str;
    }

    /**
     * Prefers the IMEI and falls back to the client UUID slot in preferences, which is separate
     * from the device-ID slot used by getDeviceID. An exception is logged, and the value from the
     * IMEI step is returned.
     */
    public static String getFacNo(Activity activity) {
        String deviceID="";
        try {
            deviceID = getPhoneIMEI(activity);
            if(TextUtils.isEmpty(deviceID) || "unknown".equals(deviceID)){
                deviceID = WDUtil.getClientUUID4SP(activity);
            }
        }catch (Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }
        return deviceID;
    }

    /**
     * Lookup order is the cached preference value, then the IMEI, then resolveDeviceId. A real
     * IMEI is cached in preferences, so later calls stop at the first step. Example: a first run
     * with READ_PHONE_STATE on API 28 returns the IMEI and stores it. On API 29 or later the IMEI
     * step gives "", so the resolver decides.
     */
    public static String getDeviceID(Activity context){
        String deviceID = WDUtil.getClientDeviceID4SP(context);
        if(!isEmptyOrUnknown(deviceID)){
            return deviceID;
        }
        deviceID = getPhoneIMEI(context);
        if(isEmptyOrUnknown(deviceID)){
            deviceID = resolveDeviceId(context);
        }else{
            WDUtil.setClientDeviceID4SP(context,deviceID);
            return deviceID;
        }
        return deviceID;
    }

    /**
     * Reached only from getDeviceID after the preference value was found empty or unknown. The
     * re-read at the start therefore normally yields that same value, and the branches that adopt
     * or generate an ID do the work.
     */
    private static String resolveDeviceId(Activity context ){
        String deviceID ="unknown";
        try {
            deviceID  = WDUtil.getClientDeviceID4SP(context);
            boolean canReadStorage = hasReadStoragePermission(context);//有读取文件和SD卡权限
            // With read permission, a known preference value is copied to the file if the file is
            // blank. Otherwise a readable file value is adopted into preferences, and if neither
            // exists a new ID is generated and written to both. Each file write still needs write
            // permission.
            if(canReadStorage){
                if(!isEmptyOrUnknown(deviceID)){
                    if(isEmptyOrUnknown(readFacNoFromFile(context))){
                        writeFacNoToFile(context,deviceID);
                    }

                }else{
                    if(!isEmptyOrUnknown(readFacNoFromFile(context))){
                       deviceID =  readFacNoFromFile(context);
                       WDUtil.setClientDeviceID4SP(context,deviceID);

                    }else{
                        deviceID = generateUuid();
                        writeFacNoToFile(context,deviceID);
                        WDUtil.setClientDeviceID4SP(context,deviceID);
                    }

                }
            }else{//无读取文件和SD卡权限
                // Without read permission the file is ignored, and a new ID goes to preferences
                // only. Clearing the app's data therefore produces a different ID next time.
                if(!isEmptyOrUnknown(deviceID)){
                }else{
                    deviceID = generateUuid();
                    WDUtil.setClientDeviceID4SP(context,deviceID);

                }
            }
        }catch (Exception e){
            // On an exception the current deviceID is returned as is. That can be "unknown", or a
            // freshly generated value not yet saved everywhere.
            WDLogUtils.e(e.getMessage(),e);
        }
        return deviceID;
    }

    /**
     * 通过SD卡来获取
     */
    public static String getFacNo3(Activity context){
        String deviceID ="unknown";
        try {
            deviceID = readFacNoFromFile(context);
            boolean canReadStorage = hasReadStoragePermission(context);//有读取文件和SD卡权限
            if(canReadStorage){
                if(!isEmptyOrUnknown(deviceID)){

                    if(isEmptyOrUnknown(readFacNoFromFile(context))){
                        writeFacNoToFile(context,deviceID);
                    }

                }else{
                    if(!isEmptyOrUnknown(readFacNoFromFile(context))){
                        deviceID = readFacNoFromFile(context);
                    }else{
                        deviceID = generateUuid();
                        writeFacNoToFile(context,deviceID);
                    }

                }
            }else{//无读取文件和SD卡权限
                if(!isEmptyOrUnknown(deviceID)){
                }else{
                    deviceID = WDUtil.getClientDeviceID4SP(context);
                    if(isEmptyOrUnknown(deviceID)){
                        deviceID = generateUuid();
                        WDUtil.setClientDeviceID4SP(context,deviceID);
                    }

                }
            }

        }catch (Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }

        return deviceID;
    }

    /**
     * 通过SD卡来获取
     */
    public static String getFacNo4(Activity context){
        String deviceID ="unknown";
        try {
            deviceID = readFacNoFromFile(context);
            boolean canReadStorage = hasReadStoragePermission(context);//有读取文件和SD卡权限
            if(canReadStorage){
                if(!isEmptyOrUnknown(deviceID)){

                    isEmptyOrUnknown(readFacNoFromFile(context));

                }else{
                    if(!isEmptyOrUnknown(readFacNoFromFile(context))){
                        deviceID = readFacNoFromFile(context);
                    }else{
                        deviceID = generateUuid();
                    }

                }
            }else{//无读取文件和SD卡权限
                if(!isEmptyOrUnknown(deviceID)){
                }

            }

        }catch (Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }


        return deviceID;
    }

    /**
     * Treats null, "" and the literal "unknown" alike, because stored and IMEI values may hold the
     * "unknown" placeholder.
     */
    private static boolean isEmptyOrUnknown(String str){
        return TextUtils.isEmpty(str) || "unknown".equals(str) ? true:false;
    }

    public static String getRealImei(Activity context) {
        return getPhoneIMEI(context);
    }

    /**
     * Reconciles the client UUID between preferences and the file. If both are blank, it generates
     * one and stores it in both. If one is blank, it copies the other across. If both are present,
     * nothing changes, even if they differ. Blank is judged by TextUtils.isEmpty, so a stored
     * "unknown" counts as present here.
     */
    public static void setWDClientUUID(Activity context) {
        String value = WDUtil.getClientUUID4SP(context);
        String cacheValue = readFacNoFromFile(context);
        if (TextUtils.isEmpty(value)&&TextUtils.isEmpty(cacheValue)) {
            value = generateUuid();
            WDUtil.setClientUUID4SP(context, value);
            writeFacNoToFile(context,value);
        }else if(TextUtils.isEmpty(value)&&!TextUtils.isEmpty(cacheValue)){
            WDUtil.setClientUUID4SP(context, cacheValue);
        }else if(!TextUtils.isEmpty(value)&&TextUtils.isEmpty(cacheValue)){
            writeFacNoToFile(context,value);
        }
    }

    /**
     * Appends the WDMD5 digest of a random UUID to a fixed prefix, so each call gives a new value.
     */
    private static String generateUuid() {
        String uniqueID = UUID.randomUUID().toString();
        String res = "";
        res = "wanda" + WDMD5.stringToMD5(uniqueID);
        return res;
    }

    //从存储卡目录文件获取UUID
    private static String readFacNoFromFile(Activity activity){
        String fileName = "wandamsdk.cfg";
        if(hasReadStoragePermission(activity)){
            String storageStatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            String accPath = storageStatePath + "WDGameSdk" + File.separator + "facno" + File.separator;

            return WDUtil.readerFile(accPath+fileName);
        }
        return "";
    }

    /**
     * Does nothing when write permission is missing, and returns nothing to report the skip, so
     * callers cannot tell whether the ID was saved.
     */
    private static void writeFacNoToFile(Activity activity,String deviceID){
        String fileName = "wandamsdk.cfg";
        if(hasWriteStoragePermission(activity)){
            String storageStatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            String accPath = storageStatePath + "WDGameSdk" + File.separator + "facno" + File.separator;
            WDUtil.writeTxtFile(deviceID,accPath,fileName);
        }
    }

    /*
     *检查是否有读取权限
     */
    private static boolean hasReadStoragePermission(Activity activity){
        return  WDPermissionUtil.getInstance().checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    /*
     *检查是否有写入权限
     */
    private static boolean hasWriteStoragePermission(Activity activity){
        return WDPermissionUtil.getInstance().checkSelfPermission(activity,  Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only when both the app's target SDK and the running system are API 23 or later, the
     * combination in which dangerous permissions are granted at runtime. Any failure gives false.
     */
    public static boolean isMarshmallow(Context context) {

        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            int runtimeSdkVersion = android.os.Build.VERSION.SDK_INT;

            if (targetSdkVersion >= Build.VERSION_CODES.M && runtimeSdkVersion >= Build.VERSION_CODES.M) {
                return true;
            }

        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }

        return false;
    }

    /**
     * Returns "" without READ_PHONE_STATE and on API 29 or later. Below that, getDeviceId may
     * still give null, which the callers' isEmptyOrUnknown check treats as empty; exceptions are
     * logged and also give "".
     */
    public static String getPhoneIMEI(Activity activity) {
        try{
            if(!hasGetImeiPermission(activity)){
                return "";
    }
            if(Build.VERSION.SDK_INT >= 29){
                return "";
            }else{
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId();//获取IMEI号
            }
        }catch(Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }

        return "";
    }

    /*
     *检查是否有获取IMEI权限
     */
    public static boolean hasGetImeiPermission(Activity activity){
        return WDPermissionUtil.getInstance().checkSelfPermission(activity,  Manifest.permission.READ_PHONE_STATE);
    }

    // 返回软件名称
    public static String getAppName(Context context) {
        String appName = "";
        try {
            // Any exception from WDUtil.getAppName is swallowed, leaving "".
            appName = WDUtil.getAppName(context);
        } catch (Exception e) {

        }
        return appName;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    // 版本号
    public static int getPackageVersion(Context context) {
        // 0 also signals that the package lookup failed.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getIpAddress(Context context) {
        String ipaddress = "";

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, the interface scan in getLocalIpAddress supplies the address instead.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int ip = wifiinfo.getIpAddress();
            // WifiInfo packs the address as an int whose lowest byte is the first octet, so
            // shifting by 0, 8, 16 and 24 prints the octets in order. Example: 0x0101A8C0 becomes
            // 192.168.1.1.
            ipaddress = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                    + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
        } else {
            ipaddress = getLocalIpAddress();
        }

        return ipaddress;
    }

    // 设备信息
    public static String getDeviceInfo() {
        // Joins seven build fields with "/": manufacturer, model, hardware, build host, build ID,
        // release name and SDK level.
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.HARDWARE
                + "/" + Build.HOST + "/" + Build.ID + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    /**
     * Returns the first non-loopback address in the order the system enumerates interfaces and
     * their addresses. IPv6 addresses are not filtered out. "" means none was found or enumeration
     * failed.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {

        // A null context or no active network gives false. Otherwise the result is isAvailable,
        // which reports availability rather than an established connection.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     *
     * 检测是否为模拟器
     */
    public static Boolean isVirtualMachine(Context context) {
        // Reports a likely emulator when the device has no light sensor or any build-string check
        // in isFeatures matches. An exception in either check, such as a null SensorManager, is
        // logged and counts as not an emulator.
        try{
            if ((notHasLightSensorManager(context))
                    || isFeatures()) {
                return true;
            }
        }catch(Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }

        return false;
    }

    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensor = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (null == sensor.getDefaultSensor(Sensor.TYPE_LIGHT)) {
            return true;
        }
        return false;
    }

    public static boolean isFeatures() {
        // Each test looks for a marker string: a "generic" fingerprint prefix, "vbox" or
        // "test-keys" in the lowercased fingerprint, certain model or manufacturer names,
        // "generic" brand and device together, or the product "google_sdk".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase(Locale.getDefault()).contains("vbox")
                || Build.FINGERPRINT.toLowerCase(Locale.getDefault()).contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE
                .startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

}
