/*
 * Builds the parameters of a getChannelUid request, and onNetworkErrOkCallback re-issues it
 * through the dispatcher's requestToken with the stored activity, uid and callback. The activity
 * and callback given to the superclass serve the request itself, while the fields keep separate
 * copies for the retry.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class ChannelUidCallback extends ApiMRequestCallback {
    ActionDispatcher dispatcher;
    Activity activity;
    String uid;
    IMRequestCallback callback;

    ChannelUidCallback(ActionDispatcher dispatcher, Activity activity, String waitHintMsg, IMRequestCallback callback, Activity retryActivity, String uid, IMRequestCallback retryCallback) {
        super(activity, waitHintMsg, callback);

        this.dispatcher = dispatcher;
        // Holds retryActivity, not the activity passed to super.
        this.activity = retryActivity;
        this.uid = uid;
        this.callback = retryCallback;
    }

    @Override
    public void onNetworkErrOkCallback() {
        dispatcher.requestToken(activity, uid, callback);
    }

    @Override
    public void handleDataMap(MInitParams mInitParams, HashMap localParams) {
        localParams.put("method", "getChannelUid");
        // The token is read from SaveLocalHelper each time the map is built, so a retry sends
        // whatever token is stored at that moment.
        localParams.put("token", SaveLocalHelper.getInstance().getMToken());
        localParams.put("uid", uid);
    }
}
