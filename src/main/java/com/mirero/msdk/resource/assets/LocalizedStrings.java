/*
 * Picks the string table that matches the saved language code and returns that table's text for a
 * key. The code is read from SaveLocalHelper on first use and cached in a static field, so a later
 * change to the saved language is not seen while the cached value is non-empty.
 */
package com.mirero.msdk.resource.assets;

import android.text.TextUtils;

import com.mirero.msdk.mhelper.SaveLocalHelper;

public final class LocalizedStrings {
    private static String currentLanguage = "";

    public static String getLocalizedString(String key) {
        // If the helper gives an empty code, it is asked again on the next call.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = SaveLocalHelper.getInstance().getCurrentLanguage();
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (currentLanguage.equals("CN")) {
            return SimplifiedChineseStrings.getString(key);
        }
        if (currentLanguage.equals("TW")) {
            return TraditionalChineseStrings.getString(key);
        }
        if (currentLanguage.equals("HK")) {
            return TraditionalChineseStrings.getString(key);
        }
        if (currentLanguage.equals("MO")) {
            return TraditionalChineseStrings.getString(key);
        }
        if (currentLanguage.equals("KR")) {
            return KoreanStrings.getString(key);
        }
        if (currentLanguage.equals("TH")) {
            return ThaiStrings.getString(key);
        }
        if (currentLanguage.equals("VN")) {
            return VietnameseStrings.getString(key);
        }
        // Any code not matched above, for example "US", falls back to the traditional Chinese
        // table.
        return TraditionalChineseStrings.getString(key);
    }
}
