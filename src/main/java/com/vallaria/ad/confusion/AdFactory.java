/*
 * Routes ad requests for a numeric position to third-party SDK factories and relays their events
 * to the app's listeners. Most request types first pass the static sDisableAdRequest switch and an
 * AdQuotaManager check, which may swap in another position. They then fetch the source list
 * through AdManage.getAdType and rank it with the weighted draw in getAdByWeight. Express,
 * interstitial and reward-video requests try ranked sources one after another, at most three.
 * Banners try at most two, and the splash and icon paths ask all sources in one pass. Shared
 * fields track the request in progress: mRespHashMap marks a requestId as pending, map holds one
 * AdResult per tried source, errors collects failure text and mRunnable is the delayed timeout;
 * removeCallback resets them together.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.baidu.BaiduAdFactory;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdQuotaLimitDetailBean;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RequestAdInfo;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.gromore.GroMoreAdFactory;
import com.vallaria.ad.ks.KSAdFactory;
import com.vallaria.ad.main.AdFactoryListener;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdFactoryListener;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.mbridge.MbAdFactory;
import com.vallaria.ad.service.RequestService;
import com.vallaria.ad.sigmob.SigmobFactory;
import com.vallaria.ad.tencent.TencentAdFactory;
import com.vallaria.ad.toutiao.TouTiaoAdFactory;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.ad.vivo.VivoAdFactory;
import com.vallaria.ad.yoyoplat.YPFactory;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Request state lives in single fields (map, errors, mRunnable), so a second request started on
 * the same instance replaces what an earlier one stored there. mRespHashMap is the one structure
 * keyed per requestId and can hold several pending requests at once.
 */
public class AdFactory implements IAdFactory {

    /**
     * Receives native and express results through the wrapper built in getExpressAdRecursion. The
     * express and reward-video fallbacks also hand it to EmptyAdFactory.
     */
    private IAdView mAdView;
    private IAdInteractionListener mAdInteractionListener;
    /**
     * The banner wrappers call adDislikeSelected and getActivity on it directly, so it must be
     * non-null whenever a banner source raises those events.
     */
    private IAdBannerListener mAdBannerListener;
    private IAdRewardVideoListener mAdRewardVideoListener;
    /**
     * Reward-video events from getRewardVideoRecursion end up here, as do the failures from the
     * quota and config-fetch fallbacks and the 30 s timeout.
     */
    private IAdIconListener mAdIconListener;
    /**
     * Handed only to express sources of positionType 4, right before getDrawExpressAd is called on
     * them.
     */
    private IAdVideoListener mAdVideoListener;
    /**
     * Read by the splash paths. setAdFactoryListener wraps it in a SplashAdapter for each source
     * factory, and getAdFactoryImpl gives it to EmptyAdFactory when the config fetch fails.
     */
    IAdSplashListener mAdSplashListener;

    /**
     * The per-source factories below are created on first use in getIAdFactory_ and then reused.
     * Listeners that one request installs on a factory stay there until a later request installs
     * new ones.
     */
    private BaiduAdFactory mBaiduAdFactory;
    private TencentAdFactory mTencentAdFactory;
    private TouTiaoAdFactory mTouTiaoAdFactory;
    private YPFactory mYPFactory;
    private KSAdFactory mKSAdFactory;
    private GroMoreAdFactory mGroMoreAdFactory;
    private SigmobFactory mSigmobFactory;
    private MbAdFactory mMbAdFactory;
    private VivoAdFactory mVivoAdFactory;
    /**
     * Shared fallback used when a quota is reached, the config fetch fails or no real factory fits
     * a source id. Every caller sets the listener it needs right before using it, because an
     * earlier caller may have left a different one.
     */
    EmptyAdFactory mEmptyAdFactory;

    /**
     * Copied onto each source factory with setUserId just before that factory is asked for an ad.
     */
    public String mUserId;
    final String TAG = AdFactory.class.getSimpleName();

    /**
     * Holds one AdResult per source tried in the current request, keyed by the sort rank from
     * getAdByWeight. The same array goes to each source factory through setConfig, and the timeout
     * runnables scan it in ascending key order, which is draw order. It is replaced at every
     * config success in this class and by removeCallback.
     */
    protected SparseArray<AdResult> map = new SparseArray<>();
    /**
     * Each failure appends "\n" plus its message. The express and reward timeouts read this text
     * for their failure message, and removeCallback replaces the whole array.
     */
    private SparseArray<String> errors = new SparseArray<>();     // key：requestCode，value：error

    /**
     * Built with the no-argument Handler constructor, so timeouts run on the looper of the thread
     * that created this factory, and that thread needs a looper.
     */
    private Handler mHandler;
    /**
     * The timeout for the current request, or null. removeCallback cancels it and sets it to null.
     * This also skips the delayed post that follows a first attempt when a source has already
     * answered synchronously.
     */
    private Runnable mRunnable;
    /**
     * A requestId is present while its request is still pending. The chains store 1 and
     * getAdFactoryImpl stores the number of ordered sources, but only presence is tested. Once the
     * timeout or a success removes an id, later callbacks and further attempts for it return
     * early.
     */
    private HashMap<Long, Integer> mRespHashMap = new HashMap<>();
    /**
     * Source ids given to setDisableAdSource, never removed in this class. In this class the
     * express path and both interstitial paths drop these sources after ranking, so the remaining
     * sources keep their ranks.
     */
    Set<Integer> mDisableAdSourceSet = new HashSet<>();

    Context mContext;
    /**
     * Set only by the two-argument constructor; getIAdFactory_ needs it to build a
     * TouTiaoAdFactory.
     */
    private TTAdNative mTTAdNative;
    /**
     * Stored by setSkipTime and returned by getSkipTime.
     */
    int mSkipTime;

    /**
     * Static, so it applies to every instance. When true, getSplash, getExpressAd, getBanner,
     * getInteraction, getInteraction2 and getRewardVideo fail at once with an SdkInfo of "0",
     * "-1", "0". getBaseSplashAd and getIconAd do not check it.
     */
    public static boolean sDisableAdRequest;

    public static boolean sShowDownloadPopup = true;

    /**
     * Static, so the last callback set serves every instance. The express, interstitial and
     * reward-video wrappers report success (adReady for interstitials), show and click to it; the
     * banner wrappers do not.
     */
    private static AdFactoryCallBack sAdFactoryCallBack;

