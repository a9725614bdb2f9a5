/*
 * Wraps a vivo express view so mediation can show it as a native ad. The constructor registers a
 * MediaListener that forwards video start, pause, error and completion to the native video
 * callbacks. getExpressView hands the same view to mediation for display. Click and show events
 * are triggered from VivoNativeAdapter on this object. A null view leaves the field null,
 * registers no listener, and makes getExpressView return null.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.yoyoplat.util.LogUtil;

public class VivoNativeAd extends GMCustomNativeAd {
    /**
     * Set only by the constructor, and only when the view is non-null.
     */
    VivoNativeExpressView vivoNativeExpressView;

    public VivoNativeAd(VivoNativeExpressView view) {
        super();
        if (view != null) {
            vivoNativeExpressView = view;
            vivoNativeExpressView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {//开始播放广告视频时进行上报
                    callNativeVideoStart();
                }

                @Override
                public void onVideoPlay() {

                }

                @Override
                public void onVideoPause() {//暂停播放广告视频时进行上报
                    callNativeVideoPause();
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {//播放广告视频出错时进行上报
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onVideoError");
                    // A null error is forwarded as code 0 with a fixed message.
                    if (vivoAdError != null) {
                        callNativeVideoError(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                    } else {
                        callNativeVideoError(new GMCustomAdError(0, "未知"));
                    }
                }

                @Override
                public void onVideoCompletion() {//广告视频播放完毕时进行上报
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onVideoCompletion");
                    callNativeVideoCompleted();
                }

                @Override
                public void onVideoCached() {
                }
            });
        }
    }

    @Override
    public View getExpressView() {
        return vivoNativeExpressView;
    }
}
