/*
 * Start, end and cancel hooks that DialogAnimatorListener forwards to the dialog's show and
 * dismiss handlers.
 */
package com.mirero.msdk.pay;

public interface AnimationCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
