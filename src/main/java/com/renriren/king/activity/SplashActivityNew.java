/*
 * Runs the launch screen: on each resume, until authorization is recorded, it checks
 * AppConfig.isAuthorized and either opens WebViewActivity and finishes, or shows
 * AuthorizationActivity with no transition. A separate chain walks the PHONE, STORAGE and LOCATION
 * permission groups one at a time and, once the index runs past the array, loads a splash ad whose
 * id comes from SPUtils. The ad listener reports each ad event through EventReporter and, on
 * dismissal or failure, calls showGamePage. The flags mIsResume and mNeedGoToGame are shared
 * between the lifecycle and ad callbacks, so the activity finishes at once if resumed or else in
 * onStop.
 */
package com.renriren.king.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.EventReporter;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;

import java.util.HashMap;
import java.util.Map;

public class SplashActivityNew extends AppCompatActivity implements Handler.Callback {
    /**
     * Besides tagging log lines, its hashCode is the request code passed to getSplash, so changing
     * this string changes that request code.
     */
    private String TAG = "MainActivity";
    /**
     * 是否已请求开屏广告
     */
    private boolean mIsRequestSplashAd = false;
    /**
     * 是否已经显示开屏广告
     */
    private boolean mIsSplashAdShow = false;
    /**
     * 是否已授权
     */
    private boolean mIsAuthorization = false;
    /**
     * Set by onResume and cleared by onPause; showGamePage reads it to decide between finishing
     * now and deferring the finish to onStop.
     */
    private boolean mIsResume = true;
    /**
     * Set only by showGamePage; it stays true so that onStop can finish an activity whose ad ended
     * while it was not resumed.
     */
    private boolean mNeedGoToGame = false;

    private IAdFactory mAdFactory;
    private ViewGroup mClSplashLayout;
    private ViewGroup mSplashView;
    private CircleBarView mSkipBtn;


