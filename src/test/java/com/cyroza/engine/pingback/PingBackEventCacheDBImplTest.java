/*
 * Checks the database-backed pingback cache: poll returns the oldest event without removing it,
 * removeEvent deletes it, and unremoved events survive release and a new instance on the same
 * context.
 */
package com.cyroza.engine.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingBackEventCacheDBImplTest
{
    @Test
    public void oldestFirstKeptUntilRemovedAndAcrossReopen()
    {
        Context context = RuntimeEnvironment.getApplication();
        PingBackEventCacheDBImpl cache = new PingBackEventCacheDBImpl(context);
        assertNull(cache.pollEvent());
        cache.offerEvent(new PingBackEvent("http://h/1", "{\"a\":1}"));
        cache.offerEvent(new PingBackEvent("http://h/2", "it's; DROP TABLE pingback; --"));

        PingBackEvent first = cache.pollEvent();
        assertEquals("http://h/1", first.getRequestURL());
        // A second poll returns the same event, since polling does not consume.
        assertEquals("http://h/1", cache.pollEvent().getRequestURL());
        cache.removeEvent(first);
        cache.release();

        // Same context, so the same store; only h/2 is left and its data, quote and SQL text
        // included, comes back unchanged.
        PingBackEventCacheDBImpl reopened = new PingBackEventCacheDBImpl(context);
        PingBackEvent second = reopened.pollEvent();
        assertEquals("http://h/2", second.getRequestURL());
        assertEquals("it's; DROP TABLE pingback; --", second.getDataString());
        reopened.removeEvent(second);
        assertNull(reopened.pollEvent());
        reopened.release();
    }
}
