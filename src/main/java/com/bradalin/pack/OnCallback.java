/*
 * A single-method callback: invoke takes no arguments and returns nothing.
 */
package com.bradalin.pack;

public interface OnCallback {
    void invoke();
}
