/*
 * Callbacks of a dislike dialog: shown, one option selected, or cancelled.
 */
package com.vallaria.ad.main;

public interface DislikeInteractionCallback {

    void onShow();

    void onSelected(int position, String value, boolean enforce);

    void onCancel();
}
