/*
 * Passes on the result of the in-app pay dialog: success goes to the adapter's afterPaySDK,
 * failure to PayHelper.onPayFailed with the API pay-failure code.
 */
package com.mirero.msdk.pay2;

import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.interfaces.ICallbackListener;
import com.mirero.msdk.type.MSDKStateCode;

final class PayCallbackListener implements ICallbackListener{

  final IAdapter adapter;

  PayCallbackListener(IAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onSuccess() {
    adapter.afterPaySDK();
  }

  @Override public final void onFailed(String msg) {
    PayHelper.onPayFailed(MSDKStateCode.MSDK_API_PAY_FAILED, msg);
  }
}
