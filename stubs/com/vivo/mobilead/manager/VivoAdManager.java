// Stand-in for the Vivo ad SDK (not served by any registry): SDK entry; init always succeeds, on the main looper.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

import standin.AdCreative;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        AdCreative.post(callback::suceess, 0);
    }
}
