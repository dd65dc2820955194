/*
 * Shows the SDK's confirm dialogs on a Robolectric activity and drives them through view ids
 * looked up by name. The main looper is idled after each show and click, plus a second of looper
 * time where closing or showing runs through delayed work. A last test checks the ID number
 * validator on fixed strings.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WdDialogsTest {

    /**
     * Turns an id name into the resource id within the dialog's own context, so views are found by
     * the names the layout uses.
     */
    private static View find(Dialog d, String id) {
        return d.findViewById(ResourceUtil.getId(id, d.getContext()));
    }

    /** PayDialog's "cancel payment?" question: the cancel button closes it (after the animation) and reports onCancel. */
    @Test
    public void confirmWithCancelClosesThenReports() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final StringBuilder said = new StringBuilder();
        DialogUtils.showConfirm(activity, "确定取消支付吗？", true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                said.append("confirm");
            }

            @Override
            public void onCancel() {
                said.append("cancel");
            }
        });
        // Runs pending main-looper work so the dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog);
        assertEquals("确定取消支付吗？", ((TextView) find(d, "content_tv")).getText().toString());
        find(d, "cancel_btn").performClick();
        // The listener has run by the time of the click, while the dialog is still open; it closes
        // only after the looper is advanced a second.
        assertEquals("cancel", said.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(d.isShowing());
    }

    /** A plain message (NetworkGuard, LoginController) has only the confirm button; the back key does not close it. */
    @Test
    public void messageHasOnlyConfirm() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogUtils.showConfirmDialog(activity, "您当前账号禁止进入游戏", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, find(d, "cancel_btn").getVisibility());
        // Back press followed by a second of looper time, so any delayed close would have run; the
        // dialog is still showing.
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(d.isShowing());
    }

    @Test
    public void idCardChecksumAndDate() {
        // The first number passes; the second differs only in its final check character, and the
        // third has 13 as the birth month in its date part.
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        assertFalse(IdCardValidator.isValid("110105194913310028"));
    }
}
