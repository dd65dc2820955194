/*
 * Callbacks for login, account switching and anti-addiction queries. Only login success carries a
 * UserInfo; the others carry message strings, and custom-function answers arrive as a code and a
 * message.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String msg);

    void onLoginCancel(String msg);

    void onAccountSwitchSuccess(String msg);

    void onAccountSwitchFail(String msg);

    void onAccountSwitchCancel(String msg);

    void onAntiAddictionQueryNoCertification(String msg);

    void onAntiAddictionQueryAdult(String msg);

    void onAntiAddictionQueryNoAdult(String msg);

    void onCustomFunctionCallbak(String code, String msg);
}
