/*
 * Callback contract with one no-argument method that signals a completed logout.
 */
package com.bradalin.gamesdk.core.api.callback;

public interface WDLogoutCallback {
    /**
     * 用户已注销，已变更状态
     * */
    void onLogout();
}
