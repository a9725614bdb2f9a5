// Stand-in for the ByteDance pangle plugin framework (not served by any registry): an installed plugin and its class loader.
package com.bytedance.pangle.plugin;

public class Plugin {
    public ClassLoader mClassLoader;
    private final int version;

    public Plugin(ClassLoader classLoader, int version) {
        mClassLoader = classLoader;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
