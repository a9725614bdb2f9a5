/*
 * Hosts the Cocos game screen and lays an overlay over it that holds a loading page, a splash ad
 * area, a native ad container and a WebView. initPage either requests a splash ad right away, when
 * AppConfig.isAuthorized is true, or leaves onResume to notice authorization and start the
 * permission chain, whose end requests the splash; the splash result leads to showGamePage, which
 * sets isSplashDone. Game audio is switched on once, when the game has reported loading, the
 * splash is done and the activity is resumed. Calls from the game arrive through the callback set
 * in registerJsCallback, most are posted to safeHandler, and results go back through
 * AndroidCallCocosUtils. User info lives in mWxUserInfoBean, filled from SharedPreferences and
 * refreshed by the HRxBus "userInfo" and "logout" events, which are released in onDestroy.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cocos.game.AppActivity;
import com.cocos.service.SDKWrapper;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.AndroidCallCocosUtils;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.R;
import com.renriren.king.ad.AdCache;
import com.renriren.king.appversion.AppVersionPresenter;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.bean.UpdateBean;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.data.GameInfoStore;
import com.renriren.king.log.AppLogger;
import com.renriren.king.update.UpdatePopup;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.HttpUtils;
import com.renriren.king.utils.NetworkUtils;
import com.renriren.king.utils.OpenUtils;
import com.renriren.king.utils.ScreenTimeUtils;
import com.renriren.king.utils.ThrottleUtils;
import com.renriren.king.view.CustomWeakWebViewX5;
import com.renriren.king.view.UpdateProgressView;
import com.renriren.king.view.WeakWebViewX5;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.dollkey.hdownload.util.HRxBus;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.SafeHandler;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏页面
 */
public class GameActivity extends AppActivity implements Handler.Callback, AppVersionPresenter.VersionCallback {

    private static final String TAG = "GameActivity";
    public static final String START_FROM = "start_from";
    /**
     * Request code for SettingActivity; a RESULT_OK reply under this code is handled in
     * onActivityResult as a logout.
     */
    public static final int CODE_LOGOUT = 124;
    /**
     * Request code for WeChatLoginActivity; onActivityResult matches it to finish the login flow.
     */
    public static final int CODE_WX_LOGIN = 125;
    /**
     * Permission group names handed to PermissionUtils, asked one after another by
     * requestPermissionsInOrder in array order.
     */
    private final String[] mPermissions = {"PHONE", "STORAGE"};
    /**
     * Cached result of AppConfig.isAuthorized; once it is true, onResume stops checking again and
     * stops opening the authorization page.
     */
    private boolean mIsAuthorization; //用户是否已经授权
    /**
     * Time of the back press that showed the exit toast. Starting at 0 means the first press after
     * launch always shows the toast, since the current time minus 0 is far above 3000 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * Moved sideways by updateLoadingProgress through its left margin, so it tracks the progress
     * bar.
     */
    private ImageView mProgressIndicator;//进度条指示器
    /**
     * Static launcher. FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application
     * start it, and any exception from startActivity is swallowed, so the caller never learns of a
     * failed start.
     */
    public static void start(Context context, String from) {
        try {
            Intent intent = new Intent(context, GameActivity.class);
            intent.putExtra(START_FROM, from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private ViewGroup mLoadingPage;
    private ProgressBar mLoadingProgressBar;
    private ViewGroup mLoadingContainer;
    private LottieAnimationView loadingAnim;
    /**
     * Highest loading progress shown so far; updateLoadingProgress ignores any value that is not
     * above it, so the bar never moves backwards.
     */
    private int progressValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SplashTheme);
        // SDKWrapper is set up here only when another activity sits below this one in the task.
        if (!isTaskRoot()) {
            SDKWrapper.shared().init(this);
        }
        // Runs before any view is bound and while isGameLoaded is still false, so it only stores
        // the extras; a red packet waits until gameLoadSuccess sends it.
        handleIntent(getIntent());
        AppLogger.info(TAG, "onCreate");
        ViewGroup contentFrameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        if (null != contentFrameLayout) {
            // The overlay is added as the last child of the content frame, so it draws above what
            // the frame already holds. If inflation or lookup fails the view fields stay null,
            // which is why later code checks each of them for null.
            View view = getLayoutInflater().inflate(R.layout.game_overload, null);
            if (null != view) {
                contentFrameLayout.addView(view);
                mLoadingPage = view.findViewById(R.id.loading_page);
                mLoadingProgressBar = view.findViewById(R.id.loading_progress_bar);
                mLoadingContainer = view.findViewById(R.id.fl_loading);
                mProgressIndicator = view.findViewById(R.id.iv_progress_indicator);
                loadingAnim = view.findViewById(R.id.loading_anim);
                AppLogger.info(TAG, "mLoadingPage = " + mLoadingPage);
                if (mLoadingPage != null && !isGameLoaded || AppConfig.reviewMode) {
                    // The Lottie animation loops until gameLoadSuccess pauses it or, in
                    // reviewMode, until the web page reports it has finished.
                    mLoadingPage.setVisibility(View.VISIBLE);
                    if (loadingAnim != null) {
                        loadingAnim.setRepeatCount(LottieDrawable.INFINITE);
                        loadingAnim.playAnimation();
                    }
                }
                mNativeAdContainer = view.findViewById(R.id.native_ad_container);
                mSplashLayout = view.findViewById(R.id.fl_splash_layout);
                mSplashContainer = view.findViewById(R.id.splash_container);
                mSkipButton = view.findViewById(R.id.skip_btn);
                mWebView = view.findViewById(R.id.custom_web_view);
            }
        }
        // Must run after the views are bound, because it uses mWebView and the splash views found
        // above.
        initPage();
    }

    //拦截返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach the default handling, so the activity is never finished by the
        // back key; handleBackPress decides between the game's exit dialog and moving the task to
        // the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLogger.error(TAG, "onKeyDown KEYCODE_BACK");
            handleBackPress();
            // Consumed, so the key does not also finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //处理返回事件
    private void handleBackPress() {
        // The stored time is written only when the game answers showExitDialogCallback(true), so
        // if the game does not show its dialog, the next back press asks it again.
        long lastExitDialogTime = ScreenTimeUtils.getLastExitDialogTime();
        // 86400000 ms is 24 hours. Math.abs makes a stored time in the future count as elapsed
        // too. Example: a dialog shown 2 hours ago gives 7,200,000 ms, which is not above the
        // limit, so the double-press branch runs.
        if (Math.abs(System.currentTimeMillis() - lastExitDialogTime) > 86400000L) {
            //大于24小时，弹出退出弹窗
            AndroidCallCocosUtils.jsShowExitDialog();
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: a first press at t shows the toast; a second at t + 2500 ms is under 3000
            // and backgrounds the app, while one at t + 3500 ms shows the toast again and becomes
            // the new start time.
            if (Math.abs(currentTime - lastBackPressTime) < 3000) {
                //按下两次退回桌面
                moveToBackground();
            } else {
                ToastUtils.showLong("再按一次返回键退出");
                lastBackPressTime = currentTime;
            }
        }
    }

    //移动到后台
    private void moveToBackground() {
        // Moves the whole task to the back instead of finishing, so the game and its state stay
        // alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when the existing instance is launched again; the new intent's extras replace
        // the stored ones through handleIntent.
        handleIntent(intent);
    }

    private String startFrom;
    private int pageStyle;
    private String redPacketData;

    private void handleIntent(Intent intent) {
        // Reset on every call, so an intent without the pageStyle extra leaves it at 0.
        pageStyle = 0;
        if (null != intent) {
            try {
                // Each extra is overwritten even when the intent lacks it, so a new intent without
                // red_packet_data drops a packet that was still waiting for the game to load.
                startFrom = intent.getStringExtra(START_FROM);
                pageStyle = intent.getIntExtra("pageStyle", 0);
                redPacketData = intent.getStringExtra("red_packet_data");
            } catch (Exception e) {
            }
            if (pageStyle > 0) {
                if (isGameLoaded) {
                    resetPageStyle();
                }
            }
            // A packet is sent at once only after the game has loaded; before that,
            // gameLoadSuccess sends it.
            if (isGameLoaded) {
                showRedPacket();
            }
            // The event is reported only when a start_from extra is present, with the value in a
            // map filled by an instance initializer.
            if (!TextUtils.isEmpty(startFrom)) {
                EventReporter.report("report_game_start", new HashMap<String, String>() {
                    {
                        put("start_from", startFrom);
                    }
                });
            }
        }
    }

    private void showRedPacket() {
        // The data is cleared after sending, so a packet reaches the game once even though both
        // handleIntent and gameLoadSuccess call this.
        if (!TextUtils.isEmpty(redPacketData)) {
            AndroidCallCocosUtils.jsShowRedBag(redPacketData);
            redPacketData = null;
        }
    }

    private void resetPageStyle() {
        if (pageStyle > 0) {
            pageStyle = 0;
        }
    }

    /**
     * True between onResume and onPause; it is one of the conditions for switching on audio and
     * for checkLoadFinish.
     */
    private boolean isResumed;

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info(TAG, "onResume");
        isResumed = true;
        // While authorization is missing, each resume checks again. When the user comes back
        // authorized, the permission chain starts and its end requests the splash; otherwise the
        // authorization page is opened again with no transition animation.
        if (!mIsAuthorization) {
            mIsAuthorization = AppConfig.isAuthorized();
            if (mIsAuthorization) {
                requestPermissionsInOrder(mPermissions, 0);
            } else {
                //启动授权页
                AuthorizationActivity.start(InitApp.getAppContext());
                overridePendingTransition(0, 0);
            }
        }
        // Audio is switched on at most once, guarded by isAudioSwitched. The same check also sits
        // in gameLoadSuccess and showGamePage, so whichever of resume, game load and splash end
        // happens last triggers it.
        if (mIsAuthorization && isGameLoaded && isSplashDone && !isAudioSwitched && !AppConfig.reviewMode) {
            AndroidCallCocosUtils.jsSwitchAudio(true);
            isAudioSwitched = true;
        }
        // Outside reviewMode this removes a WebView that is still shown, each time the activity
        // comes back.
        hideWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad factory, bus subscriptions and bus registrations are released in turn. Each
        // unregister uses the same tag and observable as its register call in loadUserInfo, so no
        // event reaches this activity after it is destroyed.
        if (mAdFactory != null) {
            mAdFactory.destroy();
        }
        if (mUserInfoDisposable != null) {
            mUserInfoDisposable.dispose();
        }
        if (mUserInfoObservable != null) {
            HRxBus.getInstance().unregister("userInfo", mUserInfoObservable);
        }
        if (mLogoutDisposable != null) {
            mLogoutDisposable.dispose();
        }
        if (mLogoutObservable != null) {
            HRxBus.getInstance().unregister("logout", mLogoutObservable);
        }
    }


