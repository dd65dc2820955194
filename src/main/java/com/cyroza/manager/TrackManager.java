/*
 * Contract for reporting named events: callers wrap a name in an immutable TrackEvent and pass it
 * to trackEvent.
 */
package com.cyroza.manager;

/**
 * Named events handed to the trackers.
 */
public interface TrackManager
{
    void trackEvent(TrackEvent event);

    class TrackEvent
    {
        private final String eventName;

        public TrackEvent(String eventName)
        {
            this.eventName = eventName;
        }

        public String getEventName()
        {
            return eventName;
        }
    }
}