    /**
     * Must run on a thread with a looper, because it creates the Handler there.
     */
    public AdFactory(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * The TTAdNative given here is what lets getIAdFactory_ create a TouTiaoAdFactory.
     */
    public AdFactory(Context context, TTAdNative ttAdNative) {
        mContext = context;
        mTTAdNative = ttAdNative;
        mHandler = new Handler();
    }

    /**
     * The setters only store the reference. Wrappers read these fields when an event arrives, so
     * swapping a listener while a request is running sends that request's later events to the new
     * listener.
     */
    @Override
    public void setAdView(IAdView adView) {
        mAdView = adView;
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener listener) {
        mAdBannerListener = listener;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener listener) {
        mAdInteractionListener = listener;
    }

    @Override
    public void setAdSplashListener(IAdSplashListener listener) {
        mAdSplashListener = listener;
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener listener) {
        mAdRewardVideoListener = listener;
    }

    @Override
    public void setAdIconListener(IAdIconListener listener) {
        mAdIconListener = listener;
    }

    @Override
    public void setAdVideoListener(IAdVideoListener listener) {
        mAdVideoListener = listener;
    }

    /**
     * Defaults requestPlace to 0.
     */
    @Override
    public void getBaseSplashAd(final int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view, final double percent) {
        getBaseSplashAd(baseAdid, requestCode, viewGroup, view, percent, 0);
    }

    @Override
    public void getBaseSplashAd(final int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view, final double percent, final int requestPlace) {
        // getAdFactory calls back once for each ordered source in a single pass. Every source is
        // therefore asked for a splash under its own fresh requestId, with request number 1.
        getAdFactory(baseAdid, new AdFactoryListener() {
            @Override
            public void onAdFactory(IAdFactory_ iAdFactory_, String placeId) {
                long requestId = getRequestId(requestCode);
                iAdFactory_.getBaseSplashAd(baseAdid, requestCode, requestId, placeId, viewGroup, view, percent, 1, requestPlace);
            }
        });
    }

    /**
     * The overloads without timeouts pass 0 for both timeouts and a null Activity. All of them end
     * in the RequestAdInfo form below.
     */
    @Override
    public void getSplash(int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view, final double percent) {
        getSplash(null, baseAdid, requestCode, viewGroup, view, percent, 0L, 0);
    }

    @Override
    public void getSplash(int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view, final double percent, final long timeOut, int sdkTimeOut) {
        getSplash(null, baseAdid, requestCode, viewGroup, view, percent, timeOut, sdkTimeOut);
    }

    @Override
    public void getSplash(final Activity activity, int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view,
                          final double percent, final long timeout, final int sdkTimeOut) {
        getSplash(activity, baseAdid, requestCode, viewGroup, view, percent, timeout, sdkTimeOut, 0);
    }

    @Override
    public void getSplash(final Activity activity, int baseAdid, final int requestCode, final ViewGroup viewGroup, final View view,
                          final double percent, final long timeout, final int sdkTimeOut, final int requestPlace) {
        // Packs the arguments into a RequestAdInfo; noticeType and dialogAction are not set by
        // this overload.
        getSplash(activity, viewGroup, view, new RequestAdInfo(baseAdid, requestCode, percent, timeout, sdkTimeOut, requestPlace));
    }

    /**
     * Runs the guards shared by most request types (null request, global switch, quota) and picks
     * the position to ask for. Source selection is then left to AdSourceCallback.
     */
    public void getSplash(final Activity activity, final ViewGroup viewGroup, final View view, RequestAdInfo requestAdInfo) {

        if (requestAdInfo == null) {
            LogUtil.e(TAG, "getSplash requestAdInfo is null");
            return;
        }

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final double percent = requestAdInfo.getHeightPercent();
        final long timeout = requestAdInfo.getTimeOutMillis();
        final int sdkTimeOut = requestAdInfo.getSdkTimeOutMillis();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        // The disabled case is counted in statistics and reported before any requestId is made.
        if (sDisableAdRequest) {

            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), "不允许请求广告");
            }
            return;
        }

        // Ties together the callbacks for this one request; getRequestId shows how it is formed.
        final long requestId = getRequestId(requestCode);

        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // isAllowRequestAd may write a replacement position into adQuotaData.bottomAdId even when
        // it allows the request.
        if (!AdQuotaManager.isAllowRequestAd(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPLASH, this, adQuotaData)) {
            LogUtil.e(TAG, "getSplash 广告展示次数已达上限 position = " + baseAdid);
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            // The shared EmptyAdFactory gets this request's splash listener. It then reports the
            // quota failure through it with adKey "-1" and request number 1.
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            mEmptyAdFactory.setAdSplashListener(mAdSplashListener);
            mEmptyAdFactory.getSplashAd(baseAdid, requestCode, requestId, "-1", viewGroup, view, percent, "开屏广告展示次数已达上限", 1, requestPlace);
            return;
        }
        // A nonzero bottomAdId replaces the position for the rest of the request. Asking for
        // position 5 with bottomAdId 12 fetches the config of 12 and records statistics under 12,
        // while the quota branch above reports 5.
        int baseAdid2 = baseAdid;
        if (adQuotaData.bottomAdId != 0) {
            baseAdid2 = adQuotaData.bottomAdId;
            LogUtil.e(TAG, "baseAdid/position = " + baseAdid2);
        }

        // Taken before the config fetch and handed to AdSourceCallback together with timeout and
        // sdkTimeOut.
        long startTime = System.currentTimeMillis();
        LogUtil.e(TAG, "start splash ad requestId = " + requestId);
        AnalysisUtils.addStatistics(baseAdid2, -1, 1);
        int finalBaseAdid = baseAdid2;
        // AdSourceCallback receives this factory and every request parameter and carries on once
        // AdManage has the source list. The extra argument true is passed only on this splash
        // path.
        AdManage.getAdType(baseAdid2, new AdSourceCallback(this, requestId, finalBaseAdid, requestCode, viewGroup, view,
                percent, requestPlace, noticeType, dialogAction, timeout, startTime, activity, sdkTimeOut), true);

    }

    /**
     * Defaults requestPlace to 0 and still goes through the width adjustment below.
     */
    @Override
    public void getExpressAd(int baseAdid, int requestCode, int adCount, int width) {
        getExpressAd(baseAdid, requestCode, adCount, width, 0);
    }

    @Override
    public void getExpressAd(int baseAdid, int requestCode, int adCount, int width, int requestPlace) {
        // A width above the smaller of the two values from ScreenUtils, up to and including the larger, is
        // moved down by its distance to the larger one. Example with 1080 and 2340: 2340 becomes
        // 1080, 2000 becomes 740, and 1200 gives -60, which is replaced by -1. Widths of 0 or
        // less, at or below the smaller value, or above the larger one pass through unchanged.
        if (width > 0) {
            // min and max start as screen width and height and are put in order on the next two
            // lines, so the result does not depend on orientation.
            int min = ScreenUtils.getScreenWidth();
            int max = ScreenUtils.getScreenHeight();
            int v = Math.min(min, max);
            max = Math.max(min, max);
            if (width > v && width <= max) {
                width = v - (max - width);
                if (width <= 0) {
                    width = -1;
                }
            }
        }
        // The adjusted width travels in this RequestAdInfo to every source in the chain.
        RequestAdInfo requestAdInfo = new RequestAdInfo(baseAdid, requestCode, width, requestPlace);
        getExpressAd(adCount, requestAdInfo);
    }

    /**
     * Runs the shared guards, prepares a 15 s timeout, fetches and ranks the sources, removes
     * disabled ones and starts getExpressAdRecursion at attempt 0. The request ends through a
     * source success, the end of the chain or the timeout, and each of these goes through
     * removeCallback.
     */
    @Override
    public void getExpressAd(final int adCount, RequestAdInfo requestAdInfo) {

        if (requestAdInfo == null) {
            LogUtil.e(TAG, "getExpress Ad requestAdInfo is null");
            return;
        }

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final int width = requestAdInfo.getWidth();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        // Unlike getSplash, the id is made before the disabled check, so mAdView.adFail can carry
        // it.
        final long requestId = getRequestId(requestCode);

        if (sDisableAdRequest) {
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mAdView != null) {
                mAdView.adFail(new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), requestCode, requestId, "不允许请求广告");
            }
            return;
        }

        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // A refused native quota is answered through EmptyAdFactory.getNativeAd with adKey "-1",
        // using this request's mAdView and user id.
        if (!AdQuotaManager.isAllowRequestAd(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, this, adQuotaData)) {
            LogUtil.e(TAG, "getExpressAd 广告展示次数已达上限 position = " + baseAdid);
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            mEmptyAdFactory.setAdView(mAdView);
            mEmptyAdFactory.setUserId(mUserId);
            mEmptyAdFactory.getNativeAd(baseAdid, requestCode, requestId, adCount, "-1", "原生广告展示次数已达上限", 1, requestPlace);
            return;
        }
        int baseAdid2 = baseAdid;
        // Same substitution as in getSplash. A nonzero bottomAdId is the position used from here
        // on, including in the timeout's statistics.
        if (adQuotaData.bottomAdId != 0) {
            baseAdid2 = adQuotaData.bottomAdId;
            LogUtil.e(TAG, "baseAdid/position = " + baseAdid2);
        }

        LogUtil.e(TAG, "getExpressAd");
        int finalBaseAdid = baseAdid2;
        // Timeout for the express chain, posted 15 s after the first attempt starts. It delivers
        // the first AdResult in map that already holds a list, or else reports a failure. It then
        // drops the pending id, so later callbacks and attempts for this request return early.
        mRunnable = () -> {
            LogUtil.e(TAG, "getExpressAd runnable");
            boolean find = false;
            // SparseArray keeps its keys sorted, so this loop prefers the lowest-ranked source
            // that has ads, not the one that answered first.
            for (int i = 0; i < map.size(); i++) {
                List<YoYoAd> list = map.valueAt(i).getList();
                if (list != null) {
                    AnalysisUtils.addStatistics(finalBaseAdid, map.valueAt(i).getAdId(), 11);
                    // The SdkInfo here is built from the first ad's SDK version, source name and
                    // ad place id, plus the position and notice fields.
                    mAdView.adSuccess(new SdkInfo(list.get(0).getSdkVersion(), list.get(0).getSourceName(), list.get(0).getAdPlaceId(), finalBaseAdid, noticeType, dialogAction), requestCode, requestId, list);
                    find = true;
                    break;
                }
            }
            if (!find) {
                LogUtil.e(TAG, "yoyo ad fail by TimeOut");
                SdkInfo info = new SdkInfo();
                info.setNoticeType(noticeType);
                info.setDialogAction(dialogAction);
                // The failure text is the collected errors for this requestCode, with "TimeOut"
                // given to StringUtil.notNull as the alternative.
                mAdView.adFail(info, requestCode, requestId, StringUtil.notNull(errors.get(requestCode), "TimeOut"));
                AnalysisUtils.addStatistics(finalBaseAdid, -3, 14);
            }

            mRespHashMap.remove(requestId);
            removeCallback(requestId);
        };

        AnalysisUtils.addStatistics(baseAdid2, -1, 1);
        AdManage.getAdType(baseAdid2, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {
                List<AdConfigListBean> orderedList = new ArrayList<AdConfigListBean>();
                // getAdByWeight removes entries from list as it draws them, so list is empty
                // afterwards. orderedList holds the drawn entries whose SDK is initialised, ranked
                // in draw order.
                getAdByWeight(list, orderedList, list.size());

                // Disabled sources are dropped after ranking, so gaps stay in the ranks. If A, B
                // and C are drawn as 0, 1 and 2 and B is disabled, A and C keep ranks 0 and 2.
                if (mDisableAdSourceSet.size() > 0) {
                    Iterator<AdConfigListBean> iterator = orderedList.iterator();
                    while (iterator.hasNext()){
                        AdConfigListBean bean = iterator.next();
                        if (bean != null && mDisableAdSourceSet.contains(bean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.e(TAG, "remove AdSource " + bean.getAdSourceId() + ", position =" + finalBaseAdid);
                        }
                    }
                }

                // A fresh map for this request; the chain appends one AdResult per attempt.
                map = new SparseArray<AdResult>();
                if (orderedList.size() > 0) {

                    // Marked pending before the first attempt, since getExpressAdRecursion returns
                    // at once for an id not in mRespHashMap.
                    mRespHashMap.put(requestId, 1);

                    getExpressAdRecursion(orderedList, 0, adCount, width, requestPlace, requestId, requestCode,
                            finalBaseAdid, noticeType, dialogAction, null, "首次请求");

                    // Posted after the first attempt is dispatched. If that source already
                    // succeeded or the chain ended synchronously, removeCallback has set mRunnable
                    // to null and nothing is posted.
                    if (mRunnable != null) {
                        mHandler.postDelayed(mRunnable, 15000);
                    }

                } else {
                    // With every source filtered out, the request fails at once and no pending id
                    // or timeout is created.
                    if (mAdView != null) {
                        mAdView.adFail(new SdkInfo("", "", "", finalBaseAdid, noticeType, dialogAction), requestCode, requestId, "没有适合的广告来源");
                    }
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                AnalysisUtils.addStatistics(finalBaseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setAdView(mAdView);
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.getNativeAd(finalBaseAdid, requestCode, requestId, adCount, adKey, msg, 1, requestPlace);
            }
        });
    }

    /**
     * Tries the ordered sources one after another. number is the 0-based attempt, and number + 1
     * is the request number passed to sources and to startRequestAd. A source's adFail moves on to
     * the next. At most three attempts (number 0 to 2) are made, fewer if the list is shorter.
     * noticeType and dialogAction are stamped on every SdkInfo passed up.
     */
    private void getExpressAdRecursion(List<AdConfigListBean> list, int number, int adCount, int width, int requestPlace,
                                       long requestId, int requestCode, int baseAdid, String noticeType, String dialogAction,
                                       SdkInfo info, String msg) {

        // Returns silently once the request is no longer pending, which happens after the timeout
        // has fired or a source has succeeded.
        if (!mRespHashMap.containsKey(requestId)) {
            LogUtil.e(TAG, "getExpressAd 已经超时");
            return;
        }

        // With five ordered sources, attempts run at number 0, 1 and 2 and number 3 stops. With
        // two sources, number 2 stops. The failure passed up is the last source's SdkInfo and
        // message.
        if (number > 2 || list.size() <= number) {
            LogUtil.e(TAG, "getExpressAd 不需要再次请求 number = " + number);
            // info is null only when no source has reported a failure before, so a blank SdkInfo
            // carries the notice fields.
            if (info == null) {
                info = new SdkInfo();
            }
            if (info != null) {
                info.setNoticeType(noticeType);
                info.setDialogAction(dialogAction);
            }
            if (mAdView != null) {
                mAdView.adFail(info, requestCode, requestId, msg);
            }
            // Cancels the timeout and clears the pending id, errors and map.
            removeCallback(requestId);
            return;
        }

        // A null entry returns without any callback; the request then ends through the posted
        // timeout.
        AdConfigListBean adConfigListBean = list.get(number);
        if (adConfigListBean == null) {
            return;
        }

        LogUtil.e(TAG, "getExpressAd " + "第" + (number + 1) + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + baseAdid + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        // getIAdFactory_ falls back to EmptyAdFactory, so iAdFactory_ is never null here.
        final IAdFactory_ iAdFactory_ = getIAdFactory_(adConfigListBean.getAdSourceId());

        if (mAdView != null) {
            // mAdView learns which SDK, source and ad place attempt number + 1 uses before the
            // request goes out.
            mAdView.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(), iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), baseAdid, noticeType, dialogAction), number + 1);
        }
        // Ranks rise along orderedList, so append adds at the end of the sparse array. The timeout
        // runnable later looks in this entry for the source's ads.
        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), baseAdid, null));
        // The shared map goes to the factory with index 0 on every chain attempt; getAdFactoryImpl
        // passes the entry's own rank instead.
        iAdFactory_.setConfig(map, 0);
        iAdFactory_.setUserId(mUserId);
        // The wrapper is installed on a cached factory, so it replaces whatever view an earlier
        // request left there. Its callbacks re-stamp noticeType and dialogAction and report the
        // chain's requestId rather than the source's.
        iAdFactory_.setAdView(new IAdView() {
            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long sourceRequestId, String message) {
                LogUtil.e(TAG, "getExpressAd 请求失败 requestCode = " + requestCode + ", err = " + message);
                getExpressAdRecursion(list, number + 1, adCount, width, requestPlace, requestId, requestCode, baseAdid, noticeType, dialogAction, sdkInfo, message);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdView != null) {
                    mAdView.adShow(sdkInfo, requestCode, requestId);
                }
                AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long sourceRequestId, List<YoYoAd> list) {

                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                // A success counts only while the request is pending; one arriving after the
                // timeout is logged and dropped.
                if (mRespHashMap.containsKey(requestId)) {
                    LogUtil.e(TAG, "getExpressAd adSuccess requestCode = " + requestCode + ", requestId = " + requestId);
                    if (mAdView != null) {
                        mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                    }
                    // Clears the pending id and the timeout, so the runnable cannot report a
                    // second result.
                    removeCallback(requestId);
                    if (sAdFactoryCallBack != null) {
                        sAdFactoryCallBack.adSuccess(requestCode, sdkInfo);
                    }
                } else {
                    LogUtil.d(TAG, "getExpressAd adSuccess but timeout requestCode = " + requestCode + ", requestId = " + requestId);
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int requestCode, long sourceRequestId, View view) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_CLICK);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK, sdkInfo.getClickTimes());
                }
                if (mAdView != null) {
                    mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
                }
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdView != null) {
                    mAdView.startRequestAd(requestCode, sdkInfo, requestNumber);
                }
            }
        });

        // positionType picks the source call: 1 is native, 2 is express, 4 is draw express with
        // mAdVideoListener attached, and anything else is getNativeAd2. A throw from the source is
        // logged and swallowed. The chain continues only if the source also called adFail;
        // otherwise the timeout ends it.
        int positionType = adConfigListBean.getPositionType();
        if (positionType == 1) {
            try {
                iAdFactory_.getNativeAd(baseAdid, requestCode, requestId, adCount, adConfigListBean.getAdPlaceId(), number + 1, requestPlace);
            } catch (Throwable t) {
                LogUtil.e(TAG, "getNativeAd fail");
            }
        } else if (positionType == 2) {
            try {
                iAdFactory_.getExpressAd(baseAdid, requestCode, requestId, adConfigListBean.getAdPlaceId(), adCount, width, number + 1, requestPlace);
            } catch (Throwable t) {
                LogUtil.e(TAG, "getNativeAd fail");
            }
        } else if (positionType == 4) {
            try {
                iAdFactory_.setAdVideoListener(mAdVideoListener);
                iAdFactory_.getDrawExpressAd(baseAdid, requestCode, requestId, adConfigListBean.getAdPlaceId(), adCount, width, number + 1, requestPlace);
            } catch (Throwable t) {
                LogUtil.e(TAG, "getNativeAd fail");
            }
        } else {
            try {
                iAdFactory_.getNativeAd2(baseAdid, requestCode, requestId, adCount, adConfigListBean.getAdPlaceId(), number + 1, requestPlace);
            } catch (Throwable t) {
                LogUtil.e(TAG, "getNativeAd fail");
            }
        }
        // The request is counted against the source's quota after the call, even when the call
        // threw.
        AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_NATIVE, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REQUEST);
    }

    /**
     * Defaults requestPlace to 0.
     */
    @Override
    public void getBanner(int baseAdid, final int requestCode, final ViewGroup viewGroup, final int width, final int height) {
        getBanner(baseAdid, requestCode, viewGroup, width, height, 0);
    }

    @Override
    public void getBanner(int baseAdid, int requestCode, ViewGroup viewGroup, int width, int height, int requestPlace) {
        // Builds the RequestAdInfo field by field; noticeType and dialogAction are left unset.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(baseAdid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setWidth(width);
        requestAdInfo.setHeight(height);
        requestAdInfo.setRequestPlace(requestPlace);
        getBanner(viewGroup, requestAdInfo);
    }

    /**
     * Tries at most two sources: the first in weight order, then orderedList.get(1) with request number
     * 2 if the first fails. Disabled sources and quota limits are not applied here. requestAdInfo
     * must not be null.
     */
    public void getBanner(final ViewGroup viewGroup, RequestAdInfo requestAdInfo) {

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final int width = requestAdInfo.getWidth();
        final int height = requestAdInfo.getHeight();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        // Made before the disabled check, as in getExpressAd.
        final long requestId = getRequestId(requestCode);

        // Disabled banners are not counted in statistics, unlike the other request types.
        if (sDisableAdRequest) {
            if (mAdBannerListener != null) {
                mAdBannerListener.adFail(new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), requestCode, "不允许请求广告");
            }
            return;
        }

        AnalysisUtils.addStatistics(baseAdid, -1, 1);
        AdManage.getAdType(baseAdid, new IAdSource() {
            @Override
            public void success(final List<AdConfigListBean> list) {

                List<AdConfigListBean> orderedList= new ArrayList<AdConfigListBean>();
                getAdByWeight(list, orderedList, list.size());

                // The banner path creates a fresh map but no timeout runnable, so it ends only
                // through source callbacks.
                map = new SparseArray<AdResult>();

                if (orderedList.size() > 0) {

                    // Marks the banner pending; the failure wrappers below act only while this id
                    // is present.
                    mRespHashMap.put(requestId, 1);

                    // Index 0 is the first-drawn source that passed isSdkInit.
                    AdConfigListBean info = orderedList.get(0);
                    if (info != null) {

                        LogUtil.d(TAG, "getBanner 开始请求广告源：" + info.getAdSourceId() + ", adId = " + baseAdid);

                        final IAdFactory_ iAdFactory_ = getIAdFactory_(info.getAdSourceId());
                        map.append(info.getSort(), new AdResult(info.getAdSourceId(), info.getAdId(), baseAdid, null));
                        iAdFactory_.setConfig(map, 0);
                        iAdFactory_.setUserId(mUserId);
                        // Each banner event goes to mAdBannerListener without the requestId.
                        // Success and the final failure clear the pending state.
                        iAdFactory_.setAdBannerListener(new IAdBannerListener_() {
                            @Override
                            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                                LogUtil.d(TAG, "getBanner adShow requestCode = " + requestCode);
                                if (mAdBannerListener != null) {
                                    mAdBannerListener.adShow(sdkInfo, requestCode);
                                }
                            }

                            @Override
                            public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String message) {
                                // Dislike selections are forwarded as they come, without the
                                // notice fields.
                                mAdBannerListener.adDislikeSelected(sdkInfo, requestCode, message);
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                                LogUtil.d(TAG, "getBanner adClick requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.adClick();
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                if (mAdBannerListener != null) {
                                    mAdBannerListener.adClick(sdkInfo, requestCode);
                                }
                            }

                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {

                                LogUtil.d(TAG, "getBanner adDismissed requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                if (mAdBannerListener != null) {
                                    mAdBannerListener.adDismissed(sdkInfo, requestCode);
                                }
                            }

                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {

                                LogUtil.d(TAG, "getBanner adSuccess requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                if (mAdBannerListener != null) {
                                    mAdBannerListener.adSuccess(sdkInfo, requestCode);
                                }
                                // A banner success clears the pending state, so a later failure
                                // from the same source is ignored by the check in adFail.
                                removeCallback(requestId);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {

                                LogUtil.d(TAG, "getBanner adFail requestCode = " + requestCode + ", err = " + message);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }

                                if (mRespHashMap.containsKey(requestId)) {

                                    // The text for a requestCode grows by "\n" plus each message,
                                    // appended after whatever StringUtil.notNull returns for the
                                    // earlier value.
                                    errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + message);

                                    if (orderedList.size() > 1) {

                                        // The fallback is always index 1, whatever caused the
                                        // first failure; banners never try sources past index 1.
                                        AdConfigListBean nextInfo = orderedList.get(1);
                                        if (nextInfo != null) {

                                            LogUtil.d(TAG, "getBanner 请求失败，开始请求广告源：" + nextInfo.getAdSourceId() + ", adId = " + baseAdid);

                                            final IAdFactory_ iAdFactory_ = getIAdFactory_(nextInfo.getAdSourceId());
                                            map.append(nextInfo.getSort(), new AdResult(nextInfo.getAdSourceId(), nextInfo.getAdId(), baseAdid, null));
                                            iAdFactory_.setConfig(map, 0);
                                            iAdFactory_.setUserId(mUserId);
                                            // The second wrapper mirrors the first, but its adFail
                                            // is final: it reports the failure and clears the
                                            // pending state.
                                            iAdFactory_.setAdBannerListener(new IAdBannerListener_() {
                                                @Override
                                                public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    LogUtil.d(TAG, "getBanner adShow requestCode = " + requestCode);
                                                    if (sdkInfo != null) {
                                                        sdkInfo.setNoticeType(noticeType);
                                                        sdkInfo.setDialogAction(dialogAction);
                                                    }
                                                    if (mAdBannerListener != null) {
                                                        mAdBannerListener.adShow(sdkInfo, requestCode);
                                                    }
                                                }

                                                @Override
                                                public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String message) {
                                                    mAdBannerListener.adDislikeSelected(sdkInfo, requestCode, message);
                                                }

                                                @Override
                                                public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    LogUtil.d(TAG, "getBanner adClick requestCode = " + requestCode);
                                                    if (sdkInfo != null) {
                                                        sdkInfo.adClick();
                                                        sdkInfo.setNoticeType(noticeType);
                                                        sdkInfo.setDialogAction(dialogAction);
                                                    }
                                                    if (mAdBannerListener != null) {
                                                        mAdBannerListener.adClick(sdkInfo, requestCode);
                                                    }
                                                }

                                                @Override
                                                public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {

                                                    LogUtil.d(TAG, "getBanner adDismissed requestCode = " + requestCode);
                                                    if (sdkInfo != null) {
                                                        sdkInfo.setNoticeType(noticeType);
                                                        sdkInfo.setDialogAction(dialogAction);
                                                    }
                                                    if (mAdBannerListener != null) {
                                                        mAdBannerListener.adDismissed(sdkInfo, requestCode);
                                                    }
                                                }

                                                @Override
                                                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    LogUtil.d(TAG, "getBanner adSuccess requestCode = " + requestCode);
                                                    if (sdkInfo != null) {
                                                        sdkInfo.setNoticeType(noticeType);
                                                        sdkInfo.setDialogAction(dialogAction);
                                                    }
                                                    if (mAdBannerListener != null) {
                                                        mAdBannerListener.adSuccess(sdkInfo, requestCode);
                                                    }
                                                    removeCallback(requestId);
                                                }

                                                @Override
                                                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {

                                                    LogUtil.d(TAG, "getBanner adFail requestCode = " + requestCode + ", err = " + message);
                                                    if (sdkInfo != null) {
                                                        sdkInfo.setNoticeType(noticeType);
                                                        sdkInfo.setDialogAction(dialogAction);
                                                    }

                                                    if (mRespHashMap.containsKey(requestId)) {

                                                        errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + message);

                                                        if (mAdBannerListener != null) {
                                                            mAdBannerListener.adFail(sdkInfo, requestCode, message);
                                                        }
                                                        removeCallback(requestId);
                                                    }
                                                }

                                                @Override
                                                public Activity getActivity() {
                                                    return mAdBannerListener.getActivity();
                                                }
                                            });

                                            if (iAdFactory_ != null) {
                                                // Request number 2 marks this as the second attempt.
                                                iAdFactory_.getBanner(baseAdid, requestCode, requestId, nextInfo.getAdPlaceId(), viewGroup, width, height, 2, requestPlace);
                                            }

                                        } else {
                                            // A null second entry ends the request with the first
                                            // source's failure.
                                            if (mAdBannerListener != null) {
                                                mAdBannerListener.adFail(sdkInfo, requestCode, message);
                                                removeCallback(requestId);
                                            }
                                        }
                                    } else {
                                        // With a single source, that source's failure ends the
                                        // request.
                                        if (mAdBannerListener != null) {
                                            mAdBannerListener.adFail(sdkInfo, requestCode, message);
                                            removeCallback(requestId);
                                        }
                                    }
                                }
                            }

                            @Override
                            public Activity getActivity() {
                                return mAdBannerListener.getActivity();
                            }
                        });

                        // The first source is asked with request number 1 after its wrapper is
                        // installed.
                        iAdFactory_.getBanner(baseAdid, requestCode, requestId, info.getAdPlaceId(), viewGroup, width, height, 1, requestPlace);
                    }
                } else {
                    // An empty ordered list fails at once with blank SdkInfo fields.
                    if (mAdBannerListener != null) {
                        mAdBannerListener.adFail(new SdkInfo("", "", "", baseAdid, noticeType, dialogAction), requestCode, "没有适合的广告来源");
                    }
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                AnalysisUtils.addStatistics(baseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdBannerListener(new IAdBannerListener_() {
                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {

                        if (sdkInfo != null) {
                            sdkInfo.setNoticeType(noticeType);
                            sdkInfo.setDialogAction(dialogAction);
                        }
                        if (mAdBannerListener != null) {
                            mAdBannerListener.adFail(sdkInfo, requestCode, message);
                            removeCallback(requestId);
                        }
                    }

                    @Override
                    public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String message) {

                    }

                    @Override
                    public Activity getActivity() {
                        return null;
                    }
                });
                mEmptyAdFactory.getBanner(baseAdid, requestCode, requestId, adKey, viewGroup, width, height, msg, 1, requestPlace);
            }
        });

    }

    /**
     * Defaults requestPlace to 0.
     */
    @Override
    public void getInteraction(int baseAdid, int requestCode) {
        getInteraction(baseAdid, requestCode, 0);
    }

    @Override
    public void getInteraction(int baseAdid, int requestCode, int requestPlace) {
        // noticeType and dialogAction stay unset in this RequestAdInfo.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(baseAdid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestPlace);
        getInteraction(requestAdInfo);
    }

    /**
     * Uses the same guards, ranking and disabled-source removal as getExpressAd, but with no
     * timeout runnable. The chain in getInteractionRecursion ends only through source callbacks.
     */
    @Override
    public void getInteraction(RequestAdInfo requestAdInfo) {

        if (requestAdInfo == null) {
            LogUtil.e(TAG, "getInteraction requestAdInfo is null");
            return;
        }

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        final long requestId = getRequestId(requestCode);

        if (sDisableAdRequest) {
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), requestCode, "不允许请求广告");
            }
            return;
        }

        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Checks the AD_TYPE_SPOT quota; a refusal goes through EmptyAdFactory.getInteraction with
        // adKey "-1".
        if (!AdQuotaManager.isAllowRequestAd(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, this, adQuotaData)) {
            LogUtil.e(TAG, "getInteraction 广告展示次数已达上限 position = " + baseAdid);
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            mEmptyAdFactory.setUserId(mUserId);
            mEmptyAdFactory.setAdInteractionListener(mAdInteractionListener);
            mEmptyAdFactory.getInteraction(baseAdid, requestCode, requestId, "-1", "插屏广告展示次数已达上限", 1, requestPlace);
            return;
        }
        int baseAdid2 = baseAdid;
        if (adQuotaData.bottomAdId != 0) {
            baseAdid2 = adQuotaData.bottomAdId;
            LogUtil.e(TAG, "baseAdid/position = " + baseAdid2);
        }

        AnalysisUtils.addStatistics(baseAdid2, -1, 1);
        int finalBaseAdid = baseAdid2;
        AdManage.getAdType(baseAdid2, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {

                List<AdConfigListBean> orderedList = new ArrayList<AdConfigListBean>();
                getAdByWeight(list, orderedList, list.size());

                // Disabled sources are removed after ranking, as in getExpressAd.
                if (mDisableAdSourceSet.size() > 0) {
                    Iterator<AdConfigListBean> iterator = orderedList.iterator();
                    while (iterator.hasNext()){
                        AdConfigListBean bean = iterator.next();
                        if (bean != null && mDisableAdSourceSet.contains(bean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.e(TAG, "remove AdSource " + bean.getAdSourceId() + ", position =" + finalBaseAdid);
                        }
                    }
                }

                map = new SparseArray<AdResult>();

                if (orderedList.size() > 0) {

                    // The pending id is stored, though getInteractionRecursion does not read it.
                    mRespHashMap.put(requestId, 1);
                    getInteractionRecursion(orderedList, 0, requestPlace, requestId, requestCode, finalBaseAdid, noticeType, dialogAction, null, "首次请求");

                } else {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(new SdkInfo("", "", "", finalBaseAdid, noticeType, dialogAction), requestCode, "没有适合的广告来源");
                    }
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                // A config failure is reported through EmptyAdFactory.getInteraction with the
                // adKey and message from AdManage.
                AnalysisUtils.addStatistics(finalBaseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdInteractionListener(mAdInteractionListener);
                mEmptyAdFactory.getInteraction(finalBaseAdid, requestCode, requestId, adKey, msg, 1, requestPlace);
            }
        });
    }

    /**
     * Keeps the attempt count and order of getExpressAdRecursion, with some differences. There is
     * no pending-id check, and the end of the chain does not call removeCallback. A null entry is
     * reported as a failure, and each failure message is added to errors before the next attempt.
     */
    private void getInteractionRecursion(List<AdConfigListBean> list, int number, int requestPlace,
                                         long requestId, int requestCode, int baseAdid, String noticeType, String dialogAction,
                                         SdkInfo info, String msg) {

        // Makes at most three attempts, at numbers 0, 1 and 2, and fewer when the list is shorter.
        // The final failure carries the last source's SdkInfo and message.
        if (number > 2 || list.size() <= number) {
            LogUtil.e(TAG, "getExpressAd 不需要再次请求 number = " + number);
            if (info == null) {
                info = new SdkInfo();
            }
            if (info != null) {
                info.setNoticeType(noticeType);
                info.setDialogAction(dialogAction);
            }
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(info, requestCode, msg);
            }
            return;
        }

        // A null entry ends the chain with an explicit failure.
        AdConfigListBean adConfigListBean = list.get(number);
        if (adConfigListBean == null) {
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(new SdkInfo("", "", "", baseAdid, noticeType, dialogAction), requestCode, "adConfigListBean is null");
            }
            return;
        }

        LogUtil.e(TAG, "getInteraction " + "第" + (number + 1) + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + baseAdid + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        final IAdFactory_ iAdFactory_ = getIAdFactory_(adConfigListBean.getAdSourceId());

        if (mAdInteractionListener != null) {
            // Announces attempt number + 1 with the chosen SDK and ad place before the request
            // goes out.
            mAdInteractionListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(), iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), baseAdid, noticeType, dialogAction), number + 1);
        }
        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), baseAdid, null));
        iAdFactory_.setConfig(map, 0);
        iAdFactory_.setUserId(mUserId);
        // A fresh listener per attempt on a cached factory. It captures this attempt's number and
        // config entry, so quota records name the source that raised the event.
        iAdFactory_.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adReady(sdkInfo, requestCode, ad);
                }

                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adSuccess(requestCode, sdkInfo);
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
                // Exposure recorded under AD_TYPE_SPOT for this attempt's source.
                AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                // Same click accounting as the express chain, under AD_TYPE_SPOT: the first click
                // is recorded as a click, and later ones as repeats only when over the limit.
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_CLICK);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK, sdkInfo.getClickTimes());
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String message) {
                LogUtil.d(TAG, "getInteraction adFail requestCode = " + requestCode + ", err = " + message);
                // The message joins errors before the next source is tried.
                errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + message);
                getInteractionRecursion(list, number + 1, requestPlace, requestId, requestCode, baseAdid, noticeType, dialogAction, sdkInfo, message);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.startRequestAd(requestCode, sdkInfo, requestNumber);
                }
            }
        });
        // Sent with request number number + 1, then counted against the source's AD_TYPE_SPOT
        // quota.
        iAdFactory_.getInteraction(baseAdid, requestCode, requestId, adConfigListBean.getAdPlaceId(), number + 1, requestPlace);
        AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REQUEST);
    }

    /**
     * Defaults requestPlace to 0.
     */
    @Override
    public void getInteraction2(int baseAdid, int requestCode) {
        getInteraction2(baseAdid, requestCode, 0);
    }

    @Override
    public void getInteraction2(int baseAdid, int requestCode, int requestPlace) {
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(baseAdid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestPlace);
        getInteraction2(requestAdInfo);
    }

    /**
     * Follows the getInteraction flow but uses the AD_TYPE_SPOT2 quota and calls getInteraction2
     * on sources. Results still reach mAdInteractionListener.
     */
    @Override
    public void getInteraction2(RequestAdInfo requestAdInfo) {

        if (requestAdInfo == null) {
            LogUtil.e(TAG, "getInteraction2 requestAdInfo is null");
            return;
        }

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        final long requestId = getRequestId(requestCode);

        if (sDisableAdRequest) {
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), requestCode, "不允许请求广告");
            }
            return;
        }

        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // A refused AD_TYPE_SPOT2 quota ends the request through EmptyAdFactory with adKey "-1".
        if (!AdQuotaManager.isAllowRequestAd(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, this, adQuotaData)) {
            LogUtil.e(TAG, "getInteraction2 广告展示次数已达上限 position = " + baseAdid);
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            mEmptyAdFactory.setUserId(mUserId);
            mEmptyAdFactory.setAdInteractionListener(mAdInteractionListener);
            mEmptyAdFactory.getInteraction(baseAdid, requestCode, requestId, "-1", "新插屏广告展示次数已达上限", 1, requestPlace);
            return;
        }
        int baseAdid2 = baseAdid;
        if (adQuotaData.bottomAdId != 0) {
            baseAdid2 = adQuotaData.bottomAdId;
            LogUtil.e(TAG, "baseAdid/position = " + baseAdid2);
        }

        AnalysisUtils.addStatistics(baseAdid2, -1, 1);
        int finalBaseAdid = baseAdid2;
        AdManage.getAdType(baseAdid2, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {

                List<AdConfigListBean> orderedList = new ArrayList<AdConfigListBean>();
                getAdByWeight(list, orderedList, list.size());

                // Same post-ranking removal of disabled sources as in getInteraction; the
                // remaining sources keep their ranks.
                if (mDisableAdSourceSet.size() > 0) {
                    Iterator<AdConfigListBean> iterator = orderedList.iterator();
                    while (iterator.hasNext()){
                        AdConfigListBean bean = iterator.next();
                        if (bean != null && mDisableAdSourceSet.contains(bean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.e(TAG, "remove AdSource " + bean.getAdSourceId() + ", position =" + finalBaseAdid);
                        }
                    }
                }

                map = new SparseArray<AdResult>();
                if (orderedList.size() > 0) {

                    // The pending id is stored as in getInteraction, and no timeout is posted.
                    mRespHashMap.put(requestId, 1);
                    getInteraction2Recursion(orderedList, 0, requestPlace, requestId, requestCode, finalBaseAdid, noticeType, dialogAction, null, "首次请求");

                } else {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(new SdkInfo("", "", "", finalBaseAdid, noticeType, dialogAction), requestCode, "没有适合的广告来源");
                    }
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                AnalysisUtils.addStatistics(finalBaseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdInteractionListener(mAdInteractionListener);
                mEmptyAdFactory.getInteraction2(finalBaseAdid, requestCode, requestId, adKey, msg, 1, requestPlace);
            }
        });
    }

    /**
     * Same chain rules as getInteractionRecursion, with AD_TYPE_SPOT2 for every quota record.
     */
    private void getInteraction2Recursion(List<AdConfigListBean> list, int number, int requestPlace,
                                          long requestId, int requestCode, int baseAdid, String noticeType, String dialogAction,
                                          SdkInfo info, String msg) {

        if (number > 2 || list.size() <= number) {
            LogUtil.e(TAG, "getInteraction2 不需要再次请求 number = " + number);
            if (info == null) {
                info = new SdkInfo();
            }
            if (info != null) {
                info.setNoticeType(noticeType);
                info.setDialogAction(dialogAction);
            }
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(info, requestCode, msg);
            }
            return;
        }

        // A null entry ends the chain with an explicit failure, as in getInteractionRecursion.
        AdConfigListBean adConfigListBean = list.get(number);
        if (adConfigListBean == null) {
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(new SdkInfo("", "", "", baseAdid, noticeType, dialogAction), requestCode, "adConfigListBean is null");
            }
            return;
        }

        LogUtil.e(TAG, "getInteraction2 " + "第" + (number + 1) + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + baseAdid + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        final IAdFactory_ iAdFactory_ = getIAdFactory_(adConfigListBean.getAdSourceId());

        if (mAdInteractionListener != null) {
            mAdInteractionListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(), iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), baseAdid, noticeType, dialogAction), number + 1);
        }
        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), baseAdid, null));
        iAdFactory_.setConfig(map, 0);
        iAdFactory_.setUserId(mUserId);
        // The wrapper captures this attempt's number and config entry, so a failure resumes at
        // number + 1 and quota records name the right source.
        iAdFactory_.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adReady(sdkInfo, requestCode, ad);
                }

                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adSuccess(requestCode, sdkInfo);
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
                AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_CLICK);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK, sdkInfo.getClickTimes());
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String message) {
                LogUtil.d(TAG, "getInteraction2 adFail requestCode = " + requestCode + ", err = " + message);
                // errors gains the message before the next source is tried.
                errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + message);
                getInteraction2Recursion(list, number + 1, requestPlace, requestId, requestCode, baseAdid, noticeType, dialogAction, sdkInfo, message);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.startRequestAd(requestCode, sdkInfo, requestNumber);
                }
            }
        });
        // Attempt number + 1 goes to the source's getInteraction2, then the request is counted
        // under AD_TYPE_SPOT2.
        iAdFactory_.getInteraction2(baseAdid, requestCode, requestId, adConfigListBean.getAdPlaceId(), number + 1, requestPlace);
        AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_SPOT2, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REQUEST);
    }

    /**
     * Defaults requestPlace to 0.
     */
    @Override
    public void getIconAd(final int baseAdid, final int requestCode, final View view) {
        getIconAd(baseAdid, requestCode, view, 0);
    }

    @Override
    public void getIconAd(final int baseAdid, final int requestCode, final View view, final int requestPlace) {
        // One requestId is made up front, so every source that getAdFactory hands back is asked
        // under the same id, unlike in getBaseSplashAd.
        long requestId = getRequestId(requestCode);
        getAdFactory(baseAdid, new AdFactoryListener() {
                    @Override
                    public void onAdFactory(IAdFactory_ iAdFactory_, String placeId) {
                        // For ordered sources, icon results reach mAdIconListener through
                        // setAdFactoryListener, which getAdFactoryImpl calls on each factory
                        // before this callback.
                        iAdFactory_.setUserId(mUserId);
                        iAdFactory_.getIconAd(baseAdid, requestCode, requestId, placeId, view, 1, requestPlace);
                    }
                }
        );
    }

    /**
     * The shorter overloads default showDownLoadPop to false and requestPlace to 0.
     */
    @Override
    public void getRewardVideo(final int baseAdid, final int requestCode, String userId, String rewardName, int rewardAmount) {
        getRewardVideo(baseAdid, requestCode, userId, rewardName, rewardAmount, false);
    }

    @Override
    public void getRewardVideo(final int baseAdid, final int requestCode, String userId, String rewardName, int rewardAmount, boolean showDownLoadPop) {
        getRewardVideo(baseAdid, requestCode, userId, rewardName, rewardAmount, showDownLoadPop, 0);
    }

    @Override
    public void getRewardVideo(final int baseAdid, final int requestCode, String userId, String rewardName, int rewardAmount, boolean showDownLoadPop, int requestPlace) {
        // noticeType and dialogAction stay unset in this RequestAdInfo.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(baseAdid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestPlace);
        getRewardVideo(userId, rewardName, rewardAmount, showDownLoadPop, requestAdInfo);
    }

    /**
     * Same guards as the other chains, with a 30 s timeout that can show a reward video a source
     * has already loaded. userId, rewardName and rewardAmount go to every source, and mUserId is
     * set on each factory separately.
     */
    @Override
    public void getRewardVideo(String userId, String rewardName, int rewardAmount, boolean showDownLoadPop, RequestAdInfo requestAdInfo) {

        if (requestAdInfo == null) {
            LogUtil.e(TAG, "getRewardVideo requestAdInfo is null");
            return;
        }

        final int baseAdid = requestAdInfo.getPosition();
        final int requestCode = requestAdInfo.getRequestCode();
        final int requestPlace = requestAdInfo.getRequestPlace();
        final String noticeType = requestAdInfo.getNoticeType();
        final String dialogAction = requestAdInfo.getDialogAction();

        final long requestId = getRequestId(requestCode);

        if (sDisableAdRequest) {
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mAdRewardVideoListener != null) {
                mAdRewardVideoListener.adFail(new SdkInfo("0", "-1", "0", baseAdid, noticeType, dialogAction), requestCode, "不允许请求广告");
            }
            return;
        }

        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // A refused quota is answered through EmptyAdFactory with a wrapper that forwards only
        // adFail to mAdRewardVideoListener.
        if (!AdQuotaManager.isAllowRequestAd(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, this, adQuotaData)) {
            LogUtil.e(TAG, "getRewardVideo 广告展示次数已达上限 position = " + baseAdid);
            AnalysisUtils.addStatistics(baseAdid, -2, 8);
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            mEmptyAdFactory.setAdView(mAdView);
            mEmptyAdFactory.setUserId(mUserId);
            mEmptyAdFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                @Override
                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd ad) {
                    if (sdkInfo != null) {
                        sdkInfo.setNoticeType(noticeType);
                        sdkInfo.setDialogAction(dialogAction);
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                }

                @Override
                public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {

                }

                @Override
                public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {

                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
                    if (sdkInfo != null) {
                        sdkInfo.setNoticeType(noticeType);
                        sdkInfo.setDialogAction(dialogAction);
                    }
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adFail(sdkInfo, requestCode, message);
                    }
                }

                @Override
                public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> reward) {

                }
            });
            mEmptyAdFactory.getRewardVideo(baseAdid, requestCode, requestId, "-1", userId, rewardName, rewardAmount, "激励视频广告展示次数已达上限", 1, requestPlace);
            return;
        }
        int baseAdid2 = baseAdid;
        // A nonzero bottomAdId becomes the position for the config fetch, the statistics and the
        // timeout.
        if (adQuotaData.bottomAdId != 0) {
            baseAdid2 = adQuotaData.bottomAdId;
            LogUtil.e(TAG, "baseAdid/position = " + baseAdid2);
        }

        LogUtil.e("LogUtil", "getRewardVideo");
        int finalBaseAdid = baseAdid2;
        // Runs 30 s after the chain starts, unless a success or final failure cancels it. It shows
        // the first reward video found in map in sort order, or else fails with the collected
        // errors. It ends the request through removeCallback(requestId), so later callbacks for it
        // no longer pass the pending checks.
        mRunnable = () -> {
            LogUtil.e("LogUtil", "getRewardVideo runnable");
            boolean find = false;
            // Ascending keys mean the best-ranked loaded video is shown, even when a lower-ranked
            // source finished loading earlier.
            for (int i = 0; i < map.size(); i++) {
                YYRewardVideoAd yyRewardVideoAd = map.valueAt(i).getYYRewardVideoAd();
                if (yyRewardVideoAd != null) {
                    AnalysisUtils.addStatistics(finalBaseAdid, map.valueAt(i).getAdId(), 11);
                    yyRewardVideoAd.show();
                    find = true;
                    break;
                }
            }
            if (!find) {
                LogUtil.e("LogUtil", "yoyo ad fail by TimeOut");
                if (mAdRewardVideoListener != null) {
                    // The timeout failure passes no SdkInfo. Its message comes from errors, with
                    // "TimeOut" as the alternative.
                    mAdRewardVideoListener.adFail(null, requestCode, StringUtil.notNull(errors.get(requestCode), "TimeOut"));
                }
                AnalysisUtils.addStatistics(finalBaseAdid, -3, 14);

            }

            removeCallback(requestId);
        };

        AnalysisUtils.addStatistics(baseAdid2, -1, 1);
        AdManage.getAdType(baseAdid2, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {

                List<AdConfigListBean> orderedList = new ArrayList<AdConfigListBean>();
                // The reward path applies no mDisableAdSourceSet filter; ranking and the SDK
                // checks still apply.
                getAdByWeight(list, orderedList, list.size());

                map = new SparseArray<AdResult>();
                if (orderedList.size() > 0) {

                    // Marked pending before the first attempt, because getRewardVideoRecursion
                    // returns at once otherwise.
                    mRespHashMap.put(requestId, 1);
                    getRewardVideoRecursion(userId, rewardName, rewardAmount, orderedList, 0, requestPlace, requestId,
                            requestCode, finalBaseAdid, noticeType, dialogAction, null, "首次请求");

                } else {
                    // With no usable source the request fails at once; the 30 s runnable is not posted.
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adFail(new SdkInfo("", "", "", finalBaseAdid, noticeType, dialogAction), requestCode, "没有适合的广告来源");
                    }
                    removeCallback(requestId);
                    return;
                }

                // If the chain already ended synchronously, removeCallback has set mRunnable to
                // null and nothing is posted. Otherwise the clock starts after the first attempt
                // is dispatched.
                if (mRunnable != null) {
                    mHandler.postDelayed(mRunnable, 30000);
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                AnalysisUtils.addStatistics(finalBaseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setAdView(mAdView);
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd ad) {

                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
                        if (sdkInfo != null) {
                            sdkInfo.setNoticeType(noticeType);
                            sdkInfo.setDialogAction(dialogAction);
                        }
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adFail(sdkInfo, requestCode, message);
                        }
                    }

                    @Override
                    public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> reward) {

                    }
                });
                mEmptyAdFactory.getRewardVideo(finalBaseAdid, requestCode, requestId, adKey, userId, rewardName, rewardAmount, msg, 1, requestPlace);
            }
        });
    }

    /**
     * Tries ranked sources in turn like the express chain. It returns early once the request is no
     * longer pending, makes at most three attempts and reports a null entry as a failure.
     */
    private void getRewardVideoRecursion(String userId, String rewardName, int rewardAmount, List<AdConfigListBean> list,
                                         int number, int requestPlace, long requestId, int requestCode, int baseAdid,
                                         String noticeType, String dialogAction, SdkInfo info, String msg) {

        if (!mRespHashMap.containsKey(requestId)) {
            LogUtil.e(TAG, "getRewardVideo 请求超时 number = " + number);
            return;
        }

        // Past the third attempt or the end of the list, the last failure is reported and the
        // request cleared while it is still pending.
        if (number > 2 || list.size() <= number) {
            LogUtil.e(TAG, "getRewardVideo 不需要再次请求 number = " + number);
            if (info == null) {
                info = new SdkInfo();
            }
            if (info != null) {
                info.setNoticeType(noticeType);
                info.setDialogAction(dialogAction);
            }
            if (mRespHashMap.containsKey(requestId)) {
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(info, requestCode, msg);
                }
                removeCallback(requestId);
            }

            return;
        }

        AdConfigListBean adConfigListBean = list.get(number);
        // A null entry ends the request with an explicit failure and clears it.
        if (adConfigListBean == null) {
            if (mRespHashMap.containsKey(requestId)) {
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(new SdkInfo("", "", "", baseAdid, noticeType, dialogAction), requestCode, "adConfigListBean is null");
                }
                removeCallback(requestId);
            }
            return;
        }

        LogUtil.e(TAG, "getRewardVideo " + "第" + (number + 1) + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + baseAdid + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        final IAdFactory_ iAdFactory_ = getIAdFactory_(adConfigListBean.getAdSourceId());

        if (mAdRewardVideoListener != null) {
            mAdRewardVideoListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(), iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), baseAdid, noticeType, dialogAction), number + 1);
        }
        // The AdResult added here is where the timeout runnable later looks for a loaded
        // YYRewardVideoAd.
        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), baseAdid, null));
        iAdFactory_.setConfig(map, 0);
        iAdFactory_.setUserId(mUserId);
        // Each attempt installs a new listener on the cached factory, replacing the previous
        // attempt's. Callbacks add the notice fields and forward to mAdRewardVideoListener.
        iAdFactory_.setAdRewardVideoListener(new IAdRewardVideoListener_() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd ad) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                // The check uses the requestId the source reports back. The chain gives the source
                // its own id below, and only that id is in mRespHashMap. A success after the
                // timeout is logged and dropped.
                if (mRespHashMap.containsKey(requestId)) {
                    LogUtil.e(TAG, "getRewardVideo adSuccess requestCode = " + requestCode);
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, ad);
                    }
                    // Clearing here cancels the 30 s timeout, so it cannot show a second video.
                    removeCallback(requestId);

                    if (sAdFactoryCallBack != null) {
                        sAdFactoryCallBack.adSuccess(requestCode, sdkInfo);
                    }
                } else {
                    LogUtil.d(TAG, "getRewardVideo adSuccess but timeout requestCode = " + requestCode);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
                LogUtil.e(TAG, "getRewardVideo 请求失败 requestCode = " + requestCode + ", err = " + message);
                // The next attempt runs under the id the source reported, which it received from
                // this chain.
                getRewardVideoRecursion(userId, rewardName, rewardAmount, list, number + 1, requestPlace, requestId,
                        requestCode, baseAdid, noticeType, dialogAction, sdkInfo, message);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode);
                }
                // Exposure recorded under AD_TYPE_REWARD_VIDEO for this attempt's source.
                AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {
                // Skip and close are forwarded without touching quotas or sAdFactoryCallBack.
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adSkip(sdkInfo, requestCode);
                }
            }

            @Override
            public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                // Same click accounting as the other chains, under AD_TYPE_REWARD_VIDEO.
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_CLICK);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK, sdkInfo.getClickTimes());
                }
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode);
                }
                if (sAdFactoryCallBack != null) {
                    sAdFactoryCallBack.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> reward) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(noticeType);
                    sdkInfo.setDialogAction(dialogAction);
                }
                LogUtil.e(TAG, "getRewardVideo adRewardVerify requestCode = " + requestCode);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, reward);
                }
            }
        });
        // Attempt number + 1 is sent with the reward parameters, then counted as a request against
        // the source's quota.
        iAdFactory_.getRewardVideo(baseAdid, requestCode, requestId, adConfigListBean.getAdPlaceId(), userId, rewardName, rewardAmount, number + 1, requestPlace);
        AdQuotaManager.recordAdAction(mContext, AdQuotaLimitDetailBean.AD_TYPE_REWARD_VIDEO, adConfigListBean.getAdSourceId(), AdQuotaLimitDetailBean.ACTION_REQUEST);
    }

    /**
     * Starts the statistics upload and the bounded report (RequestService), drops the pending
     * timeouts, and destroys the cached factories for source ids 1, 2, 3 and 6 if they were created.
     */
    @Override
    public void destroy() {
        // Removing every callback and message on mHandler stops any pending timeout. mRespHashMap
        // entries stay as they are.
        mHandler.removeCallbacksAndMessages(null);
        RequestService.newInstance(mContext, RequestService.FLAG_STATISTICS_REPORT);
        RequestService.newInstance(mContext, RequestService.FLAG_CONFINED_REPORT);
        if (mTencentAdFactory != null) {
            mTencentAdFactory.destroy();
        }
        if (mTouTiaoAdFactory != null) {
            mTouTiaoAdFactory.destroy();
        }
        if (mYPFactory != null) {
            mYPFactory.destroy();
        }
        if (mBaiduAdFactory != null) {
            mBaiduAdFactory.destroy();
        }
    }

    /**
     * Passes 0, so the timeout, errors and map are cleared but no pending id is removed. The
     * splash adShow wrapper uses this form.
     */
    private void removeCallback() {
        removeCallback(0);
    }

    /**
     * Ends a request: cancels and forgets the current timeout, and drops requestId from
     * mRespHashMap unless it is 0. It then replaces errors and map with empty arrays so the next
     * request starts with neither.
     */
    private void removeCallback(long requestId) {
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        if (requestId != 0) {
            mRespHashMap.remove(requestId);
        }
        errors = new SparseArray<String>();
        map = new SparseArray<AdResult>();
    }

    /**
     * The splash and icon paths use this form. Every ordered source is handed to the listener, and
     * no pending id is registered.
     */
    private void getAdFactory(int baseAdid, final IAdFactoryListener iAdFactoryListener) {
        getAdFactoryImpl(baseAdid, iAdFactoryListener, false);
    }

    /**
     * Draw form: the listener also gets each entry's positionType, and requestId is registered as
     * pending when it is nonzero and sources exist.
     */
    private void getDrawAdFactory(int baseAdid, final IAdFactoryListener iAdFactoryListener, long requestId) {
        getAdFactoryImpl(baseAdid, iAdFactoryListener, true, requestId);
    }

    private void getAdFactoryImpl(int baseAdid, final IAdFactoryListener iAdFactoryListener, boolean isDraw) {
        getAdFactoryImpl(baseAdid, iAdFactoryListener, isDraw, 0);
    }

    /**
     * Unlike the chains, this hands every ordered source to the listener in one pass, so the
     * sources are asked side by side.
     */
    private void getAdFactoryImpl(int baseAdid, final IAdFactoryListener iAdFactoryListener, boolean isDraw, long timeoutRequestId) {
        AnalysisUtils.addStatistics(baseAdid, -1, 1);
        AdManage.getAdType(baseAdid, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {

                List<AdConfigListBean> orderedList = new ArrayList<AdConfigListBean>();
                getAdByWeight(list, orderedList, list.size());

                map = new SparseArray<AdResult>();
                // The pending value is the number of sources, for example 3 for three ordered
                // sources. It is stored only for a nonzero id and a non-empty list.
                if (timeoutRequestId != 0 && orderedList.size() > 0) {
                    mRespHashMap.put(timeoutRequestId, orderedList.size());
                }
                // Sources are visited in rank order. Each factory gets its listeners and the
                // shared map before the callback, so a source that answers synchronously already
                // reports to mAdSplashListener.
                for (AdConfigListBean info : orderedList) {
                    LogUtil.e("SplashActivity", "  yoyo success: 权重 " + info.toString());
                    IAdFactory_ iAdFactory_ = getIAdFactory_(info.getAdSourceId());
                    setAdFactoryListener(iAdFactory_);
                    map.append(info.getSort(), new AdResult(info.getAdSourceId(), info.getAdId(), baseAdid, null));
                    // Here each factory receives its own rank as the config index, while the
                    // chains pass 0.
                    iAdFactory_.setConfig(map, info.getSort());
                    if (isDraw) {
                        iAdFactoryListener.onAdFactory(iAdFactory_, info.getAdPlaceId(), info.getPositionType());
                    } else {
                        iAdFactoryListener.onAdFactory(iAdFactory_, info.getAdPlaceId());
                    }
                }

                // If mRunnable is set, it is posted with the delay from
                // AdLocalSourceRecord.getOvertime.
                if (mRunnable != null) {
                    mHandler.postDelayed(mRunnable, AdLocalSourceRecord.getOvertime(mContext));
                }
            }

            @Override
            public void fail(int failcode, long elapsed, String adKey, String msg) {
                AnalysisUtils.addStatistics(baseAdid, -2, 8);
                if (mEmptyAdFactory == null) {
                    mEmptyAdFactory = new EmptyAdFactory();
                }
                mEmptyAdFactory.setAdSplashListener(mAdSplashListener);
                if (isDraw) {
                    iAdFactoryListener.onAdFactory(mEmptyAdFactory, adKey, 1);
                } else {
                    iAdFactoryListener.onAdFactory(mEmptyAdFactory, adKey);
                }
            }
        });
    }

    /**
     * Draws entries without replacement, each with probability weight over the remaining total,
     * and appends drawn entries to outList in draw order. With non-negative weights it empties
     * list. A drawn entry is kept only if isSdkInit accepts its source, so the ranks in outList
     * can have gaps.
     */
    final void getAdByWeight(List<AdConfigListBean> list, List<AdConfigListBean> outList, int totalSize) {
        int sumWeight = 0;
        for (AdConfigListBean info : list) {
            sumWeight += info.getWeight();
        }
        // When every weight is zero, each entry gets weight 1 so the draw is uniform; sumWeight is
        // then the number of entries left (also at a deeper level, where zero-weight entries
        // remain after the weighted ones were drawn). Deeper levels see those weights of 1 and
        // take the weighted path.
        boolean random = sumWeight == 0;
        if (random) {
            for (AdConfigListBean info : list) {
                info.setWeight(1);
            }
            sumWeight = list.size();
        }
        if (sumWeight == 0) {
            return;
        }
        // randomNumber is uniform in 1..sumWeight. With weights A=1 and B=3, r=1 picks A. An r of
        // 2, 3 or 4 leaves 1, 2 or 3 after subtracting A, then reaches zero or below at B. So A
        // wins one time in four.
        int randomNumber = new Random().nextInt(sumWeight) + 1;

        Iterator<AdConfigListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdConfigListBean info = iterator.next();
            randomNumber -= info.getWeight();
            if (randomNumber <= 0) {
                // The rank is the draw order. With 4 entries, the first drawn gets 4 - 4 = 0, the
                // next 4 - 3 = 1, and so on.
                info.setSort(totalSize - list.size());
                if (random) {
                    info.setWeight(0);
                }

                // Entries whose SDK is not initialised still use up their rank and are removed;
                // they are only left out of outList.
                if (isSdkInit(info.getAdSourceId())) {
                    outList.add(info);
                }

                // Recursion goes one level per drawn entry, so its depth equals the starting list
                // size.
                iterator.remove();
                if (list.size() > 0) {
                    getAdByWeight(list, outList, totalSize);
                }
                return;
            }
        }
    }

    /**
     * Maps a source id to its lazily created, cached factory. An absent SDK, a missing TTAdNative
     * or an unknown id all end in the shared EmptyAdFactory, so the result is never null.
     */
    final IAdFactory_ getIAdFactory_(int adSourceId) {
        IAdFactory_ iAdFactory_ = null;
        LogUtil.e("getIAdFactory_ adSource = " + adSourceId);
        switch (adSourceId) {
            case AdSdkInfo.BAIDU:// 百度
                // Baidu and YOYO_PLAT factories are created without an SDK presence check.
                if (mBaiduAdFactory == null) {
                    mBaiduAdFactory = new BaiduAdFactory(mContext);
                }
                iAdFactory_ = mBaiduAdFactory;
                LogUtil.e("SplashActivity_Factory", "BAIDU ");
                break;
            case AdSdkInfo.TENCENT:// 腾讯
                // Tencent's presence is checked on every call, so the cached factory is skipped
                // whenever isHasTencent returns false.
                if (AdSdkInfo.getInstance().isHasTencent()) {
                    if (mTencentAdFactory == null) {
                        mTencentAdFactory = new TencentAdFactory(mContext);
                    }
                    iAdFactory_ = mTencentAdFactory;
                    LogUtil.e("SplashActivity_Factory", "TENCENT " + iAdFactory_);
                }
                break;
            case AdSdkInfo.TOU_TIAO:// 头条 "com.bytedance.sdk.openadsdk.TTAdSdk";
                // With the one-argument constructor mTTAdNative is null, so source 3 always falls
                // back to EmptyAdFactory.
                if (mTTAdNative != null) {
                    if (mTouTiaoAdFactory == null) {
                        mTouTiaoAdFactory = new TouTiaoAdFactory(mContext, mTTAdNative);
                    }
                    iAdFactory_ = mTouTiaoAdFactory;
                    LogUtil.e("SplashActivity_Factory", "TOU_TIAO 1");
                }
                LogUtil.e("SplashActivity_Factory", "TOU_TIAO 2");
                break;
            case AdSdkInfo.YOYO_PLAT:// 自家的
                if (mYPFactory == null) {
                    mYPFactory = new YPFactory(mContext);
                }
                iAdFactory_ = mYPFactory;
                LogUtil.e("SplashActivity_Factory", "YOYO_PLAT " + iAdFactory_);
                break;
            case AdSdkInfo.KS:// 快手
                // For KS, GroMore, Sigmob, Mbridge and Vivo, the presence check guards creation
                // only. Once created, the factory is returned on later calls without checking
                // again.
                if (mKSAdFactory == null && AdSdkInfo.getInstance().isHasKS()) {
                    mKSAdFactory = new KSAdFactory(mContext);
                }
                iAdFactory_ = mKSAdFactory;
                LogUtil.e("SplashActivity_Factory", "KS ");
                break;
            case AdSdkInfo.GRO_MORE:// GroMore
                if (mGroMoreAdFactory == null && AdSdkInfo.getInstance().isHasGroMore()) {
                    mGroMoreAdFactory = new GroMoreAdFactory(mContext);
                }
                iAdFactory_ = mGroMoreAdFactory;
                LogUtil.e("SplashActivity_Factory", "GroMore iAdFactory = " + iAdFactory_);
                break;
            case AdSdkInfo.SIGMOB:// Sigmob
                if (mSigmobFactory == null && AdSdkInfo.getInstance().isHasSigmob()) {
                    mSigmobFactory = new SigmobFactory(mContext);
                }
                iAdFactory_ = mSigmobFactory;
                LogUtil.e("SplashActivity_Factory", "Sigmob iAdFactory = " + iAdFactory_);
                break;
            case AdSdkInfo.MBRIDGE:// mbridge
                if (mMbAdFactory == null && AdSdkInfo.getInstance().isHasMbridge()) {
                    mMbAdFactory = new MbAdFactory(mContext);
                }
                iAdFactory_ = mMbAdFactory;
                LogUtil.e("SplashActivity_Factory", "Mb iAdFactory = " + iAdFactory_);
                break;
            case AdSdkInfo.VIVO:// vivo
                if (mVivoAdFactory == null && AdSdkInfo.getInstance().isHasVivo()) {
                    mVivoAdFactory = new VivoAdFactory(mContext);
                }
                iAdFactory_ = mVivoAdFactory;
                LogUtil.e("SplashActivity_Factory", "Mb iAdFactory = " + iAdFactory_);
                break;
        }
        if (iAdFactory_ == null) {
            if (mEmptyAdFactory == null) {
                mEmptyAdFactory = new EmptyAdFactory();
            }
            iAdFactory_ = mEmptyAdFactory;
            LogUtil.e("SplashActivity_Factory", "default");
        }

        return iAdFactory_;
    }

    /**
     * Installs the splash and icon listeners on one factory. getAdFactoryImpl calls it for each
     * ordered source, so all sources asked in that pass report to the same listeners.
     */
    private void setAdFactoryListener(IAdFactory_ iAdFactory_) {
        if (mAdSplashListener != null) {
            // adShow passes through SplashAdapter and then calls removeCallback(), which cancels
            // the timeout and clears errors and map without touching mRespHashMap. adFail goes
            // straight to mAdSplashListener instead of through the adapter.
            iAdFactory_.setAdSplashListener(new SplashAdapter(mAdSplashListener) {
                @Override
                public void adShow(int requestCode, SdkInfo sdkInfo) {
                    super.adShow(requestCode, sdkInfo);
                    LogUtil.e("SplashActivity", "  yoyo top adShow: 拦截 " + requestCode);
                    removeCallback();
                }

                @Override
                public void adFail(int requestCode, SdkInfo sdkInfo, String message) {
                    LogUtil.e("SplashActivity", "  yoyo top adFail: 拦截 " + requestCode);
                    mAdSplashListener.adFail(requestCode, sdkInfo, message);
                }
            });
        }
        // The icon listener is set as it is, with no wrapper.
        if (mAdIconListener != null) {
            iAdFactory_.setAdIconListener(mAdIconListener);
        }
    }

    /**
     * Adds the hash of requestCode's decimal string to System.nanoTime(). For requestCode 7 that
     * is "7".hashCode() = 55, so the id is nanoTime + 55.
     */
    private long getRequestId(int requestCode) {
        return System.nanoTime() + (requestCode + "").hashCode();
    }

    @Override
    public void setSkipTime(int skipTime) {
        this.mSkipTime = skipTime;
    }

    /**
     * The Set ignores duplicates, and ids are never removed. A disabled source therefore stays out
     * of express and interstitial requests for the life of this instance.
     */
    @Override
    public void setDisableAdSource(int adSource) {
        LogUtil.e(TAG, "setDisableAdSource disableAdSource = " + adSource);
        mDisableAdSourceSet.add(adSource);
    }

    public int getSkipTime() {
        return mSkipTime;
    }

    /**
     * Static: setting it replaces the callback for every AdFactory instance, and setting null
     * stops the reports.
     */
    public static void setAdFactoryCallBack(AdFactoryCallBack adFactoryCallBack) {
        sAdFactoryCallBack = adFactoryCallBack;
    }

    public static AdFactoryCallBack getAdFactoryCallBack() {
        return sAdFactoryCallBack;
    }

    /**
     * Answers through AdSdkInfo whether a source's SDK is present. Unknown ids return false, so
     * getAdByWeight leaves them out of the ordered list.
     */
    private boolean isSdkInit(int adSourceId) {

        boolean isInit = true;
        switch (adSourceId) {
            case AdSdkInfo.BAIDU:// 百度
                isInit = AdSdkInfo.getInstance().isHasBaidu();
                break;
            case AdSdkInfo.TENCENT:// 腾讯
                isInit = AdSdkInfo.getInstance().isHasTencent();
                break;
            case AdSdkInfo.TOU_TIAO:// 头条 "com.bytedance.sdk.openadsdk.TTAdSdk";
                isInit = AdSdkInfo.getInstance().isHasTouTiao();
                break;
            case AdSdkInfo.YOYO_PLAT:// 自家的
                isInit = AdSdkInfo.getInstance().isHasYoyoPlat();
                break;
            case AdSdkInfo.KS:// 快手
                isInit = AdSdkInfo.getInstance().isHasKS();
                break;
            case AdSdkInfo.GRO_MORE:// GroMore
                isInit = AdSdkInfo.getInstance().isHasGroMore();
                break;
            case AdSdkInfo.SIGMOB:// Sigmob
                isInit = AdSdkInfo.getInstance().isHasSigmob();
                break;
            case AdSdkInfo.MBRIDGE:// mbridge
                isInit = AdSdkInfo.getInstance().isHasMbridge();
                break;
            case AdSdkInfo.VIVO:// vivo
                isInit = AdSdkInfo.getInstance().isHasVivo();
                break;
            default:
                isInit = false;
                LogUtil.e(TAG, "广告源未初始化： " + adSourceId);
                break;
        }

        return isInit;
    }

    /**
     * Global observer for loads, shows and clicks from the express, interstitial and reward
     * chains. Each event carries the requestCode and the SdkInfo with its notice fields set.
     */
    public interface AdFactoryCallBack{
        void adSuccess(int requestCode, SdkInfo sdkInfo);
        void adShow(int requestCode, SdkInfo sdkInfo);
        void adClick(int requestCode, SdkInfo sdkInfo);
    }
}
