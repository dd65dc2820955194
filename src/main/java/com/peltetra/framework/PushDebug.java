/*
 * Debug implementation of the push plugin interface that does no real push work. Each call is
 * logged through LogD. startPush and delTags also report a fixed result at once to
 * PushWrapper.onActionResult, with this instance as the source. Version strings are constants,
 * while the plugin id comes from the DebugWrapper singleton.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.PTLog;

import java.util.ArrayList;

public class PushDebug implements InterfacePush {

    protected static final String LOG_TAG = "PushDebug";

    /**
     * A null exception selects the message-only overload, so no stack trace is attached.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PTLog.tag(LOG_TAG).e(msg);
        } else {
            PTLog.tag(LOG_TAG).e(msg, e);
        }
    }

    /**
     * Debug lines appear only while Wrapper.isDebugMode() is true, and setDebugMode below does not
     * change that flag. A failure inside the logger is caught and reported at error level instead
     * of reaching the caller.
     */
    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.tag(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    private Context mContext = null;

    public PushDebug(Context context) {
        LogD("PushDebug() invoked!");

        this.mContext = context;
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return "2.0.3";
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return "2.0.3";
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return DebugWrapper.getInstance().getPluginId();
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    @Override
    public void startPush() {
        LogD("startPush() invoked!");
        // Fixed result of code 1 with message "12345", reported synchronously before startPush
        // returns.
        int code = 1;
        String msg = "12345";

        PushWrapper.onActionResult(this, code, msg);
    }

    @Override
    public void closePush() {
        LogD("closePush() invoked!");
    }

    @Override
    public void setAlias(String alias) {
        LogD("setAlias(" + alias + ") invoked!");
    }

    @Override
    public void delAlias(String alias) {
        LogD("delAlias(" + alias + ") invoked!");
    }

    @Override
    public void setTags(ArrayList<String> list) {
        LogD("setTags(" + list + ") invoked!");
    }

    @Override
    public void delTags(ArrayList<String> list) {
        // Unlike setTags, this calls list.toString() directly, so the list must be non-null here.
        LogD("push delTags invoked " + list.toString());
        int code = 0;
        String msg = "del tags success";
        // Code 0 with a success message is sent whatever tags were passed.
        PushWrapper.onActionResult(this, code, msg);
    }
}
