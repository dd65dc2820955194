/*
 * Debug implementation of the social plugin interface. Queries answer with fixed data sent through
 * SocialWrapper.onSocialResult, tagged by a numeric code: friend lists use 26, the player's own
 * profile 29, invitation 24 and score submission 1. getFriends sends the fixed friend array
 * through that callback and also returns a separately generated list. Several other methods only
 * log. The custom-function samples follow the same pattern as ShareDebug's.
 */
package com.peltetra.framework;

import android.content.Context;
import android.widget.Toast;

import com.peltetra.Util.PTLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialDebug implements InterfaceSocial {

    protected static final String LOG_TAG = "SocialDebug";

    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PTLog.tag(LOG_TAG).e(msg);
        } else {
            PTLog.tag(LOG_TAG).e(msg, e);
        }
    }

    /**
     * Logs only in debug mode; a logger failure is caught and sent to LogE rather than thrown.
     */
    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.tag(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    /**
     * Context from the constructor, used by configDeveloperInfo for SDK setup and by funcationTest
     * for its toast.
     */
    private Context mContext = null;

    public SocialDebug(Context context) {
        LogD("SocialDebug() invoked!");

        mContext = context;

    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked");
        // Unlike ShareDebug, no class name is passed here, so the no-argument DebugWrapper lookup
        // decides the id.
        return DebugWrapper.getInstance().getPluginId();
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // Hands the context, the LOG_TAG string and the developer info to DebugWrapper.initSDK,
        // leaving the last two arguments null.
        DebugWrapper.getInstance().initSDK(mContext, LOG_TAG, cpInfo, null, null);
    }

    /**
     * 获取好友信息
     *
     * @param cpInfo 调用者可以附加额外信息
     */
    @Override
    public Vector<Map<String, String>> getFriends(Map<String, String> cpInfo) {
        // cpInfo must be non-null because toString is called on it; its contents are otherwise
        // ignored.
        LogD("getFriends(" + cpInfo.toString() + ") invoked!");

        // The callback fires before the return value is built, so a listener first sees the fixed
        // four-entry friend array with code 26.
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserB\",\"id\":\"100000000000002\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserC\",\"id\":\"100000000000003\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xft1/v/t1.0-1/p50x50/11951322_168093670194757_478707728821558494_n.jpg?oh=9f767efb49927309c7eba3b9523202cf&oe=58F74914&__gda__=1490752218_4eb1f6fc85b8b8529dad4852f7c29c98\",\"installed\":true},{\"name\":\"TestUserD\",\"id\":\"100000000000004\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xta1/v/t1.0-1/p50x50/13615250_144189849337983_419245187032517522_n.jpg?oh=94ea371aea3ec956b486277acfdf6735&oe=58F69B45&__gda__=1490790646_f2a97158a7d27bd5f142b9811892e0a5\",\"installed\":true}]");

        Vector<Map<String, String>> result = new Vector<Map<String, String>>();
        // Builds ten entries independent of cpInfo. For example, i = 3 yields name "a3" and age
        // "3", so the vector runs from a0/0 through a9/9.
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", "a" + i);
            map.put("age", i + "");
            result.addElement(map);
        }
        return result;
    }

    /**
     * 邀请好友接口
     *
     * @param cpInfo 调用者可以附加额外信息
     */
    @Override
    public String inviteFriend(Map<String, String> cpInfo) {
        LogD("inviteFriend( " + cpInfo.toString() + ") invoked!");

        int errorCode = 24;
        JSONObject data;
        JSONObject result;
        // Builds {"code":0,"data":{"result":"0","uid":[]}}: code is a number, result a string and
        // uid an empty array. The serialized text goes to the callback with code 24.
        result = new JSONObject();
        try {
            result.putOpt("code", 0);

            data = new JSONObject();
            data.putOpt("result", "0");
            data.putOpt("uid", new JSONArray());
            result.putOpt("data", data);
            SocialWrapper.onSocialResult(this, errorCode, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty string is returned in every case, so the invitation outcome travels only
        // through the callback.
        return "";
    }

    public void fbGetFriendsInfo(String invitInfo) {
        LogD("fbGetFriendsInfo( " + invitInfo + ") invoked!");
        // Ignores invitInfo and sends the same fixed friend array as getFriends, with code 26.
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserB\",\"id\":\"100000000000002\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserC\",\"id\":\"100000000000003\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xft1/v/t1.0-1/p50x50/11951322_168093670194757_478707728821558494_n.jpg?oh=9f767efb49927309c7eba3b9523202cf&oe=58F74914&__gda__=1490752218_4eb1f6fc85b8b8529dad4852f7c29c98\",\"installed\":true},{\"name\":\"TestUserD\",\"id\":\"100000000000004\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xta1/v/t1.0-1/p50x50/13615250_144189849337983_419245187032517522_n.jpg?oh=94ea371aea3ec956b486277acfdf6735&oe=58F69B45&__gda__=1490790646_f2a97158a7d27bd5f142b9811892e0a5\",\"installed\":true}]");

    }

    public void getFriendsInfo(String invitInfo) {
        // Behaves exactly like fbGetFriendsInfo, including its log text, so the log line alone
        // does not show which of the two was called.
        LogD("fbGetFriendsInfo( " + invitInfo + ") invoked!");
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserB\",\"id\":\"100000000000002\",\"picture\":\"https://fb-s-b-a.akamaihd.net/h-ak-xfa1/v/t1.0-1/c15.0.50.50/p50x50/10354686_10150004552801856_220367501106153455_n.jpg?oh=61d2ef0908c4e9ea88e64dcd066685fb&oe=58E9C72F&__gda__=1492193938_87b1aafc8dec7a951228572845dec5be\",\"installed\":true},{\"name\":\"TestUserC\",\"id\":\"100000000000003\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xft1/v/t1.0-1/p50x50/11951322_168093670194757_478707728821558494_n.jpg?oh=9f767efb49927309c7eba3b9523202cf&oe=58F74914&__gda__=1490752218_4eb1f6fc85b8b8529dad4852f7c29c98\",\"installed\":true},{\"name\":\"TestUserD\",\"id\":\"100000000000004\",\"picture\":\"https://fb-s-d-a.akamaihd.net/h-ak-xta1/v/t1.0-1/p50x50/13615250_144189849337983_419245187032517522_n.jpg?oh=94ea371aea3ec956b486277acfdf6735&oe=58F69B45&__gda__=1490790646_f2a97158a7d27bd5f142b9811892e0a5\",\"installed\":true}]");
    }

    public void fbInviteFriends(String inviteInfo) {
        // Only logs; no callback follows, so a caller waiting for an invitation result receives
        // none from this method.
        LogD("fbInviteFriends( " + inviteInfo + ") invoked!");

    }

    public void fbGetMyInfo(String invitInfo) {
        LogD("fbGetMyInfo( " + invitInfo + ") invoked!");
        // Ignores invitInfo and sends a fixed single-player object with code 29; getMyInfo below
        // sends the identical string.
        SocialWrapper.onSocialResult(this, 29, "{\"name\":\"Test Player\",\"id\":\"100000000000005\",\"picture\":\"https:\\/\\/scontent.xx.fbcdn.net\\/hprofile-xfa1\\/v\\/t1.0-1\\/c15.0.50.50\\/p50x50\\/10354686_10150004552801856_220367501106153455_n.jpg?oh=179f53b733169e2b5deb1ee5d5b61eb6&oe=56E79E2F\",\"mytoken\":\"<ACCESS_TOKEN>\",\"installed\":true}");
    }

    public void getMyInfo(String invitInfo) {
        LogD("fbGetMyInfo( " + invitInfo + ") invoked!");
        SocialWrapper.onSocialResult(this, 29, "{\"name\":\"Test Player\",\"id\":\"100000000000005\",\"picture\":\"https:\\/\\/scontent.xx.fbcdn.net\\/hprofile-xfa1\\/v\\/t1.0-1\\/c15.0.50.50\\/p50x50\\/10354686_10150004552801856_220367501106153455_n.jpg?oh=179f53b733169e2b5deb1ee5d5b61eb6&oe=56E79E2F\",\"mytoken\":\"<ACCESS_TOKEN>\",\"installed\":true}");
    }

    public void bindAccount(String bundleInfo) {
        // Only logs; the bundle info is not parsed or stored.
        LogD("bindAccount( " + bundleInfo + ") invoked!");

    }

    public void showAchievements() {
        LogD("showAchievements invoked!");
    }

    public void submitScore(String leaderboardID, int score) {
        LogD("submitScore invoked!");
        // Code 1 with a fixed message goes to the callback whatever leaderboardID and score are.
        int errorCode = 1;
        SocialWrapper.onSocialResult(this, errorCode, "提交社交分数");
    }

    public void showLeaderboard() {
        LogD("showLeaderboard invoked!");
    }

    public void unlockAchievement(Map<String, String> achieveInfo) {
        LogD("unlockAchievement invoked!");

    }

    /*
	 *  示例：自定义接口（执行回调）
	 */
    public void customFunctionResult(String varify, String result) {
        LogD("customFunctionResult( " + varify + ", " + result + ") invoked!");

        // Final copies let the Runnable capture the arguments. SocialDebug.this is needed inside
        // because this there refers to the Runnable.
        final String customFuncationVarify = varify;
        final String customFuncationReult = result;

        PluginWrapper.postOnMainThread(new Runnable() {
            public void run() {
                SocialWrapper.onCustomFunctionResult(SocialDebug.this, customFuncationVarify, customFuncationReult);
            }
        });
    }

    //无返回值自定
    public void funcationTest() {

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                // Runs through runOnMainThread; the text marks the toast as the social plugin's,
                // unlike ShareDebug's share toast.
                Toast.makeText(mContext, "funcationTest---Social", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //无参无返回值自定义接口方法
    public void testCustomFunction() {
        LogD("调用无参无返回自定义接口成功");
    }

    //无参有返回值自定义接口方法
    public String testCustomFunction1() {
        LogD("调用无参有返回自定义接口成功");
        // Fixed value; the overload taking a String echoes its argument instead.
        return "111111";
    }
    //有参无返回值自定义接口方法
    public void testCustomFunction(String param) {
        LogD("调用有参无返回自定义接口成功" + param);
    }
    //有参有返回值自定义接口方法
    public String testCustomFunction1(String param) {
        LogD("调用有参有返回自定义接口成功");
        // Returns param unchanged, so a null argument comes back as null.
        return param;
    }

    //有返回值自定
    public String funcationRetStringTest() {
        // Fixed return value; ShareDebug's version of this method returns "Share".
        return "Social";
    }
}
