/*
 * Sets the device locale per test through Robolectric qualifiers, reads the region WDUtil derives
 * from it, and looks up a string in LocalizedStrings for that region. tip() clears the static
 * currentLanguage cache and saves the region in SaveLocalHelper before the lookup, so a lookup
 * does not start from a value left by an earlier test.
 */
package com.mirero.msdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.resource.assets.LocalizedStrings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device region picks the string table: CN simplified, TW/HK/MO traditional, KR, TH, VN. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    private static String tip(String region, String key) throws Exception {
        // currentLanguage is private and static, hence the reflection and the null target; it is
        // cleared before the new region is saved.
        Field cached = LocalizedStrings.class.getDeclaredField("currentLanguage");
        cached.setAccessible(true);
        cached.set(null, "");
        SaveLocalHelper.getInstance().setCurrentLanguage(region);
        return LocalizedStrings.getLocalizedString(key);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanDeviceGetsTheKoreanTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A ko-KR device reports the region "KR", and the same value is passed on to pick the
        // table.
        assertEquals("KR", WDUtil.getSettingsLanguage(app));
        // The init-failure tip's key is the one its caller reads.
        assertEquals("\ucd08\uae30\ud654 \uc2e4\ud328", tip(WDUtil.getSettingsLanguage(app), "m_init_filed"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mainlandChinaGetsSimplifiedChinese() throws Exception {
        String region = WDUtil.getSettingsLanguage(RuntimeEnvironment.getApplication());
        assertEquals("CN", region);
        assertEquals("正在进行登录验证，请稍候······", tip(region, "m_api_login_tip"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void otherRegionsFallBackToTraditionalChinese() throws Exception {
        String region = WDUtil.getSettingsLanguage(RuntimeEnvironment.getApplication());
        assertEquals("US", region);
        assertEquals("正在進行登陸驗證，請稍候....", tip(region, "m_api_login_tip"));
    }
}
