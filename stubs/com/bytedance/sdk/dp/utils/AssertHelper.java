// Stand-in for the ByteDance DP content SDK (not served by any registry): argument checks.
package com.bytedance.sdk.dp.utils;

public class AssertHelper {
    public static void throwNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void throwFalse(boolean value, String message) {
        if (!value) {
            throw new IllegalArgumentException(message);
        }
    }
}
