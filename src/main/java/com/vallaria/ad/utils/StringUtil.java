/*
 * String helpers that treat the literal text "null" the same as a missing value.
 */
package com.vallaria.ad.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isNull(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /**
     * For example, notNull("null") returns "".
     */
    public static String notNull(String value) {
        return notNull(value, "");
    }

    public static String notNull(String value, String def) {
        return isNull(value) ? def : value;
    }

    public static int optInteger(Integer value, int def) {
        // Unboxes the value, using def for null.
        return value == null ? def : value;
    }
}
