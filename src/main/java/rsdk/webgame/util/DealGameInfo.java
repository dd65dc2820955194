package rsdk.webgame.util;

import android.content.Context;

/**
 * Game facts kept across starts, one preferences file per group (e.g. "LatsLoginInfo").
 */
public class DealGameInfo {
    private Context mContext;

    public DealGameInfo(Context context) {
        // The application context is kept, so holding this object never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /** The stored value, or "" when none was stored. */
    public String getGameInfo(String group, String key) {
        return mContext.getSharedPreferences(group, Context.MODE_PRIVATE).getString(key, "");
    }

    public void saveGameInfo(String group, String key, String value) {
        // commit writes before returning, so a read right after sees the value.
        mContext.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
