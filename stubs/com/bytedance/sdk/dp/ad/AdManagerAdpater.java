// Stand-in for the ByteDance DP content SDK (not served by any registry): the ad SDK's plugin manager; the plugin is built in,
// so registering reports a successful load (1000) at once with the plugin's class loader.
package com.bytedance.sdk.dp.ad;

import android.content.Context;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.dp.utils.ContextHolder;

public class AdManagerAdpater {
    public void register(IPluginListener listener) {
        Plugin plugin = Zeus.getPlugin(listener.packageName());
        Context context = ContextHolder.getContext();
        if (plugin == null) {
            listener.onPluginListener(1001, null, null, null);
        } else {
            listener.onPluginListener(1000, plugin.mClassLoader, context != null ? context.getResources() : null, null);
        }
    }
}
