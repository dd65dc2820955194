/*
 * Single-method callback for signalling that an operation has finished.
 */
package com.mirero.msdk.pay;

/**
 * 回调
 */
public interface SimpleCallback {

    void onComplete();

}
