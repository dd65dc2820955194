package com.bradalin.pack;

/**
 * Keeps the saved-accounts list (JSON text) in the SDK's preferences, encoded.
 */
public class CredentialStore {
    private static final String KEY_USER_LIST = "user_list";
    private static final PrefsStore prefs = PrefsStore.forName("wd_sdk");

    public static void saveUser(String json) {
        // Stored through StringCodec; loadUser decodes with the same codec to give the JSON back.
        prefs.putString(KEY_USER_LIST, StringCodec.encode(json));
    }

    public static String loadUser() {
        return StringCodec.decode(prefs.getString(KEY_USER_LIST));
    }
}
