/*
 * Callbacks for startPush: push setup succeeded or failed, with a message.
 */
package com.peltetra.framework.controller;

public interface PushListener {
    void onPushInitSuccess(String msg);

    void onPushInitFail(String msg);
}
