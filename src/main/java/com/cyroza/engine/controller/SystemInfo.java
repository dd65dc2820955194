package com.cyroza.engine.controller;

import android.content.Context;
import android.os.Build;

import com.cyroza.engine.PTRunConfig;
import com.peltetra.Util.devicehelper.DeviceHelper;

import java.util.HashMap;

/**
 * Device description sent with the OPEN pingback (and read by PlatformUtil by reflection, through
 * the no-argument constructor, which uses the engine's context when it has one).
 */
public class SystemInfo
{
    public String udid = "";

    private final Context context;

    public SystemInfo()
    {
        // PTController.context may be null; then udid and android_id stay empty.
        this(PTController.context);
    }

    public SystemInfo(PTRunConfig config)
    {
        this(config.getContext());
    }

    private SystemInfo(Context context)
    {
        this.context = context;
        if (context != null) {
            udid = DeviceHelper.getUdid(context);
        }
    }

    public HashMap<String, String> getTotalSystemInfo()
    {
        // Builds a new map on each call, so callers may change it.
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("os_name", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        // Apps cannot read the MAC address or the IMEI on current Android versions: both go empty.
        info.put("mac", "");
        info.put("imei", "");
        info.put("android_id", context == null ? "" : DeviceHelper.getAndroidId(context));
        info.put("device_serial", Build.SERIAL);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        return info;
    }
}
