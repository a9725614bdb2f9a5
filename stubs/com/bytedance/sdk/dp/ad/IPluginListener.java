// Stand-in for the ByteDance DP content SDK (not served by any registry): a plugin registered with the ad SDK's plugin manager.
package com.bytedance.sdk.dp.ad;

import android.content.res.Resources;
import android.os.Bundle;

public interface IPluginListener {
    String packageName();

    Bundle config();

    void onPluginListener(int eventType, ClassLoader classLoader, Resources resources, Bundle extras);
}
