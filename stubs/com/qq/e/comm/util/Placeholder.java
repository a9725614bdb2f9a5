// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): shared helper that posts to
// the main looper, derives the ECPM from the placement id and builds the placeholder creative.
package com.qq.e.comm.util;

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

public final class Placeholder {
    private Placeholder() {
    }

    public static boolean blank(String id) {
        return id == null || id.trim().isEmpty();
    }

    /** 1..1000, derived from the id; -1 (no price) for a blank id. */
    public static int ecpm(String id) {
        return blank(id) ? -1 : Math.abs(id.hashCode() % 1000) + 1;
    }

    public static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * A blue frame showing the title. A click on it runs click; a click on the corner label runs
     * close.
     */
    public static FrameLayout view(Context c, String title, String corner, Runnable click, Runnable close) {
        FrameLayout f = new FrameLayout(c);
        f.setBackgroundColor(0xFF1E6FFF);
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
        x.setOnClickListener(v -> close.run());
        f.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return f;
    }

    /** Covers the activity's content with the creative; its "×" removes it, then runs close. */
    public static View showFull(Activity a, String title, Runnable click, Runnable close) {
        View[] shown = new View[1];
        shown[0] = view(a, title, "×", click, () -> {
            remove(shown[0]);
            close.run();
        });
        a.addContentView(shown[0], new ViewGroup.LayoutParams(-1, -1));
        return shown[0];
    }
}
