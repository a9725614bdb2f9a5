/*
 * Hosts the game web page behind a splash ad, connects it to native ads, login, settings and
 * reporting, and relays events back to the page. Startup waits for AppConfig.isAuthorized(), then
 * init requests the splash ad, creates the handler every bridge callback posts to, and registers
 * the "yy" bridge object before the game URL loads. The game loads once, either when the splash
 * ends or fails or when the "initX5" bus event arrives; mIsLoadGame and mGameLoadSuccess track
 * loading and the loading overlay. Login and logout arrive through HRxBus channels and activity
 * results, and each path updates mWxUserInfoBean and may reload the page.
 */
package com.renriren.king.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.AndroidCallJsUtils;
import com.renriren.king.JsAndroidTrans.JsCallAndroidInfo;
import com.renriren.king.R;
import com.renriren.king.ad.AdCache;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.HttpUtils;
import com.renriren.king.utils.NetworkUtils;
import com.renriren.king.utils.ThrottleUtils;
import com.renriren.king.view.WeakWebViewX5;
import com.dollkey.hdownload.util.HRxBus;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.SafeHandler;
import com.vallaria.yoyoplat.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * Request code for the settings screen; onActivityResult treats RESULT_OK under this code as a
     * logout, clears the profile and reloads the game URL.
     */
    public static final int CODE_LOGOUT = 124;
    /**
     * Request code for the login screen opened by the page's wxLogin call; RESULT_OK under it
     * either sends an authorization request through wake or pushes the known profile to the page.
     */
    public static final int CODE_WX_LOGIN = 125;
    /**
     * Also seeds the splash request code, since loadSplashAd passes TAG.hashCode() to getSplash.
     */
    private String TAG = "MainActivity";
    private ViewGroup mClSplashLayout;
    /**
     * Set when the first splash request starts, so loadSplashAd issues at most one request per
     * activity instance.
     */
    private boolean mIsRequestSplashAd = false;
    private boolean mIsSplashAdShow = false;
    private ViewGroup mSplashView;
    private ViewGroup mNativeAdContainer;
    private CircleBarView mSkipBtn;
    private WeakWebViewX5 mWeakWebView;
    /**
     * Created lazily by loadSplashAd, then reused and destroyed in onDestroy.
     */
    private IAdFactory mAdFactory;
    private SafeHandler mSafeHandler;
    private Observable<String> mRegister; //登录成功的广播
    private Observable<Boolean> mLogoutRegister; //退出成功的广播
    private Disposable mDisposable;
    private Disposable mLogoutDisposable;
    /**
     * Null means no logged-in profile is known; it is filled from the saved "userInfo" preference
     * and cleared by a logout from either the bus or the settings result.
     */
    private WxUserInfoBean mWxUserInfoBean = null;
    private UserIdBean mUserIdBean; // the user's ids, as the page last passed them

    /**
     * Mirrors AppConfig.isAuthorized(); once true, init has run and onResume stops checking again.
     */
    private boolean mIsAuthorization = false;

    /**
     * Sets the theme before inflating the layout so the inflated views use it, and binds views
     * before anything else. When not yet authorized, init is held back: the authorization screen
     * opens with no transition, and onResume retries the check on return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_main);

        initView();

        mIsAuthorization = AppConfig.isAuthorized();
        AppLogger.info(TAG, "mIsAuthorization = " + mIsAuthorization);
        if (mIsAuthorization) {
            init();
        } else {
            AuthorizationActivity.start(InitApp.getAppContext());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Also runs right after onCreate, but does nothing when onCreate already ran init; it calls
     * init only the first time authorization is seen to have turned true, so init runs once per
     * instance.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!mIsAuthorization) {
            mIsAuthorization = AppConfig.isAuthorized();
            if (mIsAuthorization) {
                init();
            }
        }
    }

    /**
     * Order matters: the splash is requested first, mSafeHandler must exist before initJsInterface
     * because the bridge callbacks post to it without a null check, and the bridge must be added
     * before loadGame. After that the profile is restored and the login and logout bus channels
     * are subscribed.
     */
    private void init() {
        // A splash id saved earlier by the page's setSplashAdId call wins; 0 means none was saved,
        // so 256 is requested. Example: after the page sets "300", the next launch requests 300.
        int splashAdId = SPUtils.getInstance().getInt("splashAdId", 0);
        if (splashAdId != 0) {
            loadSplashAd(splashAdId);
        } else {
            loadSplashAd(256);
        }

        mSafeHandler = new SafeHandler(this);

        // The page sees yy only if it is added before the page starts loading.
        initJsInterface();

        // Passing false loads right away only if InitApp.isInitX5() is already true; otherwise it
        // waits for the "initX5" event or for the splash to end.
        loadGame(false);

        String userInfo = SPUtils.getInstance().getString("userInfo");
        // With nothing saved and AppConfig.isTestMode() true, a fixed JSON profile is parsed so
        // the page still gets a user.
        if (TextUtils.isEmpty(userInfo) && AppConfig.isTestMode()) {
            userInfo = "{\n" +
                    "        \"openid\": \"TEST_OPENID\",\n" +
                    "            \"nickname\": \"NICKNAME\",\n" +
                    "            \"sex\": 1,\n" +
                    "            \"province\": \"PROVINCE\",\n" +
                    "            \"city\": \"CITY\",\n" +
                    "            \"country\": \"COUNTRY\",\n" +
                    "            \"headimgurl\": \"https://thirdwx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIlibx6iaFqAc56vxLSUfpb6n5WKSYVY0ChQKkiaJSgQ1dZuTOgvLLrhJbERQQ4eMsv84eavHiaiceqxibJxCfHe/0\",\n" +
                    "            \"privilege\": [\"PRIVILEGE1\", \"PRIVILEGE2\"],\n" +
                    "        \"unionid\": \" o6_bmasdasdsad6_2sgVt7hMZOPfL\"\n" +
                    "    }";
        }
        // An empty string leaves mWxUserInfoBean null until a login event arrives.
        if (!TextUtils.isEmpty(userInfo)) {
            mWxUserInfoBean = GsonUtils.fromJson(userInfo, WxUserInfoBean.class);
            AppLogger.info(TAG, "mWxUserInfoBean1 = " + mWxUserInfoBean);
        }

        // The event payload is only logged; the profile is re-read from the saved "userInfo"
        // preference instead.
        mRegister = HRxBus.getInstance().register("userInfo");
        mDisposable = mRegister.subscribe(result -> {
            AppLogger.info(TAG, "subscribe result = " + result);
            // Events are acted on only while no profile is held, so once a profile is set, later
            // login events are ignored until a logout clears it.
            if (mWxUserInfoBean == null) {
                String savedUserInfo = SPUtils.getInstance().getString("userInfo");
                if (!TextUtils.isEmpty(savedUserInfo)) {
                    mWxUserInfoBean = GsonUtils.fromJson(savedUserInfo, WxUserInfoBean.class);
                    AppLogger.info(TAG, "mWxUserInfoBean1 = " + mWxUserInfoBean);
                }
                // Only a profile with a non-empty openid is tagged onto reported events and pushed
                // to the page.
                if (mWxUserInfoBean != null && !TextUtils.isEmpty(mWxUserInfoBean.getOpenid())) {
                    EventReporter.setOpenId(mWxUserInfoBean.getOpenid());
                    jsUserInfo();
                }
            }
        });
        // A true logout drops the profile, clears mIsLoadGame so showGamePage can load the game
        // URL again, and clears the reporter; false is only logged.
        mLogoutRegister = HRxBus.getInstance().register("logout");
        mLogoutDisposable = mLogoutRegister.subscribe(isLogout -> {
            AppLogger.info(TAG, "mLogoutDisposable result = " + isLogout);
            if (isLogout) {
                mWxUserInfoBean = null;
                if (mWeakWebView != null) {
                    mIsLoadGame = false;
                    showGamePage();
                }
                EventReporter.clear();
            }
        });
        // Runs last and does not hold up loading; see requestPermission.
        requestPermission();
    }

    private void initView() {
        mClSplashLayout = findViewById(R.id.cl_splash_layout);
        mSplashView = findViewById(R.id.splash_container);
        mSkipBtn = findViewById(R.id.skip_btn);
        mWeakWebView = findViewById(R.id.web_view);
        mNativeAdContainer = findViewById(R.id.native_ad_container);
        mLoadingPage = findViewById(R.id.loading_page);
        mLottieAnimationView = findViewById(R.id.loading_anim);
        mProgressBar = findViewById(R.id.progress_bar);
        mIvProgressIndicator = findViewById(R.id.iv_progress_indicator);

        // The settings icon is optional in the layout. Its clicks are throttled by ThrottleUtils
        // and open settings with the ids the page last passed (null until openSettingPage has run)
        // and the current profile.
        View ivSettingView = findViewById(R.id.iv_setting);
        if (ivSettingView != null) {
            ivSettingView.setOnClickListener(v -> {
                if (ThrottleUtils.isNotFastClick()) {
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        intent.putExtra("userIdBean", mUserIdBean);
        intent.putExtra("wxUserInfo", mWxUserInfoBean);
        AppLogger.error(TAG, "setOnClickListener mWxUserInfoBean: " + mWxUserInfoBean);

        try {
            // Started for a result under CODE_LOGOUT so a logout done in settings reloads the
            // game; failure to start is only logged.
            startActivityForResult(intent, CODE_LOGOUT);
        } catch (Exception e) {
            AppLogger.error(TAG, "startActivityForResult Exception: " + e);
        }
    }
});
        }
    }

    /**
     * Only RESULT_OK under the two request codes above has any effect; every other result is just
     * logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.info(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);

        if (requestCode == CODE_LOGOUT && resultCode == RESULT_OK) {
            // The URL is reloaded with loadUrl directly, not through loadGame, so mIsLoadGame
            // stays true and there is no X5 wait. mGameLoadSuccess is reset so showGamePage treats
            // the game as not yet loaded until the page reports success again.
            mWxUserInfoBean = null;

            if (mWeakWebView != null) {
                mGameLoadSuccess = false;
                mWeakWebView.loadUrl(AppConfig.gameUrl);
            }
        } else if (requestCode == CODE_WX_LOGIN && resultCode == RESULT_OK) {
            // Without a profile that has an openid, an authorization request is sent through wake
            // if the package com.tencent.mm is installed, otherwise a short toast is shown; with
            // one, the profile is just pushed to the page.
            if (mWxUserInfoBean == null || TextUtils.isEmpty(mWxUserInfoBean.getOpenid())) {
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    wake();
                } else {
                    ToastUtils.showShort("您还未安装微信！");
                }
            } else {
                jsUserInfo();
            }
        }
    }

    /**
     * Every listener method only logs except adDismissed and adFail, and both of those call
     * showGamePage, so the game appears whether the splash ends normally or fails.
     */
    private void loadSplashAd(int adId) {
        if (mIsRequestSplashAd) return;
        mIsRequestSplashAd = true;
        mIsSplashAdShow = false;

        if (mAdFactory == null) {
            mAdFactory = YoYoAdManager.getAdFactory(this);
        }

        mAdFactory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adShow");
            }

            @Override
            public void adClick(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adClick");
            }

            @Override
            public void adTick(int requestCode, SdkInfo sdkInfo, View skipView, Long millisUntilFinished) {
                AppLogger.info(TAG, "adTick");
            }

            @Override
            public void adDismissed(int requestCode, boolean isClickSkipBtn, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adDismissed");
                showGamePage();
            }

            @Override
            public void adFail(int requestCode, SdkInfo sdkInfo, String msg) {
                AppLogger.info(TAG, "adFail " + msg);
                showGamePage();
            }

            @Override
            public void adReady(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReady ");
            }

            @Override
            public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReadyShow ");
                return super.adReadyShow(requestCode, sdkInfo);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                AppLogger.info(TAG, "startRequestAd ");
            }
        });

        // The splash is drawn into mSplashView with mSkipBtn as its skip control; the remaining
        // numbers are passed to the ad library as they are.
        mAdFactory.getSplash(this, adId, TAG.hashCode(),
                mSplashView, mSkipBtn, 1.0, 7000L, 5000);
    }

    /**
     * Asks AdCache for type 6, the same type rewardedVideoAdShow reads back with getCachedAds, so
     * the two must stay equal; -1 fills the fourth argument, unlike the native request.
     * Page-facing calls hop onto mSafeHandler and are skipped if it is null.
     */
    private void requestRewardAd(int adId, boolean[] rewardFlag) {
        AppLogger.info(TAG, "requestRewardAd adId = " + adId);

        AdCache.cleanAd(MainActivity.this, adId, 6, -1,
                new AdCache.AdCleanCallback() {
                    @Override
                    public void onRequestStart(int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd startRequestAd adId = " + adId);
                    }

                    @Override
                    public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId
                            , int adType) {
                        AppLogger.info(TAG, "requestRewardAd startRequestAd2 adId = " + adId);
                    }

                    @Override
                    public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd adShow adId = " + adId);
                        if (mSafeHandler != null) {
                            mSafeHandler.post(() -> {
                                AndroidCallJsUtils.jsRewardedVideoAdShow(mWeakWebView, String.valueOf(adId));
                            });
                        }
                    }

                    @Override
                    public void onAdClick(SdkInfo sdkInfo, int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd adClick adId = " + adId);
                    }

                    @Override
                    public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String msg,
                                           long adLocation, int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd adRequestComplete adId = "
                                + adId + ", isSuccess = " + isSuccess + ", sdkInfo = " + sdkInfo);

                        if (mSafeHandler != null) {
                            mSafeHandler.post(() -> {
                                if (isSuccess) {
                                    // Success with at least one ad reports a load; success with a
                                    // null or empty list is reported as a failure with "ad list is
                                    // empty"; a failure forwards the SDK's message.
                                    if (yoYoAdList != null && yoYoAdList.size() > 0) {
                                        AndroidCallJsUtils.jsRewardedVideoAdOnLoad(mWeakWebView, String.valueOf(adId));
                                    } else {
                                        AndroidCallJsUtils.jsRewardedVideoAdLoadFailed(mWeakWebView, String.valueOf(adId), "ad list is empty");
                                    }
                                } else {
                                    AndroidCallJsUtils.jsRewardedVideoAdLoadFailed(mWeakWebView, String.valueOf(adId), msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd adClose adId = " + adId);
                        if (mSafeHandler != null) {
                            mSafeHandler.post(() -> {
                                // rewardFlag[0] is true only if onRewardVerify ran before the
                                // dismissal, so the page learns whether to grant the reward;
                                // closing before verification sends false.
                                AndroidCallJsUtils.jsRewardedVideoAdClose(mWeakWebView, String.valueOf(adId), rewardFlag[0]);
                            });
                        }
                    }

                    @Override
                    public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
                        AppLogger.info(TAG, "requestRewardAd adReward adId = " + adId);
                        // Written through the shared array because a local captured by these
                        // callbacks cannot be reassigned; each load makes a fresh array, so one
                        // ad's reward never carries into the next.
                        rewardFlag[0] = true;
                    }
                });
    }

    /**
     * Type 3 here matches interstitialAdShow's getCachedAds call. The page hears show, load and
     * load-failure events, while dismissal is only logged.
     */
    private void requestInteractionAd(int adId) {
        AppLogger.info(TAG, "requestInteractionAd adId = " + adId);

        AdCache.cleanAd(MainActivity.this, adId, 3, -1, new AdCache.AdCleanCallback() {
            @Override
            public void onRequestStart(int adId, int adType) {
                AppLogger.info(TAG, "requestInteractionAd startRequestAd adId = " + adId);
            }

            @Override
            public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId
                    , int adType) {
                AppLogger.info(TAG, "requestInteractionAd startRequestAd2 adId = " + adId);
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int adType) {
                AppLogger.info(TAG, "requestInteractionAd adShow adId = " + adId);
                if (mSafeHandler != null) {
                    mSafeHandler.post(() -> {
                        AndroidCallJsUtils.jsInterstitialAdShow(mWeakWebView, String.valueOf(adId));
                    });
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int adId, int adType) {
                AppLogger.info(TAG, "requestInteractionAd adClick adId = " + adId);
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String msg,
                                   long adLocation, int adId, int adType) {
                AppLogger.info(TAG, "requestInteractionAd adRequestComplete adId = " + adId);
                if (mSafeHandler != null) {
                    mSafeHandler.post(() -> {
                        if (isSuccess) {
                            if (yoYoAdList != null && yoYoAdList.size() > 0) {
                                AndroidCallJsUtils.jsInterstitialAdOnLoad(mWeakWebView, String.valueOf(adId));
                            } else {
                                AndroidCallJsUtils.jsInterstitialAdLoadFailed(mWeakWebView, String.valueOf(adId), "ad list is empty");
                            }
                        } else {
                            AndroidCallJsUtils.jsInterstitialAdLoadFailed(mWeakWebView, String.valueOf(adId), msg);
                        }
                    });
                }
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
                AppLogger.info(TAG, "requestInteractionAd adClose adId = " + adId);
            }

            @Override
            public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
            }
        });
    }

    /**
     * Type 2 matches nativeAdShow's cache lookup. The fourth argument is the screen width minus 24
     * dp, e.g. 1080 px at density 3 gives 1080 − 72 = 1008. Each stage is also sent to
     * EventReporter.
     */
    private void requestNativeAd(int adId) {
        AppLogger.info(TAG, "requestNativeAd adId = " + adId);

        AdCache.cleanAd(MainActivity.this, adId, 2,
                ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(getApplicationContext(), 24), new AdCache.AdCleanCallback() {
            @Override
            public void onRequestStart(int adId, int adType) {
                AppLogger.info(TAG, "requestNativeAd startRequestAd adId = " + adId);
                Map<String, String> params = new HashMap<>();
                params.put("adId", String.valueOf(adId));
                EventReporter.report("report_native_ad_request_start", params);
            }

            @Override
            public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId
                    , int adType) {
                AppLogger.info(TAG, "requestNativeAd startRequestAd2 adId = " + adId);
                EventReporter.reportAd("report_native_ad_request_start2", adId, sdkInfo);
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int adType) {
                AppLogger.info(TAG, "requestNativeAd adShow adId = " + adId);
                EventReporter.reportAd("report_native_ad_show", adId, sdkInfo);
                if (mSafeHandler != null) {
                    mSafeHandler.post(() -> {
                        AndroidCallJsUtils.jsNativeAdShow(mWeakWebView, String.valueOf(adId));
                    });
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int adId, int adType) {
                AppLogger.info(TAG, "requestNativeAd adClick adId = " + adId);
                EventReporter.reportAd("report_native_ad_click", adId, sdkInfo);
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String msg,
                                   long adLocation, int adId, int adType) {
                AppLogger.info(TAG, "requestNativeAd adRequestComplete adId = " + adId + ", isSuccess = " + isSuccess);
                EventReporter.reportAdResult("report_native_ad_request_end", adId, sdkInfo, isSuccess, msg);
                if (mSafeHandler != null) {
                    mSafeHandler.post(() -> {
                        // Only a successful, non-empty load reaches the page; a failure goes to
                        // EventReporter alone and the page gets no failure call.
                        if (isSuccess && yoYoAdList != null && yoYoAdList.size() > 0) {
                            AndroidCallJsUtils.jsNativeAdOnLoad(mWeakWebView, String.valueOf(adId));
                        }
                    });
                }
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
                AppLogger.info(TAG, "requestNativeAd adClose adId = " + adId);
            }

            @Override
            public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int adType) {
            }
        });
    }

    /**
     * True once the page calls gameLoadSuccess; reset whenever the game URL is loaded again.
     * showGamePage reads it so it does not cover a running game with the loading overlay.
     */
    private boolean mGameLoadSuccess;

    /**
     * Builds the object the page calls. Most callbacks post their work to mSafeHandler and return
     * at once; post hands its work to HttpUtils, and getNetworkType returns its value directly. Ad
     * ids arrive as strings and are parsed to int, and any parse failure leaves 0.
     */
    private void initJsInterface() {
        if (mWeakWebView != null) {
            JsCallAndroidInfo jsCallAndroidInfo = new JsCallAndroidInfo();
            jsCallAndroidInfo.setCallback(new JsCallAndroidInfo.IjsCallback() {
                @Override
                public void nativeAdLoad(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        // An unparsable id such as "abc" stays 0, so no request is made.
                        if (adIdInt != 0) {
                            requestNativeAd(adIdInt);
                        }
                    });
                }

                @Override
                public void nativeAdShow(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        if (adIdInt != 0) {
                            // Binds the first cached ad for this id and type 2 into
                            // mNativeAdContainer; an empty cache does nothing.
                            List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 2);
                            if (!ListUtils.isEmpty(yoYoAdList)) {
                                YoYoAd yoYoAd = yoYoAdList.get(0);
                                if (yoYoAd != null) {
                                    GameActivity.bindNativeAdView(mNativeAdContainer, yoYoAd);
                                }
                            }
                        }
                    });
                }

                @Override
                public void interstitialAdLoad(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        requestInteractionAd(adIdInt);
                    });
                }

                @Override
                public void interstitialAdShow(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        if (adIdInt != 0) {
                            List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 3);
                            if (!ListUtils.isEmpty(yoYoAdList)) {
                                YoYoAd yoYoAd = yoYoAdList.get(0);
                                if (yoYoAd != null) {
                                    // The first cached ad is shown over this activity, and the
                                    // transition animation is suppressed.
                                    yoYoAd.show(MainActivity.this);
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    });
                }

                @Override
                public void rewardedVideoAdLoad(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        // One flag array per load, shared only by that request's reward and
                        // dismissal callbacks.
                        boolean[] rewardFlag = new boolean[]{false};
                        requestRewardAd(adIdInt, rewardFlag);
                    });
                }

                @Override
                public void rewardedVideoAdShow(String adId) {
                    mSafeHandler.post(() -> {
                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        if (adIdInt != 0) {
                            List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 6);
                            if (!ListUtils.isEmpty(yoYoAdList)) {
                                YoYoAd yoYoAd = yoYoAdList.get(0);
                                if (yoYoAd != null) {
                                    yoYoAd.show(MainActivity.this);
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    });
                }

                @Override
                public void getUserInfo() {
                    mSafeHandler.post(() -> {
                        // Sends the current profile, which may be null if nobody is logged in.
                        jsUserInfo();
                    });
                }

                @Override
                public void wxLogin() {
                    mSafeHandler.post(() -> {
                        // The login screen opens only when the package com.tencent.mm is installed
                        // and the call is not throttled; otherwise a short toast is shown.
                        if (AppUtils.isAppInstalled("com.tencent.mm")) {
                            if (ThrottleUtils.isNotFastClick()) {
                                Intent intent = new Intent(getApplicationContext(), WeChatLoginActivity.class);

                                try {
                                    startActivityForResult(intent, CODE_WX_LOGIN);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                    AppLogger.error(TAG, "startActivityForResult Exception: " + e);
                                }
                            }
                        } else {
                            ToastUtils.showShort("您还未安装微信！");
                        }
                    });
                }

                @Override
                public void setSplashAdId(String adId) {
                    mSafeHandler.post(() -> {

                        int adIdInt = 0;
                        try {
                            adIdInt = Integer.valueOf(adId);
                        } catch (Exception e) {
                        }

                        // A 0 or unparsable id is not saved, so the previous value, or 256 when
                        // none was saved, is used at the next start.
                        if (adIdInt != 0) {
                            SPUtils.getInstance().put("splashAdId", adIdInt);
                        }
                    });
                }

                @Override
                public void gameLoadSuccess() {
                    // The flag is set before the post, so it is already true when the overlay is
                    // hidden and any later showGamePage keeps the overlay away.
                    mGameLoadSuccess = true;
                    mSafeHandler.post(() -> {
                        if (mLottieAnimationView != null) {
                            mLottieAnimationView.pauseAnimation();
                        }
                        if (mLoadingPage != null) {
                            mLoadingPage.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void openSettingPage(String json) {
                    mSafeHandler.post(() -> {
                        if (ThrottleUtils.isNotFastClick()) {
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    // A parse failure falls into the same catch, so no settings
                                    // screen opens; on success the ids are kept in mUserIdBean so
                                    // the settings icon reuses them.
                                    UserIdBean userIdBean = GsonUtils.fromJson(json, UserIdBean.class);
                                    mUserIdBean = userIdBean;

                                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                                    intent.putExtra("userIdBean", userIdBean);
                                    intent.putExtra("wxUserInfo", mWxUserInfoBean);

                                    startActivityForResult(intent, CODE_LOGOUT);
                                } catch (Exception e) {
                                    AppLogger.error(TAG, "startActivityForResult Exception: " + e);
                                }
                            }
                        }
                    });
                }

                @Override
                public void report(String eventName, String values) {
                    mSafeHandler.post(() -> {
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(values)) {
                                Map<String, String> reportMap;
                                try {
                                    // values must be a JSON object of strings, e.g. {"level":"3"};
                                    // if parsing throws, the event is still reported, just without
                                    // parameters.
                                    reportMap = GsonUtils.fromJson(values, (new TypeToken<Map<String, String>>() {
                                    }).getType());
                                } catch (Exception e) {
                                    reportMap = null;
                                    AppLogger.error(TAG, "report reportMap Exception " + e);
                                }

                                if (reportMap != null) {
                                    EventReporter.report(eventName, reportMap);
                                } else {
                                    EventReporter.report(eventName);
                                }
                            } else {
                                EventReporter.report(eventName);
                            }
                        } else {
                            AppLogger.error(TAG, "report reportEvent is null");
                        }
                    });
                }

                @Override
                public void post(String url, String data, final String callbackId) {
                    // The reply is sent back with the page's callbackId, so the page can match
                    // each response to its request.
                    HttpUtils.request("POST", url, "", data, true, String.class, new HttpUtils.SuccessCallback<String>() {
                        @Override
                        public void onSuccess(final String response) {
                            AppLogger.error(TAG, "onSuccess response =  " + response);
                            if (mSafeHandler != null) {
                                mSafeHandler.post(() -> {
                                    AndroidCallJsUtils.jsPostResponse(mWeakWebView,
                                            callbackId, 0, "success", response);
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, Exception e) {
                            // Example: code 500 with no message gives "code = 500, "; the page
                            // then gets -1, this text and an empty body, while success sends 0,
                            // "success" and the body.
                            final String errorMsg = "code = " + code + ", "
                                    + ((e == null || TextUtils.isEmpty(e.getMessage())) ? "" : e.getMessage());
                            AppLogger.error(TAG, "onFailure Exception  " + errorMsg);
                            if (mSafeHandler != null) {
                                mSafeHandler.post(() -> {
                                    AndroidCallJsUtils.jsPostResponse(mWeakWebView,
                                            callbackId, -1, errorMsg, "");
                                });
                            }
                        }
                    });
                }

                @Override
                public int getNetworkType() {
                    // Returned directly, not posted, because the page receives it as the call's
                    // return value.
                    int netWorkType = NetworkUtils.getNetworkType(InitApp.getAppContext());
                    AppLogger.error(TAG, "getNetworkType netWorkType = " + netWorkType);
                    return netWorkType;
                }

                @Override
                public void gameLoadProgress(int progress) {
                    // The bar and indicator are updated on mSafeHandler; see updateProgress for
                    // the numbers.
                    mSafeHandler.post(() -> {
                        updateProgress(progress);
                    });
                }
            });
            mWeakWebView.addJavascriptInterface(jsCallAndroidInfo, "yy");
        }
    }

    /**
     * Destroys the ad factory, then for each bus channel ("userInfo", "logout", "initX5") disposes
     * the subscription and unregisters the observable. Every step is null-checked because init or
     * loadGame may never have created them, for example when authorization never completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdFactory != null) {
            mAdFactory.destroy();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mRegister != null) {
            HRxBus.getInstance().unregister("userInfo", mRegister);
        }
        if (mLogoutDisposable != null) {
            mLogoutDisposable.dispose();
        }
        if (mLogoutRegister != null) {
            HRxBus.getInstance().unregister("logout", mLogoutRegister);
        }
        if (mDisposableX5 != null) {
            mDisposableX5.dispose();
        }
        if (mRegisterX5 != null) {
            HRxBus.getInstance().unregister("initX5", mRegisterX5);
        }
    }

    /**
     * Returns false for every message; this activity uses its handler only through post.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Does nothing if init has not yet created the handler; otherwise the profile is sent to the
     * page in a posted task.
     */
    private void jsUserInfo() {
        if (mSafeHandler != null) {
            mSafeHandler.post(() -> AndroidCallJsUtils.jsUserInfo(mWeakWebView, mWxUserInfoBean));
        }
    }

    /**
     * Asks for READ_PHONE_STATE only when it is not granted yet; both outcomes are only logged and
     * nothing here waits on them.
     */
    private void requestPermission() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            AppLogger.info(TAG, "READ_PHONE_STATE onGranted");
                        }

                        @Override
                        public void onDenied() {
                            AppLogger.info(TAG, "READ_PHONE_STATE onDenied");
                        }
                    })
                    .request();
        } else {
            AppLogger.info(TAG, "READ_PHONE_STATE 权限已授予");
        }
    }

    /**
     * True once loadGame has loaded the game URL; it blocks further loads until a logout event
     * resets it.
     */
    private boolean mIsLoadGame = false;

    /**
     * Sends an authorization request with the scope and state set below through InitApp.sIWXAPI;
     * when that object is null it does nothing.
     */
    public void wake() {
        if (InitApp.sIWXAPI != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            InitApp.sIWXAPI.sendReq(req);
        }
    }

    /**
     * Runs when the splash ends or fails and on logout. The overlay with its looping animation
     * appears only if the game has not reported a successful load; then the splash is hidden and
     * loadGame(true) loads without waiting for X5. With no splash layout, nothing is loaded here.
     */
    private void showGamePage() {
        if (mLoadingPage != null && !mGameLoadSuccess) {
            mLoadingPage.setVisibility(View.VISIBLE);
            if (mLottieAnimationView != null) {
                mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                mLottieAnimationView.playAnimation();
            }
        }

        if (mClSplashLayout != null) {
            mClSplashLayout.setVisibility(View.GONE);
            loadGame(true);
        }
    }

    /**
     * The "initX5" subscription; a non-null mRegisterX5 means loadGame is already waiting for that
     * event.
     */
    private Disposable mDisposableX5;
    private Observable<Boolean> mRegisterX5;
    private LottieAnimationView mLottieAnimationView;
    private ViewGroup mLoadingPage;
    private ProgressBar mProgressBar;
    private ImageView mIvProgressIndicator;
    private Disposable mProgressDisposable;

    /**
     * Example with X5 not ready: loadGame(false) subscribes to "initX5". If the event arrives
     * first, the retry loads the URL once isInitX5() is true; if the splash ends first,
     * showGamePage calls loadGame(true) and loads. Whichever comes second finds mIsLoadGame true
     * and only logs.
     */
    private void loadGame(boolean loadDirectly) {
        if (!mIsLoadGame && (loadDirectly || InitApp.isInitX5())) {
            mIsLoadGame = true;
            AppLogger.info(TAG, "loadGame");
            mGameLoadSuccess = false;
            mWeakWebView.loadUrl(AppConfig.gameUrl);
        } else if (!mIsLoadGame && mRegisterX5 == null) {
            AppLogger.info(TAG, "initX5 not need loadGame mIsLoadGame = " + mIsLoadGame);
            mRegisterX5 = HRxBus.getInstance().register("initX5");
            mDisposableX5 = mRegisterX5.subscribe(result -> {
                AppLogger.info(TAG, "subscribeX5 result = " + result);
                loadGame(false);
            });
        } else {
            AppLogger.info(TAG, "not need loadGame mIsLoadGame = " + mIsLoadGame);
        }
    }

    /**
     * Moves the whole task to the background instead of finishing, so the game page and its state
     * stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * The indicator's left margin is 230 dp times progress/100. Example: at density 3, 230 dp is
     * 690 px, so progress 40 puts it at 276 px. At 100 or more the bar is held at 100 and the
     * margin at the full 230 dp.
     */
    private void updateProgress(int progress) {
        if (mProgressBar != null && mIvProgressIndicator != null) {
            if (progress >= 100) {
                mProgressBar.setProgress(100);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIvProgressIndicator.getLayoutParams();
                params.leftMargin = DisplayUtil.dp2px(getApplicationContext(), 230.0F);
                mIvProgressIndicator.setLayoutParams(params);
            } else {
                float progressFloat = DisplayUtil.dp2px(getApplicationContext(), 230.0F) * (progress / 100f);
                // Progress 0 or below leaves the indicator where it was but still sets the bar.
                if (progressFloat > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIvProgressIndicator.getLayoutParams();
                    params.leftMargin = (int) progressFloat;
                    mIvProgressIndicator.setLayoutParams(params);
                }
                mProgressBar.setProgress(progress);
            }
        }
    }
}
