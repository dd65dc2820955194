/*
 * Callbacks for getFriendsInfo: the friends as a JSON string, or a failure message.
 */
package com.peltetra.framework.controller;

public interface GetFriendsInfoListener {
    void onGetFriendsInfoSuccess(String json);

    void onGetFriendsInfoFail(String msg);
}
