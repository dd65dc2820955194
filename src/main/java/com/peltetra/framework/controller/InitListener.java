/*
 * Callbacks for init: success or failure, each carrying a message string.
 */
package com.peltetra.framework.controller;

public interface InitListener {
    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
