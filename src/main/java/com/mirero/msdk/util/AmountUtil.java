package com.mirero.msdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Yuan amounts as text with two decimals.
 */
public class AmountUtil {

    /** Two decimals, half up, "." separator whatever the locale; null gives "0.00". */
    public static String format(Double amount) {
        if (amount == null) {
            return "0.00";
        }
        // valueOf uses the double's shortest text, so 2.675 gives 2.68 and 1.005 gives 1.01. NaN
        // or infinity throws.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
