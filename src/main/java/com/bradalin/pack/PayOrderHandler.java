/*
 * Requests a payment order from the server and, on success, merges the order fields from the
 * response into the caller's parameter map before handing that map to a PayCallback. start must be
 * called first: it stores the activity, map and callback that the asynchronous response handlers
 * read later, and a second start replaces them. Every failure reports through the event Bus as a
 * PayResult failure instead of the callback. That covers network or API errors, an empty or
 * malformed response, and a missing callback.
 */
package com.bradalin.pack;

import android.app.Activity;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderHandler {
    private Activity activity;
    private PayCallback callback;
    private HashMap<String, String> params;

    public interface PayCallback {
        void onResult(HashMap<String, String> params);
    }

    public PayOrderHandler() {
    }

    public void start(Activity activity, HashMap<String, String> params, PayCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
        requestOrder(params);
    }

    private void requestOrder(HashMap<String, String> params) {
        PayOrderRequest payOrderRequest = new PayOrderRequest(params);
        DownloadManager.getInstance().send(payOrderRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                parsePayResult(response);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // An ApiException shows a confirm dialog with the server message and posts failure
                // 101 only after the user confirms. Any other error posts 102 with the exception
                // message at once.
                if (throwable instanceof ApiException) {
                    DialogUtils.showConfirmDialog(activity, ((ApiException) throwable).getMsg(), new ConfirmCancelDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Bus.getDefault().post(PayResult.failure(101, ((ApiException) throwable).getMsg()));
                        }
                    });
                } else {
                    Bus.getDefault().post(PayResult.failure(102, throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parsePayResult(BindResponse payResult) {
        String parsingStr = payResult.data;
        // "[]" is treated like an empty body, so an empty JSON array counts as missing data.
        if (parsingStr == null || parsingStr.isEmpty() || parsingStr.equals("[]")) {
            Bus.getDefault().post(PayResult.failure(101, "支付数据解析异常，请重试。"));
        } else {
            try {
                JSONObject json = new JSONObject(payResult.data);
                // Fields are written into the same map passed to start, renaming my_order_no to
                // partner_order_no and status to partner_status, and absent keys are skipped. For
                // example, {"my_order_no":"A1","status":"1"} adds partner_order_no=A1 and
                // partner_status=1 but no partner_data.
                if (json.has("my_order_no")) {
                    String myOrderNo = json.getString("my_order_no");
                    params.put("partner_order_no", myOrderNo);
                }
                if (json.has("partner_data")) {
                    String partnerData = json.getString("partner_data");
                    params.put("partner_data", partnerData);
                }
                if (json.has("status")) {
                    String status = json.getString("status");
                    params.put("partner_status", status);
                }
                if (null != callback) {
                    callback.onResult(params);
                } else {
                    Bus.getDefault().post(PayResult.failure(101, "支付数据解析异常，请重试。"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Bus.getDefault().post(PayResult.failure(101, "支付数据解析异常，请重试。"));
            }
        }
    }


}
