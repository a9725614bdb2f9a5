// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the configuration class of a custom ADN, initialised once before its first load.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    public abstract void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    public final void callInitSuccess() {
        Log.d("GMMediationAdSdk", getClass().getSimpleName() + " initialised, network sdk " + getNetworkSdkVersion());
    }
}
