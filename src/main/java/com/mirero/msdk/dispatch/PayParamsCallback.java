/*
 * Builds the parameters of a payment request from MPayParams, the stored access token and the
 * merged channel pay extras. onNetworkErrOkCallback retries through the dispatcher's pay with the
 * same stored arguments. handleDataMap reads the token and extras from SaveLocalHelper when it
 * runs, and asks the current adapter from AdapterFactory for its own pay params. The gameRoleInfo
 * field is only passed on to the retry.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

final class PayParamsCallback extends ApiMRequestCallback {
    ActionDispatcher dispatcher;
    Activity activity;
    MPayParams payParams;
    GameRoleInfo gameRoleInfo;
    IMRequestCallback callback;

    PayParamsCallback(ActionDispatcher dispatcher, Activity activity, String waitHintMsg,
                      IMRequestCallback callback, Activity retryActivity, MPayParams payParams, GameRoleInfo gameRoleInfo,
                      IMRequestCallback retryCallback) {
        super(activity, waitHintMsg, callback);

        this.dispatcher = dispatcher;
        this.activity = retryActivity;
        this.payParams = payParams;
        this.gameRoleInfo = gameRoleInfo;
        this.callback = retryCallback;
    }

    @Override
    public void onNetworkErrOkCallback() {
        dispatcher.pay(activity, payParams, gameRoleInfo, callback);
    }

    @Override
    public void handleDataMap(MInitParams mInitParams, HashMap localParams) {
        localParams.put("access_token",
                SaveLocalHelper.getInstance().getAccessToken());
        localParams.put("amt", payParams.getAmt());
        localParams.put("game_order_no", payParams.getGameOrderNo());
        localParams.put("goods_id", payParams.getGoodsId());
        localParams.put("goods_name", payParams.getGoodsName());
        localParams.put("goods_desc", payParams.getGoodsDesc());
        localParams.put("role_id", payParams.getRole_id());
        localParams.put("role_name", payParams.getRole_name());
        localParams.put("role_level", payParams.getRole_level());
        localParams.put("server_id", payParams.getServer_id());
        localParams.put("server_name", payParams.getServer_name());
        // The SDK version sent is a fixed string and is not read from any configuration.
        localParams.put("sdk_ver", "1.1.3");
        localParams.put("game_ext", payParams.getGameExt());
        Map usdParams = SaveLocalHelper.getInstance().getUsPayExts();
        String result;
        // merge the channel adapter's pay params into the stored extras
        if (AdapterFactory.getAdapter() != null && AdapterFactory.getAdapter().getChannelPayParams(activity) != null) {
            Map tmp = AdapterFactory.getAdapter().getChannelPayParams(activity);
            if (usdParams != null) {
                // putAll writes into the map returned by getUsPayExts, and channel values replace
                // stored values with the same key: stored {a:1, b:2} plus channel {b:3} gives
                // {a:1, b:3}.
                usdParams.putAll(tmp);
            } else {
                // When there are no stored extras, the adapter's map is used on its own.
                usdParams = tmp;
            }
        }
        // The merged extras go out as one JSON string. When there is no adapter, or it returns
        // null, the stored extras are sent alone.
        result = WDUtil.getJsonStr4Map(usdParams);
        localParams.put("partner_pay_data", result);
        localParams.put("game_sign", payParams.getGame_sign());
    }
}
