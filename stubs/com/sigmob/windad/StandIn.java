// Stand-in for the Sigmob SDK (not served by any registry): shared helper of these stand-ins (no SDK class) that
// posts callbacks to the main looper and builds the placeholder creative.
package com.sigmob.windad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

public final class StandIn {

    public static final int COLOR = 0xFFF57C00;

    private StandIn() {
    }

    public static void later(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static void post(Runnable r) {
        later(r, 0);
    }

    public static boolean blank(String id) {
        return id == null || id.trim().isEmpty();
    }

    /** A solid-coloured view with the title; a tap runs click (if any), a tap on closeLabel (if any) runs close. */
    public static FrameLayout creative(Context c, String title, String closeLabel, Runnable click, Runnable close) {
        FrameLayout f = new FrameLayout(c);
        f.setBackgroundColor(COLOR);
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

    /** Covers the activity's content with the creative; its close button removes it and runs close. */
    public static void showFull(Activity a, String title, Runnable click, Runnable close) {
        ViewGroup root = a.findViewById(android.R.id.content);
        View[] v = new View[1];
        v[0] = creative(a, title, "X", click, () -> {
            root.removeView(v[0]);
            close.run();
        });
        root.addView(v[0], MATCH_PARENT, MATCH_PARENT);
    }
}
