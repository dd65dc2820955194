/*
 * Maps each dangerous permission name to its group name. The map is filled once by a static block
 * when the class loads. A lookup returning null means the permission is not treated as dangerous.
 */
package com.mirero.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Dangerous permissions and the group each belongs to; a permission absent here is not dangerous.
 */
public class WDManifest {
    /**
     * Public and mutable. Keys take the form "android.permission.X" and values
     * "android.permission-group.Y".
     */
    public static Map<String, String> permissionGroup = new HashMap<String, String>();

    private static void group(String group, String... permissions) {
        for (String permission : permissions) {
            // For example, group("CAMERA", "CAMERA") stores "android.permission.CAMERA" →
            // "android.permission-group.CAMERA". A name listed under two groups keeps the later
            // group.
            permissionGroup.put("android.permission." + permission, "android.permission-group." + group);
        }
    }

    static {
        group("CALENDAR", "READ_CALENDAR", "WRITE_CALENDAR");
        group("CAMERA", "CAMERA");
        group("CONTACTS", "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS");
        group("LOCATION", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION");
        group("MICROPHONE", "RECORD_AUDIO");
        group("PHONE", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE", "ANSWER_PHONE_CALLS",
                "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL", "USE_SIP", "PROCESS_OUTGOING_CALLS");
        group("SENSORS", "BODY_SENSORS");
        group("SMS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS");
        group("STORAGE", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        group("ACTIVITY_RECOGNITION", "ACTIVITY_RECOGNITION");
        group("READ_MEDIA_VISUAL", "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO");
        group("READ_MEDIA_AURAL", "READ_MEDIA_AUDIO");
        group("NOTIFICATIONS", "POST_NOTIFICATIONS");
    }
}
