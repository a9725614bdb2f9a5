// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): shared helper that posts to the main
// looper, derives the price from the code id and builds the placeholder creative.
package com.bytedance.sdk.openadsdk;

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

import java.util.Collections;
import java.util.Map;

final class Placeholder {
    private Placeholder() {
    }

    static boolean blank(String id) {
        return id == null || id.trim().isEmpty();
    }

    /** The bidding info of a creative: "price" 1..1000, derived from the code id. */
    static Map<String, Object> extra(String id) {
        return Collections.<String, Object>singletonMap("price", Math.abs(id.hashCode() % 1000) + 1);
    }

    static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    static void remove(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Runs r the first time v is attached to a window. */
    static void onAttach(View v, Runnable r) {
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
     * An orange frame showing the title. A click on it runs click; a click on the corner label runs
     * close.
     */
    static FrameLayout view(Context c, String title, String corner, Runnable click, Runnable close) {
        FrameLayout f = new FrameLayout(c);
        f.setBackgroundColor(0xFFF2711C);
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
    static void showFull(Activity a, String title, Runnable click, Runnable close) {
        View[] shown = new View[1];
        shown[0] = view(a, title, "×", click, () -> {
            remove(shown[0]);
            close.run();
        });
        a.addContentView(shown[0], new ViewGroup.LayoutParams(-1, -1));
    }
}
