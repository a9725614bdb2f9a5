package com.vallaria.yoyoplat.serv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dollkey.hdownload.util.HRxBus;
import com.vallaria.yoyoplat.bean.TrialEvent;

/**
 * The install-trial countdown: a main-looper timer that posts the event on HRxBus
 * "TrialCountdownService" once its duration has passed.
 */
public class CountdownService {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void startServer(Context context, TrialEvent event) {
        // The event is posted on the main thread after duration ms. Nothing here cancels a posted
        // event.
        sHandler.postDelayed(() -> HRxBus.getInstance().post("TrialCountdownService", event), event.getDuration());
    }
}
