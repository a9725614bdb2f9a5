// Stand-in for the Mbridge SDK (not served by any registry): the SDK entry point; init always succeeds and starts
// tracking the resumed activity (full-screen ads show on it).
package com.mbridge.msdk;

import android.app.Application;

import com.mbridge.msdk.out.SDKInitStatusListener;

import standin.AdCreative;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Application application, SDKInitStatusListener listener) {
        AdCreative.track(application);
        AdCreative.post(listener::onInitSuccess, 0);
    }
}
