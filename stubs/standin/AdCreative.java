// Not an SDK class: the shared helper of the ad SDK stand-ins under stubs/ (Baidu, Vivo, GDT, Pangle, Kuaishou,
// Sigmob, Mbridge, GroMore). It posts to the main looper, derives a price from a placement id, tracks the resumed
// activity (on which Mbridge's full-screen ads show) and builds the solid-coloured placeholder creative; each
// stand-in passes its own colour, so the creatives stay told apart.
package standin;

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

public final class AdCreative {
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean tracking;

    public static boolean blank(String id) {
        return id == null || id.trim().isEmpty();
    }

    /** 1..1000, derived from the id's hash. */
    public static int price(String id) {
        return Math.abs(id.hashCode() % 1000) + 1;
    }

    /** 1..1000, derived from a numeric id. */
    public static int price(long id) {
        return (int) (Math.abs(id) % 1000) + 1;
    }

    public static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** Takes v out of its parent, if it has one. */
    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Runs r once v is on screen: posted if it already is, else at its first attach. */
    public static void onShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r, 0);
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
     * A frame of the colour showing the title. A click on it runs click (if given); a click on the corner label
     * (there only when corner is given) runs close.
     */
    public static FrameLayout view(Context context, int colour, String title, String corner, Runnable click, Runnable close) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(colour);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(32, 48, 32, 48);
        frame.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (click != null) {
            frame.setOnClickListener(v -> click.run());
        }
        if (corner != null) {
            TextView cornerView = new TextView(context);
            cornerView.setText(corner);
            cornerView.setTextColor(Color.WHITE);
            cornerView.setPadding(24, 12, 24, 12);
            cornerView.setOnClickListener(v -> close.run());
            frame.addView(cornerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Covers the activity's content with the creative, and gives it; its corner label removes it, then runs close. */
    public static View showFull(Activity activity, int colour, String title, String corner, Runnable click, Runnable close) {
        View[] shown = new View[1];
        shown[0] = view(activity, colour, title, corner, click, () -> {
            remove(shown[0]);
            close.run();
        });
        activity.addContentView(shown[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shown[0];
    }

    /** The context (if an Activity) or else the last resumed activity; null when there is none or it is finishing. */
    public static Activity activity(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : resumed.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static void track(Application app) {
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
