/*
 * start stores the activity and order parameters, shows a loading indicator and sends a
 * CreateOrderRequest through DownloadManager. The request callback does the rest: onSuccess parses
 * the response and opens the pay dialog, onError turns a failure into a toast plus a bus event,
 * and onFinished hides the loading indicator. The activity, the parsed order number and order
 * info, and the current dialog are kept in fields so the callback and the dialog methods share
 * them.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.util.Base64;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates the SDK's order with the caller's parameters and shows the decoded order info in the
 * cashier PayDialog; every failure is posted on the bus as a pay failure with code 104.
 */
public class CreateOrderHelper {
    private Activity activity;
    private HashMap<String, String> params;
    private String orderNo;
    private PayDialog payDialog;
    private String orderInfo;

    /**
     * Sends the request built from params; everything after that, including the pay dialog, is
     * driven from the callback methods.
     */
    private void createOrder() {
        DownloadManager.getInstance().send(new CreateOrderRequest(this.params), new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // Each server code listed here, and any other code, takes the same path: the
                // exception's message is shown as a toast and posted with failure code 104.
                if (error instanceof ApiException) {
                    final ApiException apiException = (ApiException) error;
                    if (apiException.getCode() == 6006) {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6022) {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6003) {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6004) {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6005) {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else {
                        ToastUtil.show(CreateOrderHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    }
                } else if (error instanceof UnknownHostException) {
                    ToastUtil.show(CreateOrderHelper.this.activity, "网络失败，请重试哟。");
                    Bus.getDefault().post(PayEvent.failure(104, "my game order fail, http error."));
                } else {
                    ToastUtil.show(CreateOrderHelper.this.activity, error.getMessage());
                    Bus.getDefault().post(PayEvent.failure(104, error.getMessage()));
                }
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                try {
                    // Both keys must be present: non-JSON data, a missing key or bad Base64
                    // throws, and the catch posts a parse failure instead of opening the dialog.
                    JSONObject jSONObject = new JSONObject(bindResponse.data);
                    CreateOrderHelper.this.orderNo = jSONObject.getString("my_order_no");
                    // the order info arrives Base64-encoded
                    CreateOrderHelper.this.orderInfo = new String(Base64.decode(jSONObject.getString("status").getBytes(), 0));
                    CreateOrderHelper.this.showPayDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Bus.getDefault().post(PayEvent.failure(104, "my game order fail, parse data exception."));
                }
            }

            @Override
            public void onFinished() {
                // Closes the loading indicator that start opened.
                LoadingHelper.get(CreateOrderHelper.this.activity).dismiss();
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {
            }
        });
    }

    public void release() {
    }

    private void showPayDialog() {
        // Reads the field set in onSuccess, so it must run after that assignment.
        showPayDialog(this.orderInfo);
    }

    /**
     * Only one pay dialog exists at a time: a showing dialog is dismissed before the new one
     * replaces the field.
     */
    private void showPayDialog(String orderInfo) {
        if (this.payDialog != null && this.payDialog.isShowing()) {
            this.payDialog.dismiss();
        }
        this.payDialog = null;
        this.payDialog = new PayDialog(this.activity, orderInfo);
        // Builds and shows the new dialog with a new DialogConfig and DialogCallback and a dimmed
        // background.
        this.payDialog.withConfig(new DialogConfig()).withCallback(new DialogCallback()).dimEnabled(true).show();
    }

    /**
     * The activity and params must be set before createOrder runs, because the callbacks read both.
     */
    public void start(Activity activity, HashMap<String, String> params) {
        this.activity = activity;
        this.params = params;
        // The loader is shown before the request is sent and stays until the callback's onFinished
        // dismisses it.
        LoadingHelper.get(activity).show();
        createOrder();
    }
}
