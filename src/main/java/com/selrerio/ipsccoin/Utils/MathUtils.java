/*
 * String helpers for coin amounts: split a decimal into its whole and fraction parts, and group
 * the whole part with commas.
 */
package com.selrerio.ipsccoin.Utils;

import java.math.BigInteger;
import java.util.Locale;

public class MathUtils {
    /**
     * 정수부와 소수부, 언제나 둘 ("12" -> "12", "0").
     */
    public static String[] getCoinSlice(String amount) {
        // The limit of 2 keeps anything after the first dot in the fraction: "1.2.3" gives "1" and
        // "2.3".
        String[] parts = amount.split("\\.", 2);
        return new String[]{parts[0], parts.length > 1 ? parts[1] : "0"};
    }

    /**
     * 세 자리마다 쉼표 ("1234567" -> "1,234,567").
     */
    public static String setNumberFormatSetting(String whole) {
        // BigInteger avoids long overflow, and Locale.US fixes the comma separator. "-1234" gives
        // "-1,234", while non-digit input throws NumberFormatException.
        return String.format(Locale.US, "%,d", new BigInteger(whole));
    }
}
