package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.util.WDMD5;
import com.peltetra.Util.PTLog;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

/**
 * The pay plugin over MSDK: an RSDK pay becomes MSDK.pay with a new game order number, and MSDK's
 * pay result (WandaWrapper's listener) comes back through payResult as IAP code 0 or 1.
 */
public class IAPOnlineWanda implements InterfaceIAP {

    private static final String LOG_TAG = "IAPOnlineWanda";
    private final Context mContext;
    private String mOrderId = "";

    public IAPOnlineWanda(Context context) {
        // MSDK is started once, by the first Wanda plugin. Its init failure arrives here as IAP
        // code 6.
        mContext = context;
        // MSDK is started once, by whichever Wanda plugin comes first; pay is ready when it is.
        WandaWrapper.getInstance().initSDK(context, LOG_TAG, Wrapper.getDeveloperInfo(), this, new ILoginCallback() {
            @Override
            public void onFailed(int code, String msg) {
                payResult(6, msg);
            }

            @Override
            public void onSuccessed(int code, String msg) {
            }
        });
        // Posted rather than called, so RSDKIAP hears init success (5) only after plugin loading
        // has finished.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                payResult(5, "init success");
            }
        });
    }

    /** MSDK's answer to the pay in progress: 0 paid, 1 failed. */
    public static void payResult(int code, String msg) {
        RSDKIAP.getInstance().onActionResult(code, msg);
    }

    @Override
    public void payForProduct(Hashtable<String, String> info) {
        // "R", then the current milliseconds, then a random number from 1000 to 9999, e.g. R + 13
        // digits + 4821. Two orders in the same millisecond collide with a 1 in 9000 chance.
        mOrderId = "R" + System.currentTimeMillis() + (int) (Math.random() * 9000 + 1000);
        // The last order number is kept where PlatformUtil's pay analytics look for it.
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("RSDKOrderId", mOrderId).apply();
        MPayParams params = new MPayParams();
        try {
            // A price or count that does not parse fails the pay with code 1, before MSDK is
            // called.
            params.setAmt(Double.valueOf(info.get("Product_Price")));
            params.setGoodsCount(Integer.parseInt(info.get("Product_Count")));
        } catch (NumberFormatException e) {
            payResult(1, "unreadable price or count: " + e.getMessage());
            return;
        }
        params.setGoodsName(info.get("Product_Name"));
        // The product name also serves as the description.
        params.setGoodsDesc(info.get("Product_Name"));
        params.setGoodsId(info.get("Product_Id"));
        params.setGameOrderNo(mOrderId);
        // MSDK requires the game's order signature: order number, price, product and RSDK user.
        params.setGame_sign(WDMD5.stringToMD5(mOrderId + info.get("Product_Price") + info.get("Product_Id")
                + info.get("Pid")));
        params.setGameExt(info.get("EXT"));
        params.setRole_id(info.get("Role_Id"));
        params.setRole_name(info.get("Role_Name"));
        params.setRole_level(info.get("Role_Level"));
        params.setServer_id(info.get("Server_Id"));
        params.setServer_name(info.get("ServerName"));
        PTLog.tag(LOG_TAG).d("pay order " + mOrderId + " " + info);
        // The Context from loadPlugins is cast here, so the plugin must be built with an Activity.
        MSDK.getInstance().pay((Activity) mContext, params);
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public String getPluginId() {
        return PluginWrapper.getSuportPluginId(LOG_TAG);
    }

    @Override
    public String getPluginVersion() {
        return WandaWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        return WandaWrapper.getInstance().getSDKVersion();
    }

    @Override
    public void setDebugMode(boolean debug) {
    }
}
