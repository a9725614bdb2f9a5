// Stand-in for the Mbridge SDK (not served by any registry): shared helper of these stand-ins (no SDK class) that
// posts callbacks to the main looper, builds the placeholder creative and tracks the resumed activity.
package com.mbridge.msdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class StandIn {

    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean tracking;

    private StandIn() {
    }

    public static void later(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static void post(Runnable r) {
        later(r, 0);
    }

    public static boolean blank(String... ids) {
        for (String id : ids) {
            if (id == null || id.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A solid-coloured view with the title; a tap runs click (if any), a tap on closeLabel (if any) runs close. */
    public static FrameLayout creative(Context c, String title, String closeLabel, Runnable click, Runnable close) {
        FrameLayout f = new FrameLayout(c);
        f.setBackgroundColor(0xFF00897B);
        TextView t = new TextView(c);
        t.setText(title);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        f.addView(t, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        if (click != null) {
            f.setOnClickListener(v -> click.run());
        }
        if (closeLabel != null) {
            TextView x = new TextView(c);
            x.setText(closeLabel);
            x.setTextColor(Color.WHITE);
            x.setPadding(24, 24, 24, 24);
            x.setOnClickListener(v -> close.run());
            f.addView(x, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return f;
    }

    public static void detach(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Runs r once v is on screen. */
    public static void onShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Covers the content of the context (if an Activity) or else of the last resumed activity with the creative;
     * its close button removes it and runs close. False when there is no activity.
     */
    public static boolean showFull(Context c, String title, Runnable click, Runnable close) {
        Activity a = c instanceof Activity ? (Activity) c : resumed.get();
        if (a == null || a.isFinishing()) {
            return false;
        }
        View[] v = new View[1];
        v[0] = creative(a, title, "X", click, () -> {
            detach(v[0]);
            close.run();
        });
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(v[0], MATCH_PARENT, MATCH_PARENT);
        return true;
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
