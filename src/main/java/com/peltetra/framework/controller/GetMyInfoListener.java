/*
 * Callbacks for getMyInfo: the player's own info as JSON, or a failure message.
 */
package com.peltetra.framework.controller;

public interface GetMyInfoListener {
    void onGetMyInfoSuccess(String json);

    void onGetMyInfoFail(String msg);
}
