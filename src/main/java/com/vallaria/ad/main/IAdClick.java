/*
 * Two callbacks: the ad was shown, and one of its views was clicked.
 */
package com.vallaria.ad.main;

import android.view.View;

public interface IAdClick {

    void onAdShow();

    void onAdClick(View view);
}
