/*
 * Base for API request callbacks. It can show a loading dialog while a request runs, then parses
 * the response on the UI thread and hands the code, message and data to the subclass's
 * onApiRequestCallback. The two-argument constructor creates a main-looper Handler that shows the
 * dialog on message 0 and hides it on message 1. When that handler exists, onRequestCallback sends
 * 1 before anything else. On failure it either reports an error directly or, depending on saved
 * init parameters, calls the cancel hook or shows a non-cancelable network-error dialog whose
 * buttons call the ApiNetworkErrCallback hooks.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.resource.assets.LocalizedStrings;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ApiRequestCallback implements ApiNetworkErrCallback, WDRequestCallback {
    /**
     * Package-private, so the dialog code below can read it through the callback reference.
     */
    Activity activity = null;
    /**
     * Stays null with the one-argument constructor, so no loading dialog is shown or dismissed.
     */
    private Handler handler = null;

    public ApiRequestCallback(Activity activity) {

        this.activity = activity;
    }

    public ApiRequestCallback(final Activity activity, final String waitHintMsg) {

        this.activity = activity;

        // Bound to the main looper, so the dialog is touched only on the UI thread whatever thread
        // builds this object or delivers the result.
        handler = new Handler(activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0) {

                    LoadingProgressDialog.getInstance().showProgressDialog(activity, waitHintMsg);
                }
                // Dismissal is skipped when the activity is finishing.
                if (msg.what == 1) {
                    if (activity != null && !activity.isFinishing()) {
                        LoadingProgressDialog.getInstance().disProgressDialog();

                    }

                }
            }
        };

        // Even when this setting blocks the dialog, onRequestCallback still sends message 1 later.
        if (SaveLocalHelper.getInstance().isShowLoadingDialog()) {

            if (handler != null) {

                handler.sendEmptyMessage(0);
            }

        }
    }

    @Override
    public boolean onRequestCallback(final int requestType, final boolean success, final String result) {
        if (handler != null) {

            // Sent before any parsing, so dismissal is queued on success, failure and exceptions
            // alike.
            handler.sendEmptyMessage(1);
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        WDLogUtils.e("---------onRequestCallback--------------");
                        WDLogUtils.d("requestType=" + requestType + " 返回内容:\n" + result);
                        WDLogUtils.e("---------onRequestCallback--------------");
                        JSONObject object = new JSONObject(result);
                        // optInt and optString give 0 and an empty string when code or msg is
                        // absent.
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        // get throws when the body has no "data" key, and the catch below handles
                        // it. The value is tokenized again only to learn its JSON type.
                        Object json = new JSONTokener(object.get("data").toString()).nextValue();
                        JSONObject array_obj = new JSONObject();
                        // A data object is passed as it is. An array is wrapped as {"data":
                        // [...]}. Any other value, such as a string, number or JSON null, leaves
                        // an empty object.
                        if (json instanceof JSONObject) {
                            array_obj = object.optJSONObject("data");
                            WDLogUtils.d("This is a JSONObject.");
                        } else if (json instanceof JSONArray) {
                            WDLogUtils.d("This is a JSONArray.");
                            array_obj = new JSONObject();
                            array_obj.put("data", object.optJSONArray("data"));
                        }
                        if (object.length() != 0) {
                            WDLogUtils.d("----code=" + code + "---msg=" + msg);
                            // The server's own code and message go to the subclass instead of a
                            // local state code.
                            onApiRequestCallback(code, msg, array_obj);
                        } else {
                            String errmsg = LocalizedStrings.getLocalizedString("m_msg_request_api_failed");
                            onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, errmsg, null);
                        }
                    } else {
                        String errmsg = "API请求错误 [  requestType=" + requestType + ", result=" + result + "]";
                        WDLogUtils.e("发送API请求数据失败, 网络连接出错!" + errmsg);
                        // Request types 10003 and 10005 report the error at once, with no tip and
                        // no reconnect handling.
                        switch (requestType) {
                            case 10003:
                                onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, errmsg, null);
                                break;
                            case 10005:
                                onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, errmsg, null);
                                break;
                            default:
                                //  显示提示信息
                                if (SaveLocalHelper.getInstance().isShowErrTip() && activity != null) {

                                    WDUtil.showTip(activity, LocalizedStrings.getLocalizedString("m_msg_request_net_failed"));
                                }

                                //  处理网络异常后, 用户是否继续重连
                                ApiRequestCallback callback = ApiRequestCallback.this;
                                // The saved init parameters choose the reaction. 0 calls the
                                // cancel hook at once, 1 shows the dialog with OK and Cancel, and
                                // 2 shows it with OK only. Any other value reports nothing to the
                                // subclass.
                                MInitParams initConfig = SaveLocalHelper.getInstance().getUsInitParams();
                                if (initConfig.networkErrorReconnectType == 0) {

                                    callback.onNetworkErrCancelCallback();
                                } else if (initConfig.networkErrorReconnectType == 1) {

                                    String cancel = LocalizedStrings.getLocalizedString("m_msg_cancel");
                                    // Cancel is added here rather than in buildNetworkErrorDialog,
                                    // so mode 2 gets a dialog that can only be confirmed.
                                    // setCancelable(false) also blocks back presses and outside
                                    // taps.
                                    callback.buildNetworkErrorDialog(callback.activity, callback)
                                            .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    onNetworkErrCancelCallback();
                                                }
                                            })
                                            .show();
                                } else if (initConfig.networkErrorReconnectType == 2) {

                                    callback.buildNetworkErrorDialog(callback.activity, callback).show();
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON, becomes MSDK_API_REQUEST_ERROR with
                    // the exception's message and null data.
                    WDLogUtils.e("onRequestCallback Exception:" + e.getMessage(), e);
                    onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, e.getMessage(), null);
                }
            }
        });

        // Returns false at once, and the result arrives later through onApiRequestCallback.
        return false;
    }

    /**
     * Returns a builder that has not been shown, so callers can add buttons before show(). OK
     * calls onNetworkErrOkCallback, which the subclasses shown here leave to their own subclasses.
     */
    final AlertDialog.Builder buildNetworkErrorDialog(final Activity activity, final ApiNetworkErrCallback callback) {

        String neterrtitle = LocalizedStrings.getLocalizedString("m_msg_net_connect_failed");
        String neterrmsg = LocalizedStrings.getLocalizedString("m_msg_check_net");
        String neterrok = LocalizedStrings.getLocalizedString("m_msg_agree");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(neterrtitle)
                .setMessage(neterrmsg)
                .setPositiveButton(neterrok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callback.onNetworkErrOkCallback();
                    }
                }).setCancelable(false);

        return builder;
    }

    /**
     * Receives the result on the UI thread. data is null for errors and an empty object when the
     * response's data is neither an object nor an array.
     */
    public abstract void onApiRequestCallback(int stateCode, String message, JSONObject data);

}
