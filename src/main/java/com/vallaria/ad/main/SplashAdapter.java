/*
 * When no listener is wrapped, every void callback does nothing and adReadyShow answers true, so a
 * bare subclass lets each ready splash be shown. An override that calls super keeps the wrapped
 * listener informed as well.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/**
 * A splash listener that forwards every callback to the wrapped listener, if any. Override what you need.
 */
public class SplashAdapter implements IAdSplashListener {
    /**
     * Null when built with the no-argument constructor; every forward checks it first.
     */
    private final IAdSplashListener mListener;

    /**
     * Adapter with nothing to forward to, so only a subclass's overrides act.
     */
    public SplashAdapter() {
        this(null);
    }

    public SplashAdapter(IAdSplashListener listener) {
        mListener = listener;
    }

    @Override
    public void adShow(int requestCode, SdkInfo sdkInfo) {
        if (mListener != null) {
            mListener.adShow(requestCode, sdkInfo);
        }
    }

    @Override
    public void adClick(int requestCode, SdkInfo sdkInfo) {
        if (mListener != null) {
            mListener.adClick(requestCode, sdkInfo);
        }
    }

    /**
     * millisUntilFinished is a boxed Long and is passed on unchanged, null included.
     */
    @Override
    public void adTick(int requestCode, SdkInfo sdkInfo, View view, Long millisUntilFinished) {
        if (mListener != null) {
            mListener.adTick(requestCode, sdkInfo, view, millisUntilFinished);
        }
    }

    @Override
    public void adDismissed(int requestCode, boolean isSkip, SdkInfo sdkInfo) {
        if (mListener != null) {
            mListener.adDismissed(requestCode, isSkip, sdkInfo);
        }
    }

    @Override
    public void adFail(int requestCode, SdkInfo sdkInfo, String message) {
        if (mListener != null) {
            mListener.adFail(requestCode, sdkInfo, message);
        }
    }

    @Override
    public void adReady(int requestCode, SdkInfo sdkInfo) {
        if (mListener != null) {
            mListener.adReady(requestCode, sdkInfo);
        }
    }

    @Override
    public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
        // Answers true when nothing is wrapped, so showing is the default; otherwise the wrapped
        // listener's answer decides.
        return mListener == null || mListener.adReadyShow(requestCode, sdkInfo);
    }

    @Override
    public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
        if (mListener != null) {
            mListener.startRequestAd(requestCode, sdkInfo, requestNumber);
        }
    }
}
