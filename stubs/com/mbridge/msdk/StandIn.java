// Stand-in for the Mbridge SDK (not served by any registry): helper of these stand-ins (no SDK class) that tracks
// the resumed activity, on which full-screen ads show; the placeholder creative is standin.AdCreative.
package com.mbridge.msdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class StandIn {

    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean tracking;

    private StandIn() {
    }

    /** The context (if an Activity) or else the last resumed activity; null when there is none or it is finishing. */
    public static Activity activity(Context c) {
        Activity a = c instanceof Activity ? (Activity) c : resumed.get();
        return a == null || a.isFinishing() ? null : a;
    }

    static void track(Application app) {
        if (tracking) {
            return;
        }
        tracking = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                resumed = new WeakReference<>(a);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (resumed.get() == a) {
                    resumed.clear();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
    }
}
