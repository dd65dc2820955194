/*
 * Runs PermissionManager.requestPermission with the permission list from the shipped config,
 * answers Android's request by hand through WDPermissionUtil, and checks which callback runs, if
 * any. Setup loads the config first, because the list comes from it. Each test then grants one of
 * the two permissions and denies the other.
 */
package com.mirero.msdk.mhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mirero.msdk.adapter.SDK3387Adapter;
import com.mirero.msdk.interfaces.IPermssionRequestCallback;
import com.mirero.permission.WDPermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The config's permission list (wd_permission): READ_PHONE_STATE with state true must be granted,
 * WRITE_EXTERNAL_STORAGE with state false may be refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionListTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final List<String> results = new ArrayList<String>();
    private Activity activity;
    /**
     * This is the last runtime request Robolectric recorded; answer() replies with its request
     * code and its permission order.
     */
    private ShadowActivity.PermissionsRequest request;

    @Before
    public void askForTheListedPermissions() {
        activity = Robolectric.setupActivity(Activity.class);
        MConfigParamsHelper.getInstance().setMConfig(activity);
        PermissionManager.getInstance().requestPermission(activity, new SDK3387Adapter(), new IPermssionRequestCallback() {
            public void onGranted() { results.add("granted"); }
            public void onRefused() { results.add("refused"); }
        });
        request = shadowOf(activity).getLastRequestedPermission();
        // The permissions are compared sorted, so the check holds whatever order the request uses;
        // no callback may have run before the answer.
        assertEquals(Arrays.asList(PHONE, STORAGE), sorted(request.requestedPermissions));
        assertTrue(results.isEmpty());
    }

    private static List<String> sorted(String[] permissions) {
        String[] copy = permissions.clone();
        Arrays.sort(copy);
        return Arrays.asList(copy);
    }

    private void answer(String granted) {
        // The grant is also recorded on the application, so later permission checks see it and not
        // only the result array.
        shadowOf(activity.getApplication()).grantPermissions(granted);
        int[] grants = new int[request.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) {
            // The grants follow the request's own order, so only the position of the permission
            // passed in gets GRANTED.
            grants[i] = request.requestedPermissions[i].equals(granted)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        WDPermissionUtil.getInstance().onRequestPermissionsResult(activity, request.requestCode,
                request.requestedPermissions, grants);
    }

    @Test
    public void refusingAnOptionalPermissionStillGoesOn() {
        // Only storage is denied here, and a single "granted" follows, so a denied permission
        // whose state is false does not block onGranted.
        answer(PHONE);
        assertEquals(Arrays.asList("granted"), results);
    }

    @Test
    public void refusingARequiredPermissionExplainsItAndWaits() {
        // Here the phone permission is denied: no callback runs, and a tip dialog, found by the
        // tag of its text view, names only the phone group.
        answer(STORAGE);
        assertTrue(results.isEmpty());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        String text = ((TextView) tip.getWindow().getDecorView().findViewWithTag("tip_dialog_content_tv")).getText().toString();
        assertTrue(text, text.contains("电话"));
        assertTrue(text, !text.contains("存储"));
    }
}
