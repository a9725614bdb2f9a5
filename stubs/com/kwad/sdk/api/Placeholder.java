// Stand-in for the Kuaishou ad SDK (not served by any registry): shared helper of these stand-ins (no SDK class)
// that posts to the main looper, derives the ECPM from the position id and builds the placeholder creative.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {
    private Placeholder() {
    }

    static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    static int ecpm(long posId) {
        return (int) (Math.abs(posId) % 1000) + 1;
    }

    static void remove(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Runs r once v is on screen. */
    static void onShown(View v, Runnable r) {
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
     * An orange frame showing the title. A click on it runs click; a click on the corner label takes the frame
     * off screen, then runs close.
     */
    static FrameLayout view(Context c, String title, String corner, Runnable click, Runnable close) {
        FrameLayout f = new FrameLayout(c);
        f.setBackgroundColor(0xFFFF5000);
        TextView t = new TextView(c);
        t.setText(title);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setPadding(32, 48, 32, 48);
        f.addView(t, new FrameLayout.LayoutParams(-1, -1));
        f.setOnClickListener(v -> click.run());
        TextView x = new TextView(c);
        x.setText(corner);
        x.setTextColor(Color.WHITE);
        x.setPadding(24, 12, 24, 12);
        x.setOnClickListener(v -> {
            remove(f);
            close.run();
        });
        f.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return f;
    }

    /** Covers the activity's content with the creative, whose "×" closes it. False without an activity. */
    static boolean showFull(Activity a, String title, Runnable click, Runnable close) {
        if (a == null || a.isFinishing()) {
            return false;
        }
        a.addContentView(view(a, title, "×", click, close), new ViewGroup.LayoutParams(-1, -1));
        return true;
    }
}
