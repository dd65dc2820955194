/*
 * Sends the partner login details of an MLoginAccount as one JSON string, and
 * onNetworkErrOkCallback retries by calling the dispatcher's loginAccount again with the stored
 * activity, account and callback. The superclass receives the activity, wait hint and callback for
 * the request, while the retry arguments are kept separately in the fields.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

final class PartnerLoginCallback extends ApiMRequestCallback {
    ActionDispatcher dispatcher;
    Activity activity;
    MLoginAccount account;
    IMRequestCallback callback;

    PartnerLoginCallback(ActionDispatcher dispatcher, Activity activity, String waitHintMsg, IMRequestCallback callback, Activity retryActivity, MLoginAccount mLoginAccount, IMRequestCallback retryCallback) {
        super(activity, waitHintMsg, callback);

        this.dispatcher = dispatcher;
        this.activity = retryActivity;
        this.account = mLoginAccount;
        this.callback = retryCallback;
    }

    @Override
    public void onNetworkErrOkCallback() {
        dispatcher.loginAccount(activity, account, callback);
    }

    @Override
    public void handleDataMap(MInitParams mInitParams, HashMap localParams) {
        // accountDetail is serialized by WDUtil into the single partner_login_data value.
        localParams.put("partner_login_data", WDUtil.getJsonStr4Map(account.accountDetail));
    }
}
