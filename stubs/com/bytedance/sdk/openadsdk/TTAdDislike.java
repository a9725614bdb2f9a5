// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): holds the dislike (close) callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
