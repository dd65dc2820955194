package com.bradalin.pack;

import android.view.MotionEvent;

/**
 * Told of the float ball's press, drag and release (a tap reports only the press).
 */
public interface BallTouchListener {
    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    /**
     * Follows onTouchDown after a drag; a plain tap gets no up call.
     */
    void onTouchUp(MotionEvent event);
}
