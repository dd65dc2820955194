/*
 * Callbacks for share and rgShare: success or failure with a message.
 */
package com.peltetra.framework.controller;

public interface ShareListener {
    void onShareSuccess(String msg);

    void onShareFail(String msg);
}
