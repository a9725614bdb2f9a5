// Stand-in for the ByteDance pangle plugin framework (not served by any registry): the content plugin is built into the app, so
// it counts as installed and its classes come from the app's own class loader.
package com.bytedance.pangle;

import com.bytedance.pangle.plugin.Plugin;

public class Zeus {
    private static final Plugin PLUGIN = new Plugin(Zeus.class.getClassLoader(), 3500);

    /**
     * Any non-empty name counts as installed here, unlike pangle.
     */
    public static boolean isPluginInstalled(String packageName) {
        return packageName != null && !packageName.isEmpty();
    }

    public static Plugin getPlugin(String packageName) {
        return isPluginInstalled(packageName) ? PLUGIN : null;
    }
}
