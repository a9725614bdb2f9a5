// Stand-in for the Sigmob SDK (not served by any registry): one loaded native ad; texts and images come from the
// placement id, and the views bound to it report clicks and exposure.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import standin.AdCreative;

import java.util.Arrays;
import java.util.List;

public class NativeADData {

    private static final int COLOUR = 0xFFF57C00;

    public interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface NativeADMediaListener {

        void onVideoStart();

        void onVideoLoad();

        void onVideoPause();

        void onVideoResume();

        void onVideoError(WindAdError error);

        void onVideoCompleted();
    }

    private final String id;
    private final int index;
    private NativeADEventListener events;
    private DislikeInteractionCallback dislike;

    NativeADData(String id, int index) {
        this.id = id;
        this.index = index;
    }

    public String getTitle() {
        return "Sigmob ad " + id;
    }

    public String getDesc() {
        return "Sigmob native ad " + id + " #" + index;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(COLOUR);
        return logo;
    }

    public String getIconUrl() {
        return "http://sigmob.invalid/icon/" + id + ".png";
    }

    /** 2: a single image. */
    public int getAdPatternType() {
        return 2;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews,
                                       View dislikeView, NativeADEventListener listener) {
        events = listener;
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    v.setOnClickListener(c -> click());
                }
            }
        }
        if (dislikeView != null) {
            dislikeView.setOnClickListener(c -> {
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣", false);
                }
            });
        }
        AdCreative.post(() -> {
            if (events != null) {
                events.onADExposed();
            }
        }, 0);
    }

    private void click() {
        if (events != null) {
            events.onADClicked();
        }
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void bindMediaView(Context context, ViewGroup container, NativeADMediaListener listener) {
        container.addView(AdCreative.view(context, COLOUR, getTitle(), null, this::click, null));
        AdCreative.post(() -> {
            listener.onVideoLoad();
            listener.onVideoStart();
        }, 0);
    }

    /**
     * Paints each view one flat colour and ignores defaultImage; the real SDK loads the ad's
     * images into them.
     */
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImage) {
        for (ImageView v : imageViews) {
            v.setImageDrawable(new ColorDrawable(COLOUR));
        }
    }

    public void connectAdToView(Activity activity, WindNativeAdContainer container, WindNativeAdRender<NativeADData> render) {
        View v = render.createView(activity, 0);
        render.renderAdView(v, this);
        container.removeAllViews();
        if (v != null && v.getParent() == null) {
            container.addView(v);
        }
    }

    public void destroy() {
        events = null;
        dislike = null;
    }
}
