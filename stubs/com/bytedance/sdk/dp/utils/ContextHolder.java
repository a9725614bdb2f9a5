// Stand-in for the ByteDance DP content SDK (not served by any registry): the application context.
package com.bytedance.sdk.dp.utils;

import android.content.Context;

public class ContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
