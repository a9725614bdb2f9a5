package com.vallaria.yoyoplat.sdk;

import android.app.Application;

/**
 * The own platform's entry: keeps the platform app id it was started with.
 */
public class YYSdk {
    public static final String VERSION = "1.1";
    private static final YYSdk INSTANCE = new YYSdk();
    private String mAppId;

    public static YYSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Only the app id is kept. Until init it is null, which YPFactory reads as 0.
     */
    public void init(Application application, String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
