/*
 * Serves the own platform's native ads. Every request kind here goes through load, which builds an
 * SdkInfo, checks the numeric placement id, creates a YYNative loader, registers it for destroy,
 * attaches a listener and starts loading. On success, each response is wrapped in a YPAd whose
 * click hook records statistics and forwards show and click to mAdView. The list then goes to
 * mAdView when isMain is set, or otherwise into the map entry for sort. On failure, statistics are
 * recorded and adFail is sent.
 */
package com.vallaria.ad.yoyoplat;

import android.content.Context;
import android.view.View;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.sdk.YYNative;
import com.vallaria.yoyoplat.sdk.YYNativeResponse;
import com.vallaria.yoyoplat.sdk.YYSdk;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The own platform as an ad source: native and express requests are loaded through YYNative and
 * answered as self-rendered YPAds. The placement id is the platform's ad position (a number), the
 * platform app id is the one YYSdk was started with (0 when it is not a number). Other ad types
 * fail through EmptyAdFactory.
 */
public class YPFactory extends EmptyAdFactory {
    private static final String TAG = "YPFactory";
    /**
     * Every loader created by load stays here until destroy, so the list grows with each request
     * until then.
     */
    private final List<YYNative> mNatives = new ArrayList<>();

    public YPFactory(Context context) {
        super(context);
    }

    @Override
    public void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
                            int requestPlace) {
        // Both native variants and the express request share one path, and the express width is
        // ignored.
        load(position, requestCode, requestId, count, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
                             int requestPlace) {
        load(position, requestCode, requestId, count, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width,
                             int requestTimes, int requestPlace) {
        load(position, requestCode, requestId, count, adPlaceId, requestTimes, requestPlace);
    }

    private void load(final int position, final int requestCode, final long requestId, int count, final String adPlaceId,
                      int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "load position = " + position + ", adPlaceId = " + adPlaceId);
        // Typed as native even for express requests. The same SdkInfo is shared by every ad this
        // request returns.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        // parseInt trims first, so " 12 " gives 12. Null, "abc" and negative numbers are all
        // rejected.
        int adPos = parseInt(adPlaceId, -1);
        if (adPos < 0) {
            // Fails before any loader exists, so nothing is added to mNatives for a bad id.
            addStatistics(position, 4);
            if (mAdView != null) {
                mAdView.adFail(sdkInfo, requestCode, requestId, "invalid adPlaceId " + adPlaceId);
            }
            return;
        }
        // A count of zero or less falls back to 3. An app id that is not a number becomes 0.
        YYNative yyNative = new YYNative(mContext, count > 0 ? count : 3, adPos,
                parseInt(YYSdk.getInstance().getAppId(), 0), requestId);
        // Registered before loading starts, so destroy can reach a loader whose request is still
        // pending.
        mNatives.add(yyNative);
        yyNative.setYoYoNativeListener(new YYNative.YoYoNativeListener() {
            @Override
            public void success(List<YYNativeResponse> data) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                List<YoYoAd> list = new ArrayList<>();
                for (YYNativeResponse response : data) {
                    // Each ad gets its own hook, which captures the request's position, codes and
                    // shared SdkInfo.
                    YPAd ad = new YPAd(response, adPlaceId, new IAdClick() {
                        @Override
                        public void onAdShow() {
                            addStatistics(position, 3);
                            if (mAdView != null) {
                                mAdView.adShow(sdkInfo, requestCode, requestId);
                            }
                        }

                        @Override
                        public void onAdClick(View view) {
                            addStatistics(position, 5);
                            // The click is counted on the SdkInfo before mAdView hears of it.
                            sdkInfo.adClick();
                            if (mAdView != null) {
                                mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
                            }
                        }
                    });
                    ad.setRequestId(requestId);
                    ad.setRequestSuccessTime(System.currentTimeMillis());
                    list.add(ad);
                }
                // Only the isMain path notifies mAdView and records statistics. Otherwise the list
                // is only stored in the map entry for sort.
                if (isMain) {
                    if (mAdView != null) {
                        mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                    }
                    addStatistics(position, 11);
                } else {
                    map.get(sort).setList(list);
                }
            }

            @Override
            public void fail(String code, String error) {
                LogUtil.e(TAG, "load fail " + code + " " + error);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, requestId, code + " " + error);
                }
            }
        });
        // Runs after the listener is set, so results arriving at any time reach the listener
        // above.
        yyNative.loadData();
    }

    /**
     * Any exception, including null input, yields def.
     */
    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public void destroy() {
        // The parent's cleanup runs first, then every loader is destroyed and dropped.
        super.destroy();
        for (YYNative yyNative : mNatives) {
            yyNative.destroy();
        }
        mNatives.clear();
    }

    @Override
    public String getSource() {
        return "YOYO_PLAT";
    }

    @Override
    public String getSdkVersion() {
        return YYSdk.VERSION;
    }
}
