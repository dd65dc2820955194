/*
 * Collects a name and an identity card number and submits them for verification. createContentView
 * inflates the layout, posts a "show_realname" event and sets GameSdk.currentView to
 * "realNameView". setupListeners shows the close area and enables back-key cancel only when
 * cancelable is true. Commit checks both fields and the card format, then sends a RealNameRequest
 * through DownloadManager. On success the token goes to UserSession, the dialog closes and
 * RealNameCallback.onResult receives the isEnterGame flag. On failure a message is shown and the
 * dialog stays open.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bradalin.gamesdk.framework.view.EditText.ClearEditText;
import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 实名提示
 *
 */
public class RealNameDialog extends BaseDialog<RealNameDialog> implements View.OnClickListener{

    private boolean cancelable = false;
    private RealNameCallback callback;
    private RelativeLayout closeLayout;
    private Button commitButton;
    private ClearEditText nameEdit;
    private String name;
    private String idCard;
    private ClearEditText idCardEdit;

    private RealNameDialog(Activity activity, boolean cancelable, RealNameCallback callback) {
        super(activity, false);
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_realname_dialog", context), null);
        closeLayout = view.findViewById(ResourceUtil.getId("close_rl", context));
        commitButton = view.findViewById(ResourceUtil.getId("commit_btn", context));
        nameEdit = view.findViewById(ResourceUtil.getId("name_et", context));
        idCardEdit = view.findViewById(ResourceUtil.getId("id_card_et", context));
        Bus.getDefault().post(SdkEvent.create("show_realname", new HashMap<String, Object>()));
        GameSdk.currentView = "realNameView";
        return view;
    }

    @Override
    public void setupListeners() {
        setCanceledOnTouchOutside(false);
        // With cancelable false the close area is hidden and the back key does not cancel, so the
        // user has no way to close the dialog from here.
        if (cancelable){
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
        }
        closeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Fires on a back-key cancel. The close area calls onCancel itself instead, because a
        // plain dismiss does not run a cancel listener.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeLayout.getId()) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v.getId() == commitButton.getId()) {
            // Trimmed first, so input made only of spaces counts as empty. The checks run in
            // order: name present, number present, number format. The first failure shows its
            // message and returns without sending a request.
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                DialogUtils.showMessage(context, "请输入姓名！");
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                DialogUtils.showMessage(context, "请输入身份证号码！");
                return;
            }
            if (!IdCardValidator.isValid(idCard)) {
                DialogUtils.showMessage(context, "身份证号码格式错误，请检查后重新输入！");
                return;
            }
            // "start_realname" is posted before the request is sent, so it appears whether or not
            // verification later succeeds.
            Bus.getDefault().post(SdkEvent.create("start_realname", new HashMap<String, Object>()));
            requestRealName(name, idCard);
        }
    }

    public interface RealNameCallback {
        void onResult(boolean isEnterGame, String errMsg);
        void onCancel();
    }

    public static void show6(Activity activity, boolean cancelable, RealNameCallback callback) {
        // show and showDialog both come here; the dialog is built with DialogStyle and
        // DialogCloseCallback and shown at once.
        new RealNameDialog(activity, cancelable, callback).setStyle(new DialogStyle()).setCloseCallback(new DialogCloseCallback()).setCancelableEnabled(true).show();
    }

    public static void show(Activity activity, boolean cancelable, RealNameCallback callback) {
        show6(activity, cancelable, callback);
    }

    public static void showDialog(Activity activity, boolean cancelable, RealNameCallback callback) {
        show6(activity, cancelable, callback);
    }

    private void requestRealName(String name, String idCard) {
        RealNameRequest request = new RealNameRequest(name, idCard);
        DownloadManager.getInstance().send(request, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BindResponse resultEntity) {
                try {
                    Bus.getDefault().post(SdkEvent.create("realname_success", new HashMap<String, Object>()));
                    // resultEntity.data is parsed as JSON, where access_token and isEnterGame are
                    // required and errMsg is optional, staying null when absent. A missing
                    // required key throws JSONException, which is only logged. The dialog then
                    // stays open and no callback runs, although "realname_success" was already
                    // posted.
                    JSONObject result = new JSONObject(resultEntity.data);
                    String access_token = result.getString("access_token");
                    UserSession.setAccessToken(access_token);
                    UserSession.setPaidFlag(true);
                    boolean isEnterGame = result.getBoolean("isEnterGame");
                    String errMsg = null;
                    if (result.has("errMsg")) {
                        errMsg = result.getString("errMsg");
                    }
                    // Dismissing before the callback means onResult runs with the dialog already
                    // closed, and the dismiss does not trigger onCancel.
                    dismiss();
                    if (callback != null) {
                        callback.onResult(isEnterGame, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String errorMsg;
                // An ApiException supplies its own message, while any other throwable gets a fixed
                // network-error text. The same text goes into the "realname_failed" event under
                // the key "classfield", and the dialog stays open for another try.
                if (ex instanceof ApiException) {
                    ApiException apiException = (ApiException) ex;
                    errorMsg = apiException.getMsg();
                    DialogUtils.showMessage(context, errorMsg);
                } else {
                    errorMsg = "网络异常，请重试！";
                    DialogUtils.showMessage(context, "网络异常，请重试！");
                }
                Map<String, Object> data = new HashMap<>();
                data.put("classfield", errorMsg);
                Bus.getDefault().post(SdkEvent.create("realname_failed", data));
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

            }
        });
    }
}
