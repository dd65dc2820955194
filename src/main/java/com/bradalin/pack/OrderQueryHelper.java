package com.bradalin.pack;

import android.app.Activity;
import android.util.Base64;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Queries an order's status with the caller's parameters and shows the decoded status text in a
 * dialog; every failure is posted on the bus as a pay failure with code 104.
 */
public class OrderQueryHelper {
    private Activity activity;
    private HashMap<String, String> params;
    private String orderNo;
    private PayDialog progressDialog;
    private String statusMessage;

    private void queryOrder() {
        DownloadManager.getInstance().send(new OrderQueryRequest(this.params), new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onError(Throwable th, boolean z) {
                // All API error codes end the same way: the server message is toasted and posted
                // with code 104, so the code checks below do not change the outcome.
                if (th instanceof ApiException) {
                    final ApiException apiException = (ApiException) th;
                    if (apiException.getCode() == 6006) {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6022) {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6003) {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6004) {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else if (apiException.getCode() == 6005) {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    } else {
                        ToastUtil.show(OrderQueryHelper.this.activity, apiException.getMsg());
                        Bus.getDefault().post(PayEvent.failure(104, apiException.getMsg()));
                    }
                } else if (th instanceof UnknownHostException) {
                    ToastUtil.show(OrderQueryHelper.this.activity, "网络失败，请重试哟。");
                    Bus.getDefault().post(PayEvent.failure(104, "my game order fail, http error."));
                } else {
                    ToastUtil.show(OrderQueryHelper.this.activity, th.getMessage());
                    Bus.getDefault().post(PayEvent.failure(104, th.getMessage()));
                }
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                try {
                    // Any missing key, bad JSON or decode failure falls to the catch and is
                    // reported as a parse failure with code 104.
                    JSONObject jSONObject = new JSONObject(bindResponse.data);
                    OrderQueryHelper.this.orderNo = jSONObject.getString("my_order_no");
                    // the status text arrives Base64-encoded
                    OrderQueryHelper.this.statusMessage = new String(Base64.decode(jSONObject.getString("status").getBytes(), 0));
                    OrderQueryHelper.this.showCurrentStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    Bus.getDefault().post(PayEvent.failure(104, "my game order fail, parse data exception."));
                }
            }

            @Override
            public void onFinished() {
                LoadingHelper.get(OrderQueryHelper.this.activity).dismiss();
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {
            }
        });
    }

    public void release() {
    }

    private void showCurrentStatus() {
        showDialog(this.statusMessage);
    }

    /**
     * Only one status dialog exists at a time: a showing dialog is dismissed before the new one
     * replaces the field.
     */
    private void showDialog(String str) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        this.progressDialog = new PayDialog(this.activity, str);
        this.progressDialog.withConfig(new DialogConfig()).withCallback(new DialogCallback()).dimEnabled(true).show();
    }

    /**
     * The activity and params must be set before queryOrder runs, because the callbacks read both.
     */
    public void start(Activity activity2, HashMap<String, String> hashMap) {
        this.activity = activity2;
        this.params = hashMap;
        LoadingHelper.get(activity2).show();
        queryOrder();
    }
}
