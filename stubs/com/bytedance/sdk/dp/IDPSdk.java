// Stand-in for the ByteDance DP content SDK (not served by any registry): what an SDK implementation offers.
package com.bytedance.sdk.dp;

import android.content.Context;

public interface IDPSdk {
    void initDp(Context context, String configName, DPSdkConfig config);

    boolean isInitSuccess();
}
