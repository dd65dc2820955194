/*
 * Request callback that shows the message as a long toast on the activity and writes the code,
 * message and JSON payload to the debug log.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mirero.msdk.interfaces.IMRequestCallback;

import org.json.JSONObject;

final class RequestToastCallback implements IMRequestCallback {

    final MSDK msdk;
    final Activity activity;

    RequestToastCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void onMSDKRequestCallback(int i, String s, JSONObject jsonObject) {
        // String.valueOf turns a null message into the text null instead of failing.
        Toast.makeText(activity, String.valueOf(s), Toast.LENGTH_LONG).show();
        Log.d("zxing123", i + s + jsonObject.toString());

    }

}
