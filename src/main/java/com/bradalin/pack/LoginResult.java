/*
 * Holds a login outcome as ret (SUCCESS 0 or FAILURE 1), a user info string, a code and a message.
 * successWith fills the success side and failureWith the failure side. The two event constructors
 * copy all four fields from an OLoginEv or LoginEvent, and toString serializes the fields as JSON.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.core.open.event.OLoginEv;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private int ret = SUCCESS;
    private String userInfo;
    private int loginCode;
    private String loginMsg;

    /**
     * A success keeps ret at its SUCCESS initializer, with loginCode 0 and a null loginMsg.
     */
    private LoginResult(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 生成一个登录成功的结果
     * @param userInfo 用户信息
     * @return 处理成功的结果
     */
    public static LoginResult successWith(String userInfo) {
        return new LoginResult(userInfo);
    }

    /**
     * 生成一个登录失败的结果
     * @param loginCode 登录错误码
     * @param loginMsg 登录错误信息
     * @return 处理失败的结果
     */
    public static LoginResult failureWith(int loginCode, String loginMsg) {
        return new LoginResult(loginCode, loginMsg);
    }

    public LoginResult(OLoginEv loginEv) {
        this.ret = loginEv.getRet();
        this.loginCode = loginEv.getLoginCode();
        this.loginMsg = loginEv.getLoginMsg();
        this.userInfo = loginEv.getUserInfo();
    }

    public LoginResult(LoginEvent loginEvent) {
        this.ret = loginEvent.getRet();
        this.loginCode = loginEvent.getLoginCode();
        this.loginMsg = loginEvent.getLoginMsg();
        this.userInfo = loginEvent.getUserInfo();
    }

    // 获取用户信息
    public String getUserInfo() {
        return this.userInfo;
    }

    // 获取登录结果状态
    public int getLoginCode() {
        return this.loginCode;
    }

    // 获取登录信息
    public String getLoginMsg() {
        return this.loginMsg;
    }

    // 获取登录结果码：0-成功；1-失败；
    public int getRet() {
        return this.ret;
    }

    /**
     * A failure carries no userInfo, so getUserInfo returns null and the JSON output leaves that
     * key out.
     */
    private LoginResult(int loginCode, String loginMsg) {
        ret = FAILURE;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", this.ret);
            jsonObject.put("userInfo", this.userInfo);
            jsonObject.put("loginCode", this.loginCode);
            jsonObject.put("loginMsg", this.loginMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If JSON building throws, this returns the default Object.toString text.
        return super.toString();
    }

}
