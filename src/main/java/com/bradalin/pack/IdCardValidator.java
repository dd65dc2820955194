package com.bradalin.pack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Resident identity card numbers: 18 characters, 17 digits and a check character (ISO 7064
 * MOD 11-2, 0-9 or X), with a real birth date in characters 7 to 14.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        // A lowercase x is accepted as the check character.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Parsing is non-lenient, so an impossible date such as month 02 day 30 is rejected
        // instead of rolling over.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, modulo 11, picks the check character. For
        // example, a remainder of 2 requires X.
        return Character.toUpperCase(idCard.charAt(17)) == CHECKS[sum % 11];
    }
}
