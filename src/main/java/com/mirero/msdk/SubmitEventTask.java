/*
 * Runnable that parses a JSON parameter string and submits it, together with the event name, to
 * the third-party plugins.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitEventTask implements Runnable {

    final MSDK msdk;
    final String eventName;
    final String paramsJson;
    final Activity activity;

    SubmitEventTask(MSDK msdk, String eventName, String paramsJson, Activity activity) {
        this.msdk = msdk;
        this.eventName = eventName;
        this.paramsJson = paramsJson;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null or empty name is logged and dropped before any parsing happens.
        if (TextUtils.isEmpty(eventName)){
            WDLogUtils.e("事件名不能为空");
            return;
        }
        JSONObject paramsSb;
        try {
            // Malformed text such as a=1 throws JSONException before the plugin call, so the event
            // is dropped with only a printed stack trace.
            paramsSb = new JSONObject(paramsJson);
            WDThirdPluginsUtil.getInstance().onSubmitEvent(activity,eventName,paramsSb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
