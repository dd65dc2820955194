/*
 * Handles the server's reply to an order request made by PayHelper.doPay. A non-200 result shows a
 * tip and reports failure. On success, the order is built with the server's my_order_no, saved
 * locally, and the role info is filled in from the pay parameters. The reply then chooses the
 * path: a "status" field is Base64-decoded into HTML for a PayDialog, and otherwise the adapter's
 * pay gets the "partner_data" object.
 */
package com.mirero.msdk.pay2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.pay.BaseDialog;
import com.mirero.msdk.pay.PayDialog;
import com.mirero.msdk.pay.ScaleFadeOutAnimation;
import com.mirero.msdk.pay.SlideFadeInAnimation;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

final class PayRequestCallback implements IMRequestCallback {

  final MPayParams payParams;
  final GameRoleInfo roleInfo;
  final Activity activity;

  PayRequestCallback(MPayParams payParams, GameRoleInfo roleInfo, Activity activity) {
    this.payParams = payParams;
    this.roleInfo = roleInfo;
    this.activity = activity;
  }

  @Override public final void onMSDKRequestCallback(int result, String msg, JSONObject json) {

    try {
      // Only 200 counts as success; msg is shown to the player and also passed on as the failure
      // message.
      if (result != 200) {
        WDUtil.showTip(activity, msg);
        PayHelper.onPayFailed(MSDKStateCode.MSDK_API_PAY_FAILED, msg);
        return;
      }

      final IAdapter ua = AdapterFactory.getAdapter();

      if (ua != null) {
        String myOrderNo = json.optString("my_order_no");
        // 直接调支付
        MOrderInfo orderinfo = new MOrderInfo(payParams.getAmt(), payParams.getGoodsName(), payParams.getGoodsDesc(),
            payParams.getGoodsId(), payParams.getGoodsCount(), myOrderNo, "", payParams.getGameExt(), 0,
            payParams.getExchangeGoldRate(), "", payParams.getPayType(), payParams.getGame_sign());
        WDLogUtils.i(orderinfo.toString());
        WDLogUtils.i(roleInfo.toString());
        // 存储订单信息到本地
        SaveLocalHelper.getInstance().setUsOrderInfo(orderinfo);
        WDThirdPluginsUtil.getInstance().onPayRequest(activity, orderinfo);
        roleInfo.setRole_id(payParams.getRole_id());
        roleInfo.setRole_name(payParams.getRole_name());
        roleInfo.setRole_level(
            TextUtils.isEmpty(payParams.getRole_level()) ? 0 : Integer.parseInt(payParams.getRole_level()));
        roleInfo.setServer_id(payParams.getServer_id());
        roleInfo.setServer_name(payParams.getServer_name());

        if (json.has("status")) {

          // The field is decoded with Base64 flag 0 (DEFAULT), using the platform default charset
          // both ways, and the result is used as the dialog's HTML.
          byte[] dialog = json.getString("status").getBytes();
          byte[] desDialog = Base64.decode(dialog, 0);
          String dialogHtml = new String(desDialog);
          // A dialog still showing from an earlier order is dismissed before the new one replaces
          // it in the shared field.
          if (PayHelper.payDialog != null && PayHelper.payDialog.isShowing()) {
            PayHelper.payDialog.dismiss();
          }
          PayHelper.payDialog = null;
          PayHelper.payDialog = new PayDialog(activity, dialogHtml, new PayCallbackListener(ua));
          BaseDialog shownDialog = PayHelper.payDialog.setEnterAnimation(new SlideFadeInAnimation())
              .setExitAnimation(new ScaleFadeOutAnimation());
          shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          shownDialog.show();
        } else {
          // getJSONObject throws JSONException when "partner_data" is missing. The catch below
          // rethrows it to the caller instead of reporting a pay failure.
          ua.pay(activity, orderinfo, roleInfo, json.getJSONObject("partner_data"));
        }
      } else {
        PayHelper.onPayFailed(MSDKStateCode.MSDK_SDK_PAY_FAILED,
            ResourceHelper.LocalizedStrings.getLocalizedString("m_msg_payment_failed"));
      }
    } catch (Throwable t) {
      // Any Throwable leaves unchanged, checked JSONException included. The throw keyword only
      // satisfies the compiler, since the helper never returns.
      throw rethrowUnchecked(t);
    }
  }

  // Rethrows any throwable, checked ones included, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
