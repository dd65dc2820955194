/*
 * Checks lookups by name at run time: ResourceProvider for a layout and a PNG drawable, and
 * Resources.getIdentifier for ids, layouts and strings. The names must map to the ids held in the
 * committed R classes.
 */
package com.mirero.msdk.resource.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceProviderTest {

    /** The splash screen's lookup: the compiled layout by name, its image found by tag. */
    @Test
    public void inflatesCompiledLayoutByName() {
        Context context = RuntimeEnvironment.getApplication();
        View splash = ResourceProvider.getInstance(context).inflateLayout("wdmsdk_splash_layout");
        // Views in the inflated layout are found by tag, not id, so the splash ImageView must keep
        // its tag.
        assertTrue(splash.findViewWithTag("image_view_splash") instanceof ImageView);
        assertTrue(ResourceProvider.getInstance(context).getPngDrawable("wd_game_splash_p_1") instanceof BitmapDrawable);
    }

    /** Names resolve to the ids the committed R classes hold. */
    @Test
    public void resourceIdsKeepCommittedValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Each assert compares a lookup by name with the R constant, so R values that differ from
        // the built resources fail here.
        assertEquals(com.mirero.msdkdemo.R.id.btn_init,
                context.getResources().getIdentifier("btn_init", "id", context.getPackageName()));
        assertEquals(com.mirero.msdk.R.layout.wdmsdk_pay_dialog,
                context.getResources().getIdentifier("wdmsdk_pay_dialog", "layout", context.getPackageName()));
        assertNotNull(context.getResources().getString(com.mirero.msdk.R.string.scan_code));
    }
}
