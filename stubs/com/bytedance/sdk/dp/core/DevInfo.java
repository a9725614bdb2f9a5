// Stand-in for the ByteDance DP content SDK (not served by any registry): developer debug flag.
package com.bytedance.sdk.dp.core;

public class DevInfo {
    public static boolean sIsDebug;
}
