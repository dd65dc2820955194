package com.bradalin.pack;

/**
 * Told when the float ball is tapped (not while docked at the edge).
 */
public interface BallClickListener {
    /**
     * Carries no event; touch positions come only through BallTouchListener.
     */
    void onClick();
}