    /**
     * Only loads a page in reviewMode; otherwise hideWebView hides and destroys it when it is
     * visible.
     */
    private CustomWeakWebViewX5 mWebView;
    /**
     * True when the user was not authorized at creation. It keeps showGamePage from starting a
     * second permission chain, because the chain begun in onResume already leads to the splash.
     */
    private boolean mAuthPending;

    private void initPage() {
        // Decides the start path: authorized users get the splash ad (or, in reviewMode, the game
        // page at once), and the rest wait for onResume.
        this.mIsAuthorization = AppConfig.isAuthorized();
        AppLogger.info(TAG, "mIsAuthorization = " + mIsAuthorization);
        if (mIsAuthorization) {
            if (!AppConfig.reviewMode) {
                // The splash id stored by setSplashAdId on an earlier run is used when present;
                // with none stored, 256 is requested.
                int adId = SPUtils.getInstance().getInt("splashAdId", 0);
                if (adId != 0) {
                    requestSplashAd(adId);
                } else {
                    requestSplashAd(256);
                }
            } else {
                showGamePage();
            }
        } else {
            mAuthPending = true;
        }
        // Created before registerJsCallback because the game callbacks post to safeHandler without
        // a null check.
        safeHandler = new SafeHandler(this);
        // In reviewMode the overlay's WebView is shown and loads a page, and its listener drives
        // the loading page in place of the game's progress.
        if (AppConfig.reviewMode && mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setOverrideUrlLoading(false);
            mWebView.setWebViewListener(new WeakWebViewX5.WebViewListener(getApplicationContext()) {
                @Override
                public void onPageStarted() {

                }

                @Override
                public void onPageFinished(boolean success) {
                    AppLogger.info(TAG, "onFinish " + success);
                    if (loadingAnim != null) {
                        loadingAnim.pauseAnimation();
                    }
                    if (mLoadingPage != null) {
                        mLoadingPage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(int errorCode, String failingUrl) {
                    AppLogger.info(TAG, "onError " + errorCode);
                }

                @Override
                public void onProgressChanged(int progress) {
                    AppLogger.info(TAG, "onProgress " + progress);
                    // At 100 the loading page is hidden; lower values move the bar, which ignores
                    // any value that is not above the last one shown.
                    if (progress >= 100) {
                        if (loadingAnim != null) {
                            loadingAnim.pauseAnimation();
                        }
                        if (mLoadingPage != null) {
                            mLoadingPage.setVisibility(View.GONE);
                        }
                    } else {
                        updateLoadingProgress(progress);
                    }
                }

                @Override
                public void onReceivedTitle(String title) {

                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onConsoleMessage(ConsoleMessage consoleMessage) {

                }

                @Override
                public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                }
            });
            mWebView.loadPage("https://web.example/idiom-frontend_cynr/review4/home.html");
        }
        // Game callbacks are registered before user info is loaded, so requests from the game can
        // be served from this point on.
        registerJsCallback();
        //获取用户信息
        loadUserInfo();
    }

    /**
     * Current user, or null when none is logged in; sendUserInfo passes it to the game and
     * openSettings passes it to SettingActivity.
     */
    private WxUserInfoBean mWxUserInfoBean = null;
    private Observable<String> mUserInfoObservable;
    private Disposable mUserInfoDisposable;
    private Observable<Boolean> mLogoutObservable;
    private Disposable mLogoutDisposable;

    private void loadUserInfo() {
        String userInfo = SPUtils.getInstance().getString("userInfo");
        // In test mode with nothing stored, a built-in JSON user is parsed instead, so the game
        // still receives a user.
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
        if (!TextUtils.isEmpty(userInfo)) {
            mWxUserInfoBean = GsonUtils.fromJson(userInfo, WxUserInfoBean.class);
            AppLogger.info(TAG, "mWxUserInfoBean1 = " + mWxUserInfoBean);
        }
        //接收用户信息更新通知
        mUserInfoObservable = HRxBus.getInstance().register("userInfo");
        // Acts only while no user is held: it re-reads the stored JSON, and if that yields a
        // non-empty openid, it sets the reporter's openid and sends the user with isLogin true.
        // The event payload is only logged, and a notification while a user is already held does
        // nothing.
        mUserInfoDisposable = mUserInfoObservable.subscribe(result -> {
            AppLogger.info(TAG, "subscribe result = " + result);
            if (null == mWxUserInfoBean) {
                String savedUserInfo = SPUtils.getInstance().getString("userInfo");
                if (!TextUtils.isEmpty(savedUserInfo)) {
                    mWxUserInfoBean = GsonUtils.fromJson(savedUserInfo, WxUserInfoBean.class);
                    AppLogger.info(TAG, "mWxUserInfoBean1 = " + mWxUserInfoBean);
                }
                if (null != mWxUserInfoBean && !TextUtils.isEmpty(mWxUserInfoBean.getOpenid())) {
                    EventReporter.setOpenId(mWxUserInfoBean.getOpenid());
                    postUserInfo(true);
                }
            }
        });
        //退出登录
        mLogoutObservable = HRxBus.getInstance().register("logout");
        // A true event clears the user, restarts the game and clears the reporter's state; a false
        // event is only logged.
        mLogoutDisposable = mLogoutObservable.subscribe(result -> {
            AppLogger.info(TAG, "mLogoutDisposable result = " + result);
            if (result) {
                mWxUserInfoBean = null;
                AndroidCallCocosUtils.jsRestartGame();
                EventReporter.clear();
            }
        });
    }

    /**
     * Each callback from the game is handled here. Most post their work to safeHandler rather than
     * running it on the calling thread; isDebugMode, getNetworkType, checkLoadFinish and the two
     * exit dialog callbacks answer directly, and gameLoadSuccess sets its flag before posting.
     */
    private void registerJsCallback() {
        new CocosCallAndroid().setCallback(new CocosCallAndroid.IjsCallback() {
            @Override
            public boolean isDebugMode() {
                return AppConfig.isDebugMode();
            }

            @Override
            public void newInterstitialAdLoad(String adId) {
                safeHandler.post(() -> {
                    requestNewInterstitial(adId);
                });
            }

            // A null or non-numeric id throws inside Integer.valueOf, which leaves 0; for example
            // "1203" gives 1203 and "abc" gives 0. The load goes to group 4 and is not filtered
            // for 0.
            private void requestNewInterstitial(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                requestInteractionAd(adIdInt, 4);
            }

            @Override
            public void interstitialAdLoad(String adId) {
                safeHandler.post(() -> {
                    requestInterstitial(adId);
                });
            }

            // Same parsing as the group 4 load, but the ad is requested into group 3.
            private void requestInterstitial(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                requestInteractionAd(adIdInt, 3);
            }

            @Override
            public void interstitialAdShow(String adId) {
                safeHandler.post(() -> {
                    showInterstitial(adId);
                });
            }

            // Shows the first cached ad of group 3 for this id; an empty list or a null first
            // entry reports the failure to the game, while an id of 0 sends nothing back.
            // overridePendingTransition(0, 0) removes the transition animation of the ad's screen.
            private void showInterstitial(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                AppLogger.info(TAG, "interstitialAdShow adIdInt = " + adIdInt);
                if (adIdInt != 0) {
                    // Shows use group 3, which also holds the ads loaded through
                    // newInterstitialAdLoad (group 4).
                    List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 3);
                    if (!ListUtils.isEmpty(yoYoAdList)) {
                        YoYoAd yoYoAd = yoYoAdList.get(0);
                        AppLogger.info(TAG, "interstitialAdShow yoYoAd = " + yoYoAd);
                        if (null != yoYoAd) {
                            yoYoAd.show(GameActivity.this);
                            overridePendingTransition(0, 0);
                        } else {
                            AndroidCallCocosUtils.jsInterstitialAdShowFailed(adId);
                        }
                    } else {
                        AppLogger.info(TAG, "interstitialAdShow yoYoAdList is empty");
                        AndroidCallCocosUtils.jsInterstitialAdShowFailed(adId);
                    }
                }
            }

            @Override
            public void rewardedVideoAdLoad(String adId) {
                safeHandler.post(() -> {
                    requestRewardVideo(adId);
                });
            }

            // The one-element array lets the anonymous callbacks in requestRewardAd set a value
            // that onAdDismissed reads later; a new array per load keeps each request's reward
            // state apart.
            private void requestRewardVideo(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                boolean[] rewardFlag = new boolean[]{false};
                requestRewardAd(adIdInt, rewardFlag);
            }

            @Override
            public void rewardedVideoAdShow(String adId) {
                safeHandler.post(() -> {
                    showRewardVideo(adId);
                });
            }

            // Uses group 6, where requestRewardAd loads; every path that has no ad to show,
            // including an id of 0, reports failure to the game.
            private void showRewardVideo(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                if (adIdInt != 0) {
                    List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 6);
                    if (!ListUtils.isEmpty(yoYoAdList)) {
                        YoYoAd yoYoAd = yoYoAdList.get(0);
                        if (null != yoYoAd) {
                            yoYoAd.show(GameActivity.this);
                            overridePendingTransition(0, 0);
                        } else {
                            AndroidCallCocosUtils.jsRewardedVideoAdShowFailed(adId);
                        }
                    } else {
                        AndroidCallCocosUtils.jsRewardedVideoAdShowFailed(adId);
                    }
                } else {
                    AndroidCallCocosUtils.jsRewardedVideoAdShowFailed(adId);
                }
            }

            @Override
            public void getUserInfo() {
                safeHandler.post(() -> {
                    requestUserInfo();
                });
            }

            private void requestUserInfo() {
                // isLogin false marks a plain query from the game, unlike the true sent after a
                // login event.
                postUserInfo(false);
            }

            @Override
            public void wxLogin() {
                safeHandler.post(() -> {
                    startWxLogin();
                });
            }

            private void startWxLogin() {
                // Login starts only when the com.tencent.mm package is installed, and
                // ThrottleUtils drops rapid repeats; the outcome comes back to onActivityResult
                // under CODE_WX_LOGIN.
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
            }

            @Override
            public void setSplashAdId(String adId) {
                safeHandler.post(() -> {
                    int splashId = 0;
                    try {
                        splashId = Integer.valueOf(adId);
                    } catch (Exception e) {
                    }
                    // Only a non-zero id is stored; it is read on the next initPage or permission
                    // chain end, so it takes effect on a later splash request, not the current
                    // one.
                    if (splashId != 0) {
                        SPUtils.getInstance().put("splashAdId", splashId);
                    }
                });
            }

            @Override
            public void gameLoadSuccess() {
                // Set at once on the calling thread so that checkLoadFinish and handleIntent see
                // it before the posted UI work runs.
                isGameLoaded = true;
                safeHandler.post(() -> {
                    AppLogger.info(TAG, "gameLoadSuccess");
                    // Sending the pending red packet here covers packets that arrived through
                    // handleIntent before the game had loaded.
                    resetPageStyle();
                    showRedPacket();
                    if (loadingAnim != null) {
                        loadingAnim.pauseAnimation();
                    }
                    if (mLoadingPage != null) {
                        mLoadingPage.setVisibility(View.GONE);
                    }
                    if (isResumed && isSplashDone && !isAudioSwitched && !AppConfig.reviewMode) {
                        AndroidCallCocosUtils.jsSwitchAudio(true);
                        isAudioSwitched = true;
                    }
                });
            }

            @Override
            public void openSettingPage(String json) {
                safeHandler.post(() -> {
                    openSettings(json);
                });
            }

            private void openSettings(String json) {
                // Rapid repeated taps return early; an empty json does nothing, and a parse or
                // start failure is only logged.
                if (!ThrottleUtils.isNotFastClick()) {
                    //点击过快
                    return;
                }
                if (!TextUtils.isEmpty(json)) {
                    try {
                        UserIdBean userIdBean = GsonUtils.fromJson(json, UserIdBean.class);
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                        intent.putExtra("userIdBean", userIdBean);
                        intent.putExtra("wxUserInfo", mWxUserInfoBean);
                        // Started for CODE_LOGOUT, so a RESULT_OK reply from SettingActivity is
                        // handled as a logout in onActivityResult.
                        startActivityForResult(intent, CODE_LOGOUT);
                    } catch (Exception e) {
                        AppLogger.error(TAG, "startActivityForResult Exception: " + e);
                    }
                }
            }

            @Override
            public void nativeAdLoad(String adId) {
                safeHandler.post(() -> {
                    requestNativeAdLoad(adId);
                });
            }

            private void requestNativeAdLoad(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                // An id of 0, including one from a failed parse, skips the request.
                if (adIdInt != 0) {
                    requestNativeAd(adIdInt);
                }
            }

            @Override
            public void nativeAdShow(String adId) {
                safeHandler.post(() -> {
                    showNativeAd(adId);
                });
            }

            private void showNativeAd(String adId) {
                int adIdInt = 0;
                try {
                    adIdInt = Integer.valueOf(adId);
                } catch (Exception e) {
                }
                AppLogger.info(TAG, "adIdInt = " + adIdInt);
                if (adIdInt != 0) {
                    // Group 2 is where requestNativeAd loads; the first cached ad is bound into
                    // the overlay's native container, and a missing ad sends nothing back to the
                    // game.
                    List<YoYoAd> yoYoAdList = AdCache.getCachedAds(adIdInt, 2);
                    AppLogger.info(TAG, "yoYoAdList = " + yoYoAdList);
                    if (!ListUtils.isEmpty(yoYoAdList)) {
                        YoYoAd yoYoAd = yoYoAdList.get(0);
                        AppLogger.info(TAG, "yoYoAd = " + yoYoAd);
                        if (null != yoYoAd) {
                            bindNativeAdView(mNativeAdContainer, yoYoAd);
                        }
                    }
                }
            }

            @Override
            public void nativeAdClose() {
                safeHandler.post(() -> {
                    hideNativeAd();
                });
            }

            private void hideNativeAd() {
                if (null != mNativeAdContainer) {
                    // The container is hidden and emptied so the next bindNativeAdView starts from
                    // a clean container.
                    mNativeAdContainer.setVisibility(View.GONE);
                    mNativeAdContainer.removeAllViews();
                }
            }

            @Override
            public void report(String event, String params) {
                safeHandler.post(() -> {
                    reportEvent(event, params);
                });
            }

            private void reportEvent(String event, String params) {
                Map<String, String> reportMap = null;
                // params must be a JSON object of string values; a parse failure or a null result
                // falls back to reporting the bare event, and an empty event name is only logged.
                if (!TextUtils.isEmpty(event)) {
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            reportMap = GsonUtils.fromJson(params, new TypeToken<Map<String, String>>() {
                            }.getType());
                        } catch (Exception e) {
                            AppLogger.error(TAG, "report reportMap Exception " + e);
                        }
                        if (reportMap != null) {
                            EventReporter.report(event, reportMap);
                        } else {
                            EventReporter.report(event);
                        }
                    } else {
                        EventReporter.report(event);
                    }
                } else {
                    AppLogger.error(TAG, "report reportEvent is null");
                }
            }

            @Override
            public void post(String url, String bodyParams, String callback) {
                safeHandler.post(() -> {
                    postRequest(bodyParams, url, callback);
                });
            }

            private void postRequest(String bodyParams, String urlStr, String callback) {
                if (!TextUtils.isEmpty(bodyParams)) {
                    // Common parameters are merged over the body sent by the game, so a key
                    // present in both takes the common value. If parsing fails or gives null, the
                    // body is sent as received. An empty body skips the merge.
                    Map<String, Object> map = null;
                    try {
                        map = GsonUtils.fromJson(bodyParams, new TypeToken<Map<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        AppLogger.error(TAG, "postRequest bodyParams Exception " + e);
                    }
                    if (map != null) {
                        map.putAll(BasePresenter.commonParams(InitApp.getAppContext()));
                        bodyParams = GsonUtils.toJson(map);
                    }
                    AppLogger.info(TAG, "newBodyParams = " + bodyParams);
                }
                // The game learns the result through jsPostResponse under its callback name: code
                // 0 with the body on success, and -1 with a message and empty body on failure.
                // Each reply is posted to safeHandler and skipped if it is null.
                HttpUtils.request("POST", urlStr, "", bodyParams, true, String.class,
                        new HttpUtils.SuccessCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                AppLogger.error(TAG, "onSuccess response =  " + response);
                                if (null != safeHandler) {
                                    safeHandler.post(() -> {
                                        AndroidCallCocosUtils.jsPostResponse(callback, 0, "success", response);
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, Exception e) {
                                // Example: code 500 with an exception that has no message gives
                                // "code = 500, ".
                                String message = "code = " + code + ", " + ((e != null && !TextUtils.isEmpty(e.getMessage())) ? e.getMessage() : "");
                                AppLogger.error(TAG, "onFailure Exception  " + message);
                                if (null != safeHandler) {
                                    safeHandler.post(() -> {
                                        AndroidCallCocosUtils.jsPostResponse(callback, -1, message, "");
                                    });
                                }
                            }
                        });
            }

            @Override
            public int getNetworkType() {
                // Answers directly on the caller's thread with the value from NetworkUtils.
                int netWorkType = NetworkUtils.getNetworkType(InitApp.getAppContext());
                AppLogger.error(TAG, "getNetworkType netWorkType = " + netWorkType);
                return netWorkType;
            }

            @Override
            public void gameLoadProgress(int progress) {
                safeHandler.post(() -> {
                    updateProgress(progress);
                });
            }

            private void updateProgress(int progress) {
                // Shares updateLoadingProgress and progressValue with the WebView listener, so
                // both sources move one bar that only goes forward.
                updateLoadingProgress(progress);
            }

            @Override
            public void showLoading() {
                safeHandler.post(() -> {
                    showLoadingView();
                });
            }

            private void showLoadingView() {
                // Shows the fl_loading container, which is separate from the startup loading page.
                if (mLoadingContainer != null) {
                    mLoadingContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideLoading() {
                safeHandler.post(() -> {
                    hideLoadingView();
                });
            }

            private void hideLoadingView() {
                if (mLoadingContainer != null) {
                    mLoadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void openUrl(String url) {
                safeHandler.post(() -> {
                    openWebPage(url);
                });
            }

            private void openWebPage(String url) {
                // Opens the page in WebViewActivity, started from the application context.
                WebViewActivity.start(getApplicationContext(), url, true);
            }

            @Override
            public boolean checkLoadFinish() {
                // Same conditions as switching on audio, except that authorization is not checked.
                return isResumed && isSplashDone && isGameLoaded && !AppConfig.reviewMode;
            }

            @Override
            public void updateGameInfo(String json) {
                safeHandler.post(() -> {
                    parseGameInfo(json);
                });
            }

            private void parseGameInfo(String json) {
                // An empty or unparsable json leaves GameInfoStore unchanged; the failure is only
                // logged.
                if (!TextUtils.isEmpty(json)) {
                    GameInfoBean gameInfoBean = null;
                    try {
                        gameInfoBean = GsonUtils.fromJson(json, GameInfoBean.class);
                    } catch (Exception e) {
                        AppLogger.info(TAG, "updateGameInfo Exception " + e);
                    }
                    AppLogger.info(TAG, "updateGameInfo gameInfoBean =  " + gameInfoBean);
                    if (null != gameInfoBean) {
                        GameInfoStore.save(gameInfoBean);
                    }
                }
            }

            @Override
            public void showExitDialogCallback(boolean showDialog) {
                // Records when the game showed its exit dialog, which restarts the 24-hour window
                // in handleBackPress; it runs directly, not through safeHandler.
                if (showDialog) {
                    ScreenTimeUtils.setLastExitDialogTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onClickExitDialogExit() {
                safeHandler.post(() -> {
                    exitGame();
                });
            }

            @Override
            public void onExitDialogCancel(int clickTimes) {

            }

            private void exitGame() {
                // Exiting only moves the task to the background, like the double back press.
                moveToBackground();
            }
        });
    }

    /**
     * Loads rewarded ads into group 6 with a width of -1. Callbacks report each stage to
     * EventReporter and forward show, close and load results to the game through safeHandler.
     */
    private void requestRewardAd(int adIdInt, boolean[] rewardFlag) {
        AppLogger.info(TAG, "requestRewardAd adId = " + adIdInt);
        AdCache.cleanAd(this, adIdInt, 6, -1, new AdCache.AdCleanCallback() {
            @Override
            public void onRequestStart(int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd startRequestAd adId = " + adId);
                Map<String, String> params = new HashMap<>();
                params.put("adId", String.valueOf(adId));
                EventReporter.report("report_reward_video_ad_request_start", params);
            }

            @Override
            public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd startRequestAd2 adId = " + adId);
                EventReporter.reportAd("report_reward_video_ad_request_start2", adId, sdkInfo);
            }

            @Override
            public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd adReward adId = " + adId);
                EventReporter.reportAd("report_reward_video_ad_reward", adId, sdkInfo);
                // Set when the reward is verified, so the later close tells the game whether to
                // grant it.
                rewardFlag[0] = true;
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd adShow adId = " + adId);
                EventReporter.reportAd("report_reward_video_ad_show", adId, sdkInfo);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        AndroidCallCocosUtils.jsRewardedVideoAdShow(String.valueOf(adId));
                    });
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd adClick adId = " + adId);
                EventReporter.reportAd("report_reward_video_ad_click", adId, sdkInfo);
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd adClose adId = " + adId);
                EventReporter.reportAd("report_reward_video_ad_close", adId, sdkInfo);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        // Passes the reward flag, which stays false if the ad closes before
                        // onRewardVerify ran.
                        AndroidCallCocosUtils.jsRewardedVideoAdClose(String.valueOf(adId), rewardFlag[0]);
                    });
                }
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String errMsg, long adLocation, int adId, int groupId) {
                AppLogger.info(TAG, "requestRewardAd adRequestComplete adId = " + adId + ", isSuccess = " + isSuccess + ", sdkInfo = " + sdkInfo);
                EventReporter.reportAdResult("report_reward_video_ad_request_end", adId, sdkInfo, isSuccess, errMsg);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        if (isSuccess) {
                            // A success with a null or empty list is reported to the game as a
                            // failure with "ad list is empty".
                            if (null != yoYoAdList && yoYoAdList.size() > 0) {
                                AndroidCallCocosUtils.jsRewardedVideoAdOnLoad(String.valueOf(adId));
                            } else {
                                AndroidCallCocosUtils.jsRewardedVideoAdLoadFailed(String.valueOf(adId), "ad list is empty");
                            }
                        } else {
                            AndroidCallCocosUtils.jsRewardedVideoAdLoadFailed(String.valueOf(adId), errMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * groupId comes from the caller: 3 for interstitialAdLoad and 4 for newInterstitialAdLoad.
     * Results reach the game through the interstitial calls in AndroidCallCocosUtils.
     */
    private void requestInteractionAd(int adIdInt, int groupId) {
        AppLogger.info(TAG, "requestInteractionAd adId = " + adIdInt);
        AdCache.cleanAd(this, adIdInt, groupId, -1, new AdCache.AdCleanCallback() {
            @Override
            public void onRequestStart(int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd startRequestAd adId = " + adId);
                Map<String, String> params = new HashMap<>();
                params.put("adId", String.valueOf(adId));
                EventReporter.report("report_interaction_ad_request_start", params);
            }

            @Override
            public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd startRequestAd2 adId = " + adId);
                EventReporter.reportAd("report_interaction_ad_request_start2", adId, sdkInfo);
            }

            @Override
            public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {

            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd adShow adId = " + adId);
                EventReporter.reportAd("report_interaction_ad_show", adId, sdkInfo);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        AndroidCallCocosUtils.jsInterstitialAdShow(String.valueOf(adId));
                    });
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd adClick adId = " + adId);
                EventReporter.reportAd("report_interaction_ad_click", adId, sdkInfo);
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd adClose adId = " + adId);
                EventReporter.reportAd("report_interaction_ad_close", adId, sdkInfo);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        // Interstitials have no reward check, so the close is always sent with
                        // true.
                        AndroidCallCocosUtils.jsInterstitialAdClose(String.valueOf(adId), true);
                    });
                }
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String errMsg, long adLocation, int adId, int groupId) {
                AppLogger.info(TAG, "requestInteractionAd adRequestComplete adId = " + adId);
                EventReporter.reportAdResult("report_interaction_ad_request_end", adId, sdkInfo, isSuccess, errMsg);
                if (null != safeHandler) {
                    safeHandler.post(() -> {
                        if (isSuccess) {
                            if (null != yoYoAdList && yoYoAdList.size() > 0) {
                                AndroidCallCocosUtils.jsInterstitialAdOnLoad(String.valueOf(adId));
                            } else {
                                AndroidCallCocosUtils.jsInterstitialAdLoadFailed(String.valueOf(adId), "ad list is empty");
                            }
                        } else {
                            AndroidCallCocosUtils.jsInterstitialAdLoadFailed(String.valueOf(adId), errMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads native ads into group 2 with a width fitted to the screen; only show and a successful
     * load are forwarded to the game.
     */
    private void requestNativeAd(int adIdInt) {
        final int WIDTH_MARGIN = 24;
        // The width passed is the screen width minus 24 dp in pixels. For example, a 1080 width at density
        // 3.0 gives 1080 − 72 = 1008. The interstitial and rewarded requests pass -1 instead.
        AdCache.cleanAd(this, adIdInt, 2,
                ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(getApplicationContext(), WIDTH_MARGIN),
                new AdCache.AdCleanCallback() {
                    @Override
                    public void onRequestStart(int adId, int groupId) {
                        AppLogger.info(TAG, "requestNativeAd startRequestAd adId = " + adId);
                        Map<String, String> params = new HashMap<>();
                        params.put("adId", String.valueOf(adId));
                        EventReporter.report("report_native_ad_request_start", params);
                    }

                    @Override
                    public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId, int groupId) {
                        AppLogger.info(TAG, "requestNativeAd startRequestAd2 adId = " + adId);
                        EventReporter.reportAd("report_native_ad_request_start2", adId, sdkInfo);
                    }

                    @Override
                    public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {
                    }

                    @Override
                    public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int groupId) {
                        AppLogger.info(TAG, "requestNativeAd adShow adId = " + adId);
                        EventReporter.reportAd("report_native_ad_show", adId, sdkInfo);
                        if (null != safeHandler) {
                            safeHandler.post(() -> {
                                AndroidCallCocosUtils.jsNativeAdShow(String.valueOf(adId));
                            });
                        }
                    }

                    @Override
                    public void onAdClick(SdkInfo sdkInfo, int adId, int groupId) {
                        AppLogger.info(TAG, "requestNativeAd adClick adId = " + adId);
                        EventReporter.reportAd("report_native_ad_click", adId, sdkInfo);
                    }

                    @Override
                    public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int groupId) {
                        // A dismissal is only logged; neither the game nor EventReporter is told.
                        AppLogger.info(TAG, "requestNativeAd adClose adId = " + adId);
                    }

                    @Override
                    public void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkInfo, String errMsg, long adLocation, int adId, int groupId) {
                        AppLogger.info(TAG, "requestNativeAd adRequestComplete adId = " + adId + ", isSuccess = " + isSuccess + ", errMsg = " + errMsg);
                        EventReporter.reportAdResult("report_native_ad_request_end", adId, sdkInfo, isSuccess, errMsg);
                        if (null != safeHandler) {
                            safeHandler.post(() -> {
                                // Only a success with ads notifies the game; a failed or empty
                                // load sends nothing back.
                                if (isSuccess) {
                                    if (null != yoYoAdList && yoYoAdList.size() > 0) {
                                        AndroidCallCocosUtils.jsNativeAdOnLoad(String.valueOf(adId));
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Skipped when safeHandler is still null, that is, before initPage has run; otherwise the send
     * is posted rather than done at once.
     */
    private void postUserInfo(boolean isLogin) {
        if (null != safeHandler) {
            safeHandler.post(() -> {
                sendUserInfo(isLogin);
            });
        }
    }

    private void sendUserInfo(boolean isLogin) {
        // The bean is sent even when null, which is how a logout reaches the game; the avatar
        // follows only when a head image URL exists.
        AndroidCallCocosUtils.jsUserInfo(mWxUserInfoBean, isLogin);
        if (null != mWxUserInfoBean && !TextUtils.isEmpty(mWxUserInfoBean.getHeadimgurl())) {
            loadAvatar();
        }
    }

    private void loadAvatar() {
        // Loaded as a Bitmap with the application context, so the request follows the
        // application's lifecycle, not this activity's; the image reaches the game as a Base64
        // JPEG through jsSetAvatar.
        Glide.with(InitApp.getAppContext())
                .asBitmap()
                .load(mWxUserInfoBean.getHeadimgurl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        AppLogger.info(TAG, "onResourceReady resource = " + resource);
                        if (null != resource) {
                            String bitmapBase64 = bitmapToBase64(resource);
                            AppLogger.info(TAG, "onResourceReady bitmapBase64 = " + bitmapBase64);
                            if (!TextUtils.isEmpty(bitmapBase64)) {
                                if (null != safeHandler) {
                                    safeHandler.post(() -> {
                                        AndroidCallCocosUtils.jsSetAvatar(bitmapBase64);
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }
                });
    }

    /**
     * bitmap转base64
     *
     * @param bitmap
     * @return base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or on any exception. The JPEG is encoded at quality 100,
        // and Base64.DEFAULT inserts line breaks into the output. Closing a ByteArrayOutputStream
        // has no effect, so toByteArray still works after close and the second close in finally is
        // harmless.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Carries all game callbacks and ad results to their handling; created in initPage.
     */
    private SafeHandler safeHandler;

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so nothing is handled in this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.info(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Logout from SettingActivity: the user is cleared, a null user is sent to the game with
        // isLogin false, and the stored nickname and openId are blanked.
        if (requestCode == CODE_LOGOUT && resultCode == RESULT_OK) {
            //退出登录
            mWxUserInfoBean = null;
            postUserInfo(false);
            SPUtils.getInstance().put("wxNickName", "");
            SPUtils.getInstance().put("openId", "");
        } else if (requestCode == CODE_WX_LOGIN && resultCode == RESULT_OK) {
            //微信登录
            if (null != mWxUserInfoBean && !TextUtils.isEmpty(mWxUserInfoBean.getOpenid())) {
                postUserInfo(false);
            } else {
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    wake();
                } else {
                    ToastUtils.showShort("您还未安装微信！");
                }
            }
        }
    }

    /**
     * Sends a SendAuth request with scope snsapi_userinfo and state "login" through
     * InitApp.sIWXAPI; when that is null, nothing is sent.
     */
    public void wake() {
        if (null != InitApp.sIWXAPI) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            InitApp.sIWXAPI.sendReq(req);
        }
    }

    /**
     * 更新游戏加载进度
     *
     * @param progress
     */
    private void updateLoadingProgress(int progress) {
        // Both views are needed; without them the progress is not even recorded. Example: progress
        // 40 at density 2.0 gives a 205 dp span of 410 px, times 0.4, so a left margin of 164 px,
        // and the bar is set to 40.
        if (mLoadingProgressBar != null && mProgressIndicator != null) {
            if (progressValue >= progress) {
                return;
            }
            progressValue = progress;
            final int INDICATOR_MARGIN_LEFT = 205;
            if (progress >= 100) {
                mLoadingProgressBar.setProgress(100);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProgressIndicator.getLayoutParams();
                params.leftMargin = DisplayUtil.dp2px(getApplicationContext(), INDICATOR_MARGIN_LEFT);
                mProgressIndicator.setLayoutParams(params);
            } else {
                float width = DisplayUtil.dp2px(getApplicationContext(), INDICATOR_MARGIN_LEFT) * ((float) progress / 100);
                // A progress of 0 gives width 0, so the indicator keeps its margin and only the
                // bar is updated.
                if (width > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProgressIndicator.getLayoutParams();
                    params.leftMargin = (int) width;
                    mProgressIndicator.setLayoutParams(params);
                }
                mLoadingProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * Native ad slot from the overlay; bound by showNativeAd and emptied by hideNativeAd.
     */
    private ViewGroup mNativeAdContainer;

    /**
     * 绑定原生广告
     *
     * @param container where the ad shows (the Cocos or the H5 screen's)
     * @param yoYoAd adView
     */
    static void bindNativeAdView(ViewGroup container, YoYoAd yoYoAd) {
        // Static, so it uses only its arguments; a null ad view or container makes it do nothing.
        View adView = yoYoAd.getView();
        AppLogger.info(TAG, "bindView  adView = " + adView);
        if (adView != null && null != container) {
            /*添加广告view到显示Container上。*/
            container.removeAllViews();
            // A View that still has a parent cannot be added elsewhere, since addView throws
            // IllegalStateException, so it is detached from any earlier container first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.setVisibility(View.VISIBLE);
            container.addView(adView);

            /*广告曝光。*/
            yoYoAd.exposure(adView);

            /*点击广告。*/
            yoYoAd.onAdClicked((ViewGroup) adView, adView);
        }
    }

    //动态权限申请
    private void requestPermissionsInOrder(String[] permissions, int i) {
        // An index past the end gives null and ends the chain. With mPermissions: i = 0 asks for
        // PHONE, i = 1 for STORAGE, and i = 2 reaches the end branch.
        String permission = permissions != null && permissions.length > i ? permissions[i] : null;
        if (!TextUtils.isEmpty(permission)) {
            // Whichever way isGranted decides, the chain still moves to the next index.
            if (!PermissionUtils.isGranted(com.blankj.utilcode.constant.PermissionConstants.getPermissions(permission))) {
                PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        AppLogger.info(TAG, permission + " onGranted");
                        // The next permission is asked before the grant is reported; a denial
                        // moves on the same way, so one refusal never stops the chain.
                        requestPermissionsInOrder(permissions, i + 1);
                        onPermissionGranted(permission);
                    }

                    @Override
                    public void onDenied() {
                        AppLogger.info(TAG, permission + " onDenied");
                        requestPermissionsInOrder(permissions, i + 1);
                    }
                }).request();
            } else {
                AppLogger.info(TAG, permission + " is onDenied");
                requestPermissionsInOrder(permissions, i + 1);
            }
        } else {
            // End of the chain. In reviewMode the splash views are cleared and isSplashDone is set
            // without starting audio; otherwise the splash is requested, which returns at once if
            // it was already requested, as when showGamePage started this chain.
            if (AppConfig.reviewMode) {
                if (mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                }
                if (mSplashLayout != null) {
                    mSplashLayout.setVisibility(View.GONE);
                }
                isSplashDone = true;
            } else {
                int adId = SPUtils.getInstance().getInt("splashAdId", 0);
                if (adId != 0) {
                    requestSplashAd(adId);
                } else {
                    requestSplashAd(256);
                }
            }
        }
    }

    /**
     * Reports a label for each granted group; names other than the three listed report nothing.
     */
    private void onPermissionGranted(String permission) {
        if (permission != null) {
            switch (permission) {
                case "PHONE":
                    reportPermission("手机信息权限");
                    break;
                case "STORAGE":
                    reportPermission("存储权限");
                    break;
                case "LOCATION":
                    reportPermission("位置信息");
                    break;
            }
        }
    }

    private void reportPermission(String permissionType) {
        EventReporter.report("report_permission_granted", new HashMap<String, String>() {
            {
                put("permission_type", permissionType);
            }
        });
    }

    /**
     * Once set by a check, it keeps checkUpdate from starting another one while this activity
     * lives.
     */
    private boolean isCheckingUpdate;
    private AppVersionPresenter versionChecker;

    private void checkUpdate() {
        if (!isCheckingUpdate && !AppConfig.reviewMode) {
            long lastCheckUpdateTime = SPUtils.getInstance().getLong("lastCheckUpdateTime", 0L);
            // 28800000 ms is 8 hours. Example: a check stored 3 hours ago gives 10,800,000 ms,
            // below the limit, so nothing is requested and a log line is written.
            if (Math.abs(System.currentTimeMillis() - lastCheckUpdateTime) > 28800000L) {
                isCheckingUpdate = true;
                if (versionChecker == null) {
                    versionChecker = new AppVersionPresenter(getApplicationContext(), this);
                }
                versionChecker.checkVersion(getApplicationContext(), false);
            } else {
                AppLogger.info(TAG, "checkUpdate not in time");
            }
        }
    }

    @Override
    public void checkVersionStatus(boolean success, UpdateBean.RespDataBean data, long versionCode, String errMsg, boolean isSkipCheck) {
        if (success) {
            // The server's version code is stored on success, and 0 is stored on failure.
            SPUtils.getInstance().put("new_version_code", data != null ? data.getVersionCode() : 0L);
            if (!isDestroyed()) {
                boolean isForceUpdate = data.getIsForce() == 1;
                // The popup is built once with the first result's data and then reused, so a later
                // result shows the existing popup.
                if (updateDialog == null) {
                    String updateLog = data.getUpdateLog();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    updateDialog = new UpdatePopup(this, data.getVersionName(), StringUtil.notNull(updateLog,
                            "使用最新版本  追求极致体验"), displayMetrics.widthPixels, () -> {
                    }, new UpdatePopup.UpdateListener() {
                        @Override
                        public void onStartUpdate(TextView tvSchedule, View llSchedule, TextView tvCancel, UpdateProgressView updateProgressView) {
                            String downloadUrl = data.getDownloadUrl();
                            // A network URL is downloaded by DownLoadNormalService together with
                            // this package name; any other value is handed to OpenUtils.openUrl
                            // instead. For non-forced updates the popup closes once the update
                            // starts.
                            if (URLUtil.isNetworkUrl(downloadUrl)) {
                                startService(new Intent(getApplicationContext(), DownLoadNormalService.class).putExtra("apk", data.getDownloadUrl()).putExtra("packname", getPackageName()));
                            } else {
                                OpenUtils.openUrl(getApplicationContext(), downloadUrl);
                            }
                            if (!isForceUpdate) {
                                updateDialog.dismiss();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            startService(new Intent(getApplicationContext(), DownLoadNormalService.class).putExtra("apk", data.getDownloadUrl()).putExtra("packname", getPackageName()));
                        }
                    }, isForceUpdate);
                }
                ToastUtils.cancel();
                updateDialog.setClippingEnabled(false);
                updateDialog.showPopup();
                // Only a non-forced prompt stores the check time, so the 8-hour wait does not
                // begin after a forced one.
                if (!isForceUpdate) {
                    SPUtils.getInstance().put("lastCheckUpdateTime", System.currentTimeMillis());
                }
            }
        } else {
            SPUtils.getInstance().put("new_version_code", 0L);
        }
    }

    UpdatePopup updateDialog;

    /**
     * Makes requestSplashAd run at most once per activity, even though initPage and the permission
     * chain both call it.
     */
    private boolean isSplashRequested = false;//开屏是否已经请求过
    private View mSplashLayout;
    private ViewGroup mSplashContainer;
    private CircleBarView mSkipButton;
    private IAdFactory mAdFactory;

    /**
     * synchronized plus isSplashRequested let only the first caller request a splash. The splash
     * area is shown and the skip button hidden before the request, and every result path ends in
     * showGamePage.
     */
    private synchronized void requestSplashAd(int adId) {
        if (isSplashRequested) {
            //开屏已经请求过
            AppLogger.info(TAG, "已经请求过开屏");
            return;
        }
        isSplashRequested = true;
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        if (mSkipButton != null) {
            mSkipButton.setVisibility(View.GONE);
        }
        if (mSplashLayout != null) {
            mSplashLayout.setVisibility(View.VISIBLE);
        }
        mAdFactory = YoYoAdManager.getAdFactory(this);
        mAdFactory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adDismissed(int requestCode, boolean isSkip, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adDismissed");
                // A close event is reported only when the user skipped the ad.
                if (isSkip) {
                    EventReporter.reportAd("report_splash_ad_close", adId, sdkInfo);
                }
                // A dismissal and a failure both lead to showGamePage, so the game page opens
                // whatever the splash outcome.
                showGamePage();
            }

            @Override
            public void adFail(int requestCode, SdkInfo sdkInfo, String msg) {
                AppLogger.info(TAG, "adFail " + msg);
                EventReporter.reportAdResult("report_splash_ad_request_end", adId, sdkInfo, false, msg);
                showGamePage();
            }

            @Override
            public void adTick(int requestCode, SdkInfo sdkInfo, View skipView, Long millisUntilFinished) {
                AppLogger.info(TAG, "adTick");
            }

            @Override
            public void adReady(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReady ");
                EventReporter.reportAdResult("report_splash_ad_request_end", adId, sdkInfo, true, "");
            }

            @Override
            public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReadyShow ");
                return super.adReadyShow(requestCode, sdkInfo);
            }

            @Override
            public void adShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adShow");
                EventReporter.reportAd("report_splash_ad_show", adId, sdkInfo);
            }

            @Override
            public void adClick(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adClick");
                EventReporter.reportAd("report_splash_ad_click", adId, sdkInfo);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                AppLogger.info(TAG, "startRequestAd ");
                EventReporter.reportAd("report_splash_ad_request_start2", adId, sdkInfo);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("adId", String.valueOf(adId));
        EventReporter.report("report_splash_ad_request_start", params);
        // TAG.hashCode() gives the same request code on every call.
        mAdFactory.getSplash(this, adId, TAG.hashCode(), mSplashContainer, mSkipButton, 1.0, 7000L, 5000);
    }

    /**
     * Clears the splash views and sets isSplashDone; it is also where the update check starts and
     * where audio starts if the game has loaded and the activity is resumed.
     */
    private void showGamePage() {
        AppLogger.info(TAG, "showGamePage");
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        if (mSplashLayout != null) {
            mSplashLayout.setVisibility(View.GONE);
        }
        // The permission chain starts here only for users authorized at creation; for the others,
        // onResume has already started it.
        if (!mAuthPending && mIsAuthorization) {
            requestPermissionsInOrder(mPermissions, 0);
        }
        isSplashDone = true;
        checkUpdate();
        hideWebView();
        if (isGameLoaded && isResumed && !isAudioSwitched && !AppConfig.reviewMode) {
            AndroidCallCocosUtils.jsSwitchAudio(true);
            isAudioSwitched = true;
        }
    }

    /**
     * Outside reviewMode a visible WebView is hidden and destroyed; because it must be visible,
     * later calls from onResume, onStop or showGamePage do nothing.
     */
    private void hideWebView() {
        if (!AppConfig.reviewMode && mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroyWebView();
        }
    }

    /**
     * Set by gameLoadSuccess; until then, red packets wait and audio is not switched on.
     */
    private boolean isGameLoaded;
    /**
     * Set by showGamePage, or at the end of the permission chain in reviewMode.
     */
    private boolean isSplashDone;
    /**
     * Makes the audio switch to the game happen only once per activity.
     */
    private boolean isAudioSwitched;
}
