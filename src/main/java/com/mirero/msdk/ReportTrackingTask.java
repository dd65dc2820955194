/*
 * Runnable that reports one named event to two sinks. The third-party plugins get the map
 * converted to a JSONObject, and AnalysysTracker gets the original map.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportTrackingTask implements Runnable {

    final MSDK msdk;
    final String eventName;
    final Map eventMap;
    final Activity activity;

    ReportTrackingTask(MSDK msdk, String eventName, Map eventMap, Activity activity) {
        this.msdk = msdk;
        this.eventName = eventName;
        this.eventMap = eventMap;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null or empty name stops the report before either sink is called.
        if (TextUtils.isEmpty(eventName)){
            WDLogUtils.e("eventName事件名不能为空");
            return;
        }
        try {
            WDLogUtils.d("reportTrackingData: eventName= " + eventName + ", mapInfo= " + eventMap);
            JSONObject paramsSb = new JSONObject();
            // A null or empty map yields an empty JSONObject, so the plugins still receive the
            // event.
            if (eventMap != null && !eventMap.isEmpty()) {
                for (Object o : eventMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    // Keys are cast to String, so a non-String key throws ClassCastException out
                    // of run. For example, {level=5} becomes {"level":5}.
                    paramsSb.put((String) entry.getKey(), entry.getValue());
                }
            }
            WDThirdPluginsUtil.getInstance().onSubmitEvent(activity,eventName,paramsSb);
            AnalysysTracker.track(activity, eventName, eventMap);
        } catch (JSONException e) {
            e.printStackTrace();
            WDLogUtils.e("reportTrackingData map to JSONObject exception: " + e.getMessage(), e);
        }

    }

}
