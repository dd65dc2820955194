/*
 * Formats doubles under a German default locale, which writes a comma decimal, and restores the
 * locale in finally. The MPayParams check runs after the restore.
 */
package com.mirero.msdk.util;

import static org.junit.Assert.assertEquals;

import com.mirero.msdk.bean.MPayParams;

import java.util.Locale;

import org.junit.Test;

/** Yuan amounts as text: two decimals, half up, "." whatever the locale. */
public class AmountUtilTest {

    @Test
    public void formatsTwoDecimalsHalfUp() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("6.00", AmountUtil.format(6.0));
            // 10.005 has no exact double value, yet it must still round up to 10.01.
            assertEquals("10.01", AmountUtil.format(10.005));
            assertEquals("0.01", AmountUtil.format(0.005));
            assertEquals("1234567.50", AmountUtil.format(1234567.5));
            assertEquals("0.00", AmountUtil.format((Double) null));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("0.10", new MPayParams(0.1, "g", "d", "id", "o", "", 1).getAmtString());
    }
}
