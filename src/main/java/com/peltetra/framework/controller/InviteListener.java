/*
 * Callbacks for invite: success or failure, each carrying a message string.
 */
package com.peltetra.framework.controller;

public interface InviteListener {
    void onInviteSuccess(String msg);

    void onInviteFail(String msg);
}