    /**
     * 权限初始化申请
     */
    private final String[] PERMISSIONS_INIT = {
            "PHONE",
            "STORAGE",
            "LOCATION"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // SplashTheme.
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;

        // While the flag is false, every resume (for example, returning from
        // AuthorizationActivity) checks again and relaunches AuthorizationActivity if still
        // unauthorized; once true, this activity finishes in the same call.
        if (!mIsAuthorization) {
            mIsAuthorization = AppConfig.isAuthorized();
            if (mIsAuthorization) {
                WebViewActivity.start(this, "https://h5.example/idiom-frontend_cynr/review4/home.html", false);
                finish();
            } else {
                // Started from the application context rather than this activity;
                // overridePendingTransition(0, 0) suppresses the switch animation.
                AuthorizationActivity.start(InitApp.getAppContext());
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers the deferred case of showGamePage: the ad ended while the activity was paused, so
        // the finish happens here instead.
        if (mNeedGoToGame) {
            finish();
        }
    }

    private void loadSplashAd() {
        // With no stored value, getInt returns the default 0 and the fixed id 256 is requested; a
        // stored value of 1234 requests 1234.
        int adId = SPUtils.getInstance().getInt("splashAdId", 0);
        if(adId != 0) {
            loadSplashAd(adId);
        } else {
            loadSplashAd(256);

        }
    }

    private void initView() {
        mClSplashLayout = findViewById(R.id.cl_splash_layout);
        mSplashView = findViewById(R.id.splash_container);
        mSkipBtn = findViewById(R.id.skip_btn);
    }

    private void loadSplashAd(final int adId) {
        // Only the first call on this instance requests an ad; any later call returns here without
        // touching the factory or the listener.
        if (mIsRequestSplashAd) {
            return;
        }
        mIsRequestSplashAd = true;
        mIsSplashAdShow = false;
        // The factory is created lazily on the first request and reused afterwards.
        if (null == mAdFactory) {
            mAdFactory = YoYoAdManager.getAdFactory(this);
        }
        mAdFactory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adShow");
                // The listener reports the adId passed in, not the callback's requestCode argument.
                EventReporter.reportAd("report_splash_ad_show", adId, sdkInfo);
            }

            @Override
            public void adClick(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adClick");
                EventReporter.reportAd("report_splash_ad_click", adId, sdkInfo);
            }

            @Override
            public void adTick(int requestCode, SdkInfo sdkInfo, View view, Long millisUntilFinished) {
                AppLogger.info(TAG, "adTick");
            }

            @Override
            public void adDismissed(int requestCode, boolean isSkip, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adDismissed");
                // The close event is reported only when the user skipped; a dismissal without
                // skipping still goes on to showGamePage, but without that event.
                if(isSkip) {
                    EventReporter.reportAd("report_splash_ad_close", adId, sdkInfo);
                }
                showGamePage();
            }

            @Override
            public void adFail(int requestCode, SdkInfo sdkInfo, String msg) {
                AppLogger.info(TAG, "adFail " + msg);
                // Failure and adReady both send report_splash_ad_request_end, told apart by the
                // boolean flag and the message, which is empty on success.
                EventReporter.reportAdResult("report_splash_ad_request_end", adId, sdkInfo, false, msg);
                showGamePage();
            }

            @Override
            public void adReady(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReady ");
                EventReporter.reportAdResult("report_splash_ad_request_end", adId, sdkInfo, true, "");
            }

            @Override
            public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
                AppLogger.info(TAG, "adReadyShow ");
                // Keeps the SplashAdapter default decision and only adds logging.
                return super.adReadyShow(requestCode, sdkInfo);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                AppLogger.info(TAG, "startRequestAd ");
                EventReporter.reportAd("report_splash_ad_request_start2", adId, sdkInfo);
            }
        });
        // This request-start event carries only the adId as a string and fires before getSplash;
        // the SDK's own startRequestAd callback later sends report_splash_ad_request_start2 with
        // SdkInfo.
        Map<String,String> map = new HashMap<>();
        map.put("adId", String.valueOf(adId));
        EventReporter.report("report_splash_ad_request_start", map);
        // The ad renders into mSplashView, with mSkipBtn as its skip control; the remaining
        // numeric arguments are passed to the factory unchanged.
        mAdFactory.getSplash(this, adId, TAG.hashCode(),
                mSplashView, mSkipBtn, 1d, 7000L, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    /**
     * Empty body: the back key does nothing on this screen, so it can only be left through the
     * authorization or ad paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called from adDismissed and adFail, which both lead here.
     */
    private void showGamePage() {
        mNeedGoToGame = true;
        if (mIsResume) {
            finish();
        }
    }

    /**
     * Advances through the array by index: a null array or an index at or past its length yields a
     * null permission, which ends the chain in loadSplashAd. For the three groups, indexes 0 to 2
     * prompt or skip, and index 3 loads the ad. Both grant and denial advance the chain, and each
     * next step is only triggered from the previous dialog's callback.
     */
    private void requestPermission(final String[] permissions, final int index) {
        String permission = null;
        if(null != permissions && permissions.length > index) {
            permission = permissions[index];
        }
        if(!TextUtils.isEmpty(permission)) {
            final String currentPermission = permission;
            if(!PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))) {
                PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        AppLogger.info(TAG, currentPermission + " onGranted");
                        // The recursion runs before the report, so if every later group is already
                        // granted, loadSplashAd runs before this group's granted event is sent.
                        requestPermission(permissions, index  + 1);
                        reportRequestPermissionResult(currentPermission);
                    }

                    @Override
                    public void onDenied() {
                        AppLogger.info(TAG, currentPermission + " onDenied");
                        requestPermission(permissions, index  + 1);
                    }
                }).request();
            } else {
                // Already granted: no dialog is shown and no granted event is reported; the chain
                // moves straight to the next index.
                AppLogger.info(TAG, permission + " is onDenied");
                requestPermission(permissions, index + 1);
            }
        } else {
            loadSplashAd();
        }
    }

    /**
     * Maps a group name to the readable label sent in the event; null or any other name reports
     * nothing.
     */
    private void reportRequestPermissionResult(String permission) {
        if(null == permission) return;

        switch (permission) {
            case "PHONE":
                reportPermissionGranted("手机信息权限");
                break;
            case "STORAGE":
                reportPermissionGranted("存储权限");
                break;
            case "LOCATION":
                reportPermissionGranted("位置信息");
                break;
            default:
                break;
        }
    }

    private void reportPermissionGranted(final String permission) {
        // Sends a single-entry map whose key is permission_type and whose value is the label.
        EventReporter.report("report_permission_granted", new HashMap<String, String>() {
            {
                put("permission_type", permission);
            }
        });

    }
}
