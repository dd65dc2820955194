/*
 * Starts a payment after checking parameters and dropping repeat calls. It then sends the payment
 * one of three ways: the channel's own custom logic, the adapter's pay directly on WD platforms,
 * or an order request to the server whose reply is handled by PayRequestCallback. Parameters and
 * role info are saved to SaveLocalHelper first. Failures go to the game's MSDKListener through
 * onPayFailed. payDialog is the one pay dialog shared with PayRequestCallback.
 */
package com.mirero.msdk.pay2;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.pay.PayDialog;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

public final class PayHelper {
  /**
   * The current pay dialog, shared with PayRequestCallback, which dismisses and replaces it so
   * that at most one is tracked.
   */
  static PayDialog payDialog;
  /**
   * 用于防止频繁调用支付接口造成的重复订单
   */
  private static long lastPayTime = 0;

  public static void pay(Activity activity, MPayParams mPayParams, GameRoleInfo gameRoleInfo) {
    String checkresult = mPayParams.checkParam();
    if (!TextUtils.isEmpty(checkresult)) {
      onPayFailed(MSDKStateCode.MSDK_SDK_PAY_FAILED, checkresult);
      return;
    }
    // A call within 1200 ms of the last accepted one is dropped with no failure callback. For
    // example, an accepted call at t=1000 and another at t=2100 differ by 1100, so the second is
    // dropped. lastPayTime is set only after this check passes.
    if (System.currentTimeMillis() - lastPayTime < 1200) {
      WDLogUtils.d("频繁调用支付接口 请稍候重试");
      return;
    }
    lastPayTime = System.currentTimeMillis();
    // Saved before the branch, so the parameters are stored whichever path runs.
    SaveLocalHelper.getInstance().setCsFsPayParams(mPayParams);
    SaveLocalHelper.getInstance().setCsGameRoleInfo(gameRoleInfo);
    if (SaveLocalHelper.getInstance().isInvadeFsPay()) {
      WDLogUtils.i("当前渠道工程介入聚合支付 后续支付由渠道工程侧发起！！！");
      AdapterFactory.getAdapter().customFsPayLogic(activity);
    } else {
      doPay(activity, mPayParams, gameRoleInfo);
    }
  }

  public static void doPay(final Activity activity, final MPayParams mPayParams, final GameRoleInfo gameRoleInfo) {
    // 玩到SDK类型的平台，直接调玩到的SDK支付接口
    if (WDUtil.isWDPlatform()) {
      final IAdapter ua = AdapterFactory.getAdapter();

      // The order carries the game's own order number here, while the server path uses the
      // server's my_order_no.
      if (ua != null) {
        // 直接调支付
        MOrderInfo orderinfo = new MOrderInfo(mPayParams.getAmt(), mPayParams.getGoodsName(),
            mPayParams.getGoodsDesc(), mPayParams.getGoodsId(), mPayParams.getGoodsCount(), mPayParams.getGameOrderNo(),
            "", mPayParams.getGameExt(), 0, mPayParams.getExchangeGoldRate(), "", mPayParams.getPayType(),
            mPayParams.getGame_sign());
        // 存储订单信息到本地
        SaveLocalHelper.getInstance().setUsOrderInfo(orderinfo);
        WDThirdPluginsUtil.getInstance().onPayRequest(activity, orderinfo);
        // These setters overwrite the caller's GameRoleInfo with the role fields from the pay
        // parameters. An empty level becomes 0, and a non-numeric one makes parseInt throw.
        gameRoleInfo.setRole_id(mPayParams.getRole_id());
        gameRoleInfo.setRole_name(mPayParams.getRole_name());
        gameRoleInfo.setRole_level(
            TextUtils.isEmpty(mPayParams.getRole_level()) ? 0 : Integer.parseInt(mPayParams.getRole_level()));
        gameRoleInfo.setServer_id(mPayParams.getServer_id());
        gameRoleInfo.setServer_name(mPayParams.getServer_name());
        // The channel pay extras saved in SaveLocalHelper are turned into the JSONObject the
        // adapter's pay expects.
        ua.pay(activity, orderinfo, gameRoleInfo, WDUtil.getJsonObjectMap(SaveLocalHelper.getInstance().getUsPayExts()));
      } else {
        onPayFailed(MSDKStateCode.MSDK_SDK_PAY_FAILED,
            ResourceHelper.LocalizedStrings.getLocalizedString("m_msg_payment_failed"));
      }
    } else {// 玩到第三方SDK的支付统一调用my的接口进行支付--------------
      final Map<String, Object> params = new HashMap<String, Object>();
      // The amount is sent in cents, rounded, e.g. 6.0 gives 600 and 0.29 gives 29.
      params.put("price", (int) Math.round(mPayParams.getAmt() * 100));
      params.put("item_id", mPayParams.getGoodsId());
      params.put("item_name", mPayParams.getGoodsName());
      params.put("item_count", mPayParams.getGoodsCount());
      if (!TextUtils.isEmpty(mPayParams.getRole_id())) {
        params.put("role_id", mPayParams.getRole_id());
      }
      // The level is first turned into a string, and the key is left out when that string is empty
      // or "0"; vip_level below follows the same rule.
      if (!TextUtils.isEmpty("" + mPayParams.getRole_level()) && !"0".equals("" + mPayParams.getRole_level())) {
        params.put("role_level", "" + mPayParams.getRole_level());
      }
      if (!TextUtils.isEmpty("" + gameRoleInfo.getRole_vip()) && !"0".equals("" + gameRoleInfo.getRole_vip())) {
        params.put("vip_level", "" + gameRoleInfo.getRole_vip());
      }
      if (!TextUtils.isEmpty(mPayParams.getServer_id())) {
        params.put("zone_id", mPayParams.getServer_id());
      }
      AnalysysTracker.track(activity, "start_pay", params);
      // The server's reply goes to PayRequestCallback, which builds the order and calls the
      // channel or shows the pay dialog.
      ActionDispatcher.getInstance()
          .pay(activity, mPayParams, gameRoleInfo, new PayRequestCallback(mPayParams, gameRoleInfo, activity));
    }
  }

  static void onPayFailed(int errCode, String errMsg) {
    try {
      MSDKListener mSDKListener = SaveLocalHelper.getInstance().getUsListener();
      if (mSDKListener != null) {
        // The error type is always MSDK_API_ERROR whatever errCode is passed. An exception thrown
        // by the listener is caught and logged, so it does not reach the caller.
        mSDKListener.onPayFailed(MErrorType.MSDK_API_ERROR, errCode, errMsg);
      } else {
        WDLogUtils.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
      }
    } catch (Exception e) {
      WDLogUtils.e(e.getMessage(), e);
    }
  }
}
