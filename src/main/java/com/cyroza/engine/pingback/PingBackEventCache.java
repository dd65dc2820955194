package com.cyroza.engine.pingback;

/**
 * First-in first-out store of pingbacks waiting for delivery. pollEvent returns the oldest one
 * without removing it (null when empty); removeEvent drops it once it is done with.
 */
public interface PingBackEventCache
{
    void offerEvent(PingBackEvent event);

    /**
     * Repeated polls return the same event until it is removed.
     */
    PingBackEvent pollEvent();

    void removeEvent(PingBackEvent event);

    void release();
}
