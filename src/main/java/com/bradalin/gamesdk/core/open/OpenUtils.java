/*
 * Logs a platform-wide user id into the server and publishes the result. Each loginToPartner
 * overload reaches one of two loginToServer variants, which send a LoginRequest; success goes to
 * dealReqSuccess, while an error shows a dialog and goes to dealReqFail. dealReqSuccess parses the
 * response into a UserAccount, stores it in UserSession and passes it to dealNotice, which may
 * show a notice dialog before dealCallback posts success on the Bus. The switch-account flag picks
 * OSwitchEv over OLoginEv for every posted event, and an optional PartnerLoginCallBack also
 * receives a string. queryOrderStatus separately fetches an order's status as JSON.
 */
package com.bradalin.gamesdk.core.open;

import android.text.TextUtils;

import com.bradalin.gamesdk.core.open.event.OLoginEv;
import com.bradalin.gamesdk.core.open.event.OSwitchEv;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.pack.BindResponse;
import com.bradalin.pack.Base64Helper;
import com.bradalin.pack.Downloader;
import com.bradalin.pack.ApiException;
import com.bradalin.pack.AppContextHolder;
import com.bradalin.pack.DialogUtils;
import com.bradalin.pack.DownloadManager;
import com.bradalin.pack.LoginRequest;
import com.bradalin.pack.NoticeDialog;
import com.bradalin.pack.OrderStatusRequest;
import com.bradalin.pack.UserSession;
import com.bradalin.pack.UrlUtils;
import com.bradalin.pack.UserDataStore;
import com.bradalin.pack.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUtils {

    /**
     * Static and shared by all logins, so a newer notice can dismiss one still on screen.
     */
    private static NoticeDialog loginNoticeDialog = null;

    /**
     * On success the string is the user serialized by UserDataStore; on failure it is the error
     * message text.
     */
    public interface PartnerLoginCallBack{
        void onFinish(String msg);
    }

    /**
     * Called only with parsed data; request errors and data that is not a JSON object never reach
     * it.
     */
    public interface QueryOrderCallback{
        void onFinish(JSONObject jsonObject);
    }

    /**
     * Serializes the user and posts the success event for the matching flow, either switch or
     * login.
     */
    private static void dealCallback(UserAccount userInfo,boolean switchAccountState){
        String objStr = UserDataStore.userToJson(userInfo);
        if(switchAccountState) {
            Bus.getDefault().post(OSwitchEv.getSucc(objStr));
        } else {
            Bus.getDefault().post(OLoginEv.getSucc(objStr));
        }
    }

    /**
     * Shows a notice dialog when the data has a "dialog" object whose resolved target_url is
     * non-empty, and defers the success event until that dialog finishes. In every other case,
     * including an exception from a missing key, success is posted at once.
     */
    private static void dealNotice(JSONObject jsonObject,UserAccount userInfo,boolean switchAccountState){
        try {
            if(jsonObject.has("dialog")) {
                JSONObject dialog = jsonObject.getJSONObject("dialog");
                String targetUrl = dialog.getString("target_url");
                targetUrl = UrlUtils.resolveUrl(targetUrl,true);
                // Only the exact string "1" makes the dialog cancelable; "0" or "true" leave it
                // not cancelable.
                boolean cancelAble = "1".equals(dialog.getString("touch_back_close"));
                if(!TextUtils.isEmpty(targetUrl)){
                    // A notice left showing from an earlier login is dismissed first, so the two
                    // never stack.
                    if(loginNoticeDialog != null && loginNoticeDialog.isShowing()){
                        loginNoticeDialog.dismiss();
                    }
                    loginNoticeDialog = null;
                    // userInfo and the flag are captured, so the listener posts the same event the
                    // immediate path would.
                    loginNoticeDialog =  new NoticeDialog(AppContextHolder.getContext(), targetUrl, cancelAble, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            dealCallback(userInfo,switchAccountState);
                        }
                    });
                    loginNoticeDialog.show();
                    // Returning here keeps success from being posted twice, because the listener
                    // will post it.
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no dialog was shown: the key or URL was absent, or reading it threw.
        dealCallback(userInfo,switchAccountState);
    }

    /**
     * Code 101 carries the server message for ApiException; code 102 carries the exception message
     * for any other error.
     */
    private static void dealReqFail(Throwable ex,boolean switchAccountState){
        if (ex instanceof ApiException) {
            if(switchAccountState) {
                Bus.getDefault().post(OSwitchEv.getFail(101, ((ApiException) ex).getMsg()));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(101, ((ApiException) ex).getMsg()));
            }
        } else {
            if(switchAccountState) {
                Bus.getDefault().post(OSwitchEv.getFail(102, ex.getMessage()));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(102, ex.getMessage()));
            }
        }
    }

    /**
     * Empty data or the literal "[]" fails with 101. Otherwise the stored login is cleared, the
     * payload is parsed, and the session is updated before success is published. Any exception
     * after the clear still reports 101 on the Bus and to back.
     */
    private static void dealReqSuccess(BindResponse bindResponse,final PartnerLoginCallBack back, final boolean switchAccountState){
        String dataStr = bindResponse.data;
        try {
            // An empty JSON array counts the same as missing data.
            if (TextUtils.isEmpty(dataStr) || dataStr.equals("[]")) {
                if(switchAccountState) {
                    Bus.getDefault().post(OSwitchEv.getFail(101, "server result data is null."));
                } else {
                    Bus.getDefault().post(OLoginEv.getFail(101, "server result data is null."));
                }
                if (back != null) back.onFinish("server result data is null.");
                return;
            }

            // This runs before parsing, so it has already happened if a later line throws.
            UserSession.clearLoginData();
            JSONObject jsonObject = new JSONObject(dataStr);
            // uinfo is Base64 text of a JSON object holding uid and uname, while access_token sits
            // at the top level of data.
            String uinfo64 = Base64Helper.decode(jsonObject.getString("uinfo"));
            JSONObject uinfoObj = new JSONObject(uinfo64);
            String userId = uinfoObj.getString("uid");
            // uname fills the union id, the nickname and the user name alike.
            String unionId = uinfoObj.getString("uname");
            String token = jsonObject.getString("access_token");
            String nickName = uinfoObj.getString("uname");

            final UserAccount userInfo = new UserAccount();
            userInfo.setUserId(userId);
            userInfo.setUnionId(unionId);
            userInfo.setToken(token);
            userInfo.setNickName(nickName);
            userInfo.setUserName(nickName);

            // The session gets id, name and token; the union id stays only on the UserAccount
            // passed onward.
            UserSession.setUserId(userInfo.getUserId());
            UserSession.setUserName(nickName);
            UserSession.setUserToken(userInfo.getToken());

            // dealNotice may hold the Bus event behind a dialog, but back is notified right away,
            // so back can run first.
            dealNotice(jsonObject,userInfo,switchAccountState);
            if (back != null) back.onFinish(UserDataStore.userToJson(userInfo));

        } catch (Exception e) {
            // The same code 101 is used as for empty data; only the message tells the two apart.
            e.printStackTrace();
            if(switchAccountState) {
                Bus.getDefault().post(OSwitchEv.getFail(101, "server data parse exception, exception."));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(101, "server data parse exception, exception."));
            }
            if (back != null) back.onFinish("server data parse exception, exception.");
        }
    }

    /**
     * Variant with no caller callback, so results reach listeners only through Bus events.
     */
    private static void loginToServer(final String wsUid, final boolean switchAccountState){
        LoginRequest loginRequest = new LoginRequest(wsUid);
        DownloadManager.getInstance().send(loginRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse bindResponse) {
                dealReqSuccess(bindResponse,null,switchAccountState);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // Shows the server message for ApiException, otherwise a fixed network-error retry
                // notice.
                if (error instanceof ApiException) {
                    DialogUtils.show(AppContextHolder.getContext(), ((ApiException) error).getMsg());
                } else {
                    DialogUtils.show(AppContextHolder.getContext(), "网络异常，发送失败，请重试！");
                }
                // After the dialog, listeners also receive a failure event.
                dealReqFail(error,switchAccountState);
            }

            // A cancelled request posts no event and calls no callback.
            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as the Bus-only variant, and callBack also receives the user JSON or a failure
     * message.
     */
    private static void loginToServer(final String wsUid, final PartnerLoginCallBack callBack, final boolean switchAccountState){
        LoginRequest loginRequest = new LoginRequest(wsUid);
        DownloadManager.getInstance().send(loginRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse bindResponse) {
                dealReqSuccess(bindResponse,callBack,switchAccountState);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if (error instanceof ApiException) {
                    DialogUtils.show(AppContextHolder.getContext(), ((ApiException) error).getMsg());
                } else {
                    DialogUtils.show(AppContextHolder.getContext(), "网络异常，发送失败，请重试！");
                }
                dealReqFail(error,switchAccountState);
                // callBack gets the same text that the failure event carries.
                if (callBack != null) callBack.onFinish(error instanceof ApiException ? ((ApiException) error).getMsg() : error.getMessage());
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The response data is parsed as a JSON object and handed to queryOrderCallback. Errors and
     * cancellation produce no callback, so it cannot be relied on to signal completion.
     */
    public static void queryOrderStatus(String orderId,final QueryOrderCallback queryOrderCallback){
        OrderStatusRequest orderStatusRequest = new OrderStatusRequest(orderId);
        DownloadManager.getInstance().send(orderStatusRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse bindResponse) {
                try {
                    // The data must be a JSON object; an array such as "[]" throws JSONException,
                    // which is only logged.
                    JSONObject jsonObject = new JSONObject(bindResponse.data);
                    queryOrderCallback.onFinish(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @param wsUid 全平台唯一用户id
     */
    public static void loginToPartner(final String wsUid) {
        // Defaults to a normal login, which posts OLoginEv results.
        loginToPartner(wsUid,false);
    }

    /**
     * @param wsUid 全平台唯一用户id
     */
    public static void loginToPartner(final String wsUid,boolean switchAccount) {
        // When switchAccount is true, OSwitchEv is posted in place of OLoginEv.
        loginToServer(wsUid,switchAccount);
    }

    /**
     * @param wsUid 全平台唯一用户id
     */
    public static void loginToPartner(final String wsUid,final PartnerLoginCallBack back) {
        // A normal login that notifies back as well as posting Bus events.
        loginToPartner(wsUid,back,false);
    }

    /**
     * @param wsUid 全平台唯一用户id
     */
    public static void loginToPartner(final String wsUid,final PartnerLoginCallBack back,boolean switchAccount) {
        // back may be null, because every call to it is null-checked.
        loginToServer(wsUid,back,switchAccount);
    }
}
