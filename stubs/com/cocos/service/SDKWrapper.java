// Stand-in for the Cocos Creator Android template (not served by any registry): the SDK wrapper singleton; there are no SDKs to set up here.
package com.cocos.service;

import android.app.Activity;

public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();

    public static SDKWrapper shared() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
