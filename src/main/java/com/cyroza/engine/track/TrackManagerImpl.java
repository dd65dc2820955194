package com.cyroza.engine.track;

import com.cyroza.manager.TrackManager;
import com.peltetra.Util.PTLog;

/**
 * No third-party tracker is bundled, so tracked events are only logged.
 */
public class TrackManagerImpl implements TrackManager
{
    @Override
    public void trackEvent(TrackEvent event)
    {
        // Only the event name is logged; a null event throws NullPointerException here.
        PTLog.tag("TrackManagerImpl").i("trackEvent " + event.getEventName());
    }
}
