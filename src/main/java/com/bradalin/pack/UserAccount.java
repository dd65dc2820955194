/*
 * Mutable account record filled by both login paths; alias getters and setters map several names
 * onto the stored fields, and the static helpers turn a record into JSON and back with one fixed
 * key set.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user account. The own login and the partner login fill it under different names for the
 * same values: uid and userId, accessToken, token and accountToken, displayName and nickName,
 * account and userName each name one field.
 */
public class UserAccount {
    private String userId;
    private String unionId;
    private String token;
    private String nickName;
    private String userName;
    private String pid;
    private boolean newUser;
    private int loginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return userId;
    }

    public void setUid(String uid) {
        this.userId = uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return token;
    }

    public void setAccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getAccountToken() {
        return token;
    }

    public void setAccountToken(String accountToken) {
        this.token = accountToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDisplayName() {
        return nickName;
    }

    public void setDisplayName(String displayName) {
        this.nickName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return userName;
    }

    public void setAccount(String account) {
        this.userName = account;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The setter is named registered but fills the same flag that isNewUser reads and that the
     * JSON helpers store under isNew.
     */
    public void setRegistered(boolean registered) {
        this.newUser = registered;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * loginType has no getter; it leaves the object only through toJsonObject.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * A null user gives null; each field is written under its own name except newUser, which goes
     * under isNew, and null values are left out, so a record with only userId set yields userId,
     * isNew false and loginType 0.
     */
    public static JSONObject toJsonObject(UserAccount user) {
        if (user == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("userId", user.userId);
            json.put("unionId", user.unionId);
            json.put("token", user.token);
            json.put("nickName", user.nickName);
            json.put("userName", user.userName);
            json.put("pid", user.pid);
            json.put("isNew", user.newUser);
            json.put("loginType", user.loginType);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null record or a failed conversion becomes "" rather than null, so the result can be
     * stored or compared directly.
     */
    public static String toJsonString(UserAccount user) {
        JSONObject json = toJsonObject(user);
        return json == null ? "" : json.toString();
    }

    /**
     * Null for empty or unparsable text.
     */
    public static UserAccount fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            UserAccount user = new UserAccount();
            // Missing keys fall back to null, matching how toJsonObject leaves null fields out, so
            // nulls stay null over a round trip.
            user.userId = json.optString("userId", null);
            user.unionId = json.optString("unionId", null);
            user.token = json.optString("token", null);
            user.nickName = json.optString("nickName", null);
            user.userName = json.optString("userName", null);
            user.pid = json.optString("pid", null);
            // An absent flag reads as false and an absent loginType as 0, the same values a new
            // record starts with.
            user.newUser = json.optBoolean("isNew");
            user.loginType = json.optInt("loginType");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
