/*
 * Prepares the app process at launch. It counts started activities to tell foreground from
 * background. Once the user has agreed, through AppConfig.isAuthorized in onCreate or a later
 * init(true), it starts the web kernel, WeChat, ad, anti-fraud, OAID and analytics SDKs; most of
 * that runs only in the main process. The lifecycle tracker and a screen broadcast receiver pass
 * timing and events to ScreenTimeUtils, GameInfoStore and RewardManager, and relaunch the splash
 * screen when the game comes back after a long enough absence. Static accessors give the rest of
 * the program the context, the instance, the X5 status and the background state.
 */
package com.renriren.king;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.SplashActivityNew;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.data.GameInfoStore;
import com.renriren.king.external.reward.RewardManager;
import com.renriren.king.log.AppLogger;
import com.renriren.king.smantifraud.SmAntiFraudManager;
import com.renriren.king.utils.ConfigUtils;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.ReceiverUtils;
import com.renriren.king.utils.ScreenTimeUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.sogou.daemon.DaemonManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.HashMap;
import java.util.List;

public class InitApp extends Application {
    private static final String TAG = "InitApp";
    private static InitApp instance;
    private static Context appContext;

    /**
     * Set only from the X5 pre-init callback, so it stays false until the kernel reports back,
     * which may be well after init has returned.
     */
    private static boolean x5Initialized = false;

    /**
     * Null until the MDID SDK calls back with a supplier; getOAID returns whatever is held at that
     * moment.
     */
    private String oaid;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means background,
     * and initRunningCounter creates it once before any activity starts.
     */
    protected static ObservableInt runningCount;

    private ActivityTracker activityTracker;

    /**
     * Stays 0 until the count first drops to 0, which keeps the splash relaunch from firing on the
     * very first start.
     */
    private long lastBackgroundTime = 0;

    public static IWXAPI sIWXAPI;

    /**
     * Makes the SDK setup run at most once per process, even if init is called again after
     * consent.
     */
    private boolean initialized = false;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // The counter and lifecycle callbacks are registered before init, so activity tracking
        // works even when the user has not agreed yet.
        initRunningCounter();
        Boolean isNativeOpen = SPUtils.getInstance().getBoolean("isNativeOpen",false);
        AppLogger.info(TAG, "isNativeOpen = " + isNativeOpen);
        if (isNativeOpen) {
            DaemonManager.init(this);
        }

        // When not yet authorised, init returns early and must be called again with true later for
        // the SDKs to start.
        init(AppConfig.isAuthorized());
    }

    public static InitApp getInstance() {
        return instance;
    }

    /**
     * The flag is set only after the agreement check, so a refused call can be retried with true;
     * any call after a successful one is ignored.
     */
    public void init(boolean isAgree) {
        if (initialized) {
            AppLogger.info(TAG, "is init");
            return;
        }

        if (!isAgree) {
            AppLogger.info(TAG, "not canUseNetwork");
            return;
        }

        initialized = true;

        // Processes other than the main one skip this whole block and only reach the analytics
        // setup below.
        if (isMainProcess(this)) {
            // Config is refreshed first because the anti-fraud step reads its risk-control delay
            // from it.
            ConfigUtils.getInstance().refreshConfig(appContext);

            SmAntiFraudManager.disableAdIfRisky();
            SmAntiFraudManager.initIfDue(appContext, ConfigUtils.getInstance().getRiskControlInitMinutes());

            initX5();

            initWXAPI(appContext);

            initAds();

            EventReporter.report("report_application_start");

            CocosCallAndroid.noting();

            registerScreenReceiver();

            //读取保存的数据
            String gameInfoJson = SPUtils.getInstance("notification").getString("GameInfoBean");
            // Malformed saved JSON is swallowed by the empty catch, leaving GameInfoStore.gameInfo
            // as it was.
            if (!TextUtils.isEmpty(gameInfoJson)) {
                GameInfoBean savedGameInfo = null;
                try {
                    savedGameInfo = GsonUtils.fromJson(gameInfoJson, GameInfoBean.class);
                } catch (Exception e) {

                }

                if (savedGameInfo != null) {
                    GameInfoStore.gameInfo = savedGameInfo;
                }
            }

            initOaid();

            // Runs after any saved game info has been restored into GameInfoStore.gameInfo.
            GameInfoStore.init();
        }

        initUmeng(appContext);
    }

    /**
     * 判断当前进程是否是App主进程
     */
    public static boolean isMainProcess(Context context) {
        // Finds the running process whose pid matches this one and compares its name with the
        // package name, so "com.x" counts as main and "com.x:daemon" does not. A null list, no
        // matching entry or a thrown exception all give false.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (info == null) {
                        continue;
                    }

                    if (info.pid == pid) {
                        return context.getApplicationInfo().packageName.equals(info.processName);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.info(TAG, "isMainProcess Exception " + e);
        }
        return false;
    }

    public static void initWXAPI(Context context) {
        // Lazily creates the shared API once; later calls keep the first instance.
        if (sIWXAPI == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            sIWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

            // 将该app注册到微信
            sIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private void initAds() {
        //广告初始化
        YoYoAdManager.init(this, "idiom", false, null, "");
        // The outcome of the ad config request is only logged; nothing here waits on it.
        YoYoAdManager.getConfig(this, new AdContract.View() {
            @Override
            public void onAdSuccess() {
                AppLogger.info(TAG, "  yoyo onAdSuccess==广告配置请求成功");
            }

            @Override
            public void onAdFail(String msg) {
                AppLogger.info(TAG, "  yoyo onAdFail==广告配置请求失败");
            }
        });
    }

    private void initUmeng(Context context) {
        // Called outside the main-process check, so every process that passes the agreement check
        // sets up analytics.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "idiom_vivo", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        if (AppLogger.debugEnabled) {
            UMConfigure.setLogEnabled(true);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initX5() {
        // These settings are handed to QbSdk before initX5Environment, which reads them during
        // initialisation.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                //x5內核初始化完成的回调，isX5=true表示X5内核，isX5=false可能是系统内核
                // 内核初始化是否成功，并不表明sdk一定会使用TBS内核
                AppLogger.info(TAG, "X5WebView onViewInitFinished is " + isX5);
                x5Initialized = true;
                // Posts the kernel result on the "initX5" topic, so code that began before
                // initialisation finished can react to it.
                HRxBus.getInstance().post("initX5", isX5);
            }

            @Override
            public void onCoreInitFinished() {
                AppLogger.info(TAG, "X5WebView onCoreInitFinished");
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static boolean isInitX5() {
        return x5Initialized;
    }

    public static boolean isBackground() {
        // Also reports background when the counter has not been created yet.
        return runningCount == null || runningCount.get() == 0;
    }

    private void initRunningCounter() {
        if (runningCount == null) {
            runningCount = new ObservableInt(0);
            AppLogger.debug(TAG, "initBackRunning variable = " + runningCount);
            if (activityTracker == null) {
                activityTracker = new ActivityTracker();
                registerActivityLifecycleCallbacks(activityTracker);
            }

            runningCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {

                }
            });
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // Registered on the application context rather than on an activity, so it keeps receiving
        // while no activity is visible.
        ReceiverUtils.registerReceiver(appContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                AppLogger.debug(TAG, "Broadcast action = " + action);
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        // Screen on resets the off time to 0, so a nonzero value means the screen
                        // is currently off.
                        ScreenTimeUtils.setLastScreenOffTime(0);
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        long now = System.currentTimeMillis();
                        ScreenTimeUtils.setLastScreenOffTime(now);

                        ScreenTimeUtils.setLastLockScreenTime(now);

                        GameInfoStore.recordEvent("灭屏");

                        RewardManager.clearPending();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        // Measures lock-to-unlock time; for example, a screen-off at 1,000,000 ms
                        // and an unlock at 1,045,000 ms give 45,000 ms.
                        long duration = System.currentTimeMillis() - ScreenTimeUtils.getLastLockScreenTime();
                        ScreenTimeUtils.setLastLockScreenToUnlockTime(duration);

                        ScreenTimeUtils.setLastLockScreenTime(0);

                        GameInfoStore.recordEvent("解锁");

                        RewardManager.showIfNeeded(InitApp.getAppContext(),"解锁");
                        break;
                }
            }
        }, filter);
    }

    /**
     * Derives foreground and background from started and stopped activities, and keeps the ad
     * library's activity list in step with created and destroyed ones.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppLogger.info(TAG, activity.getClass().getSimpleName() + ",Created taskId = " + activity.getTaskId());
            com.vallaria.ad.utils.ActivityManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // ActivityManager.getCurrentActivity takes the activity marked as not stopped
            activity.getIntent().putExtra("onActivityStopped", false);
            // The count is incremented before the splash check, so a value of 1 marks the first
            // visible activity after a stay in background.
            int count = runningCount.get() + 1;
            AppLogger.debug(TAG, "onActivityStarted activity = " + activity + ", value = " + count);
            runningCount.set(count);

            // The splash relaunches only if it is not already shown, the app has been in
            // background before, more than 10,000 ms have passed, and the returning activity is a
            // GameActivity. Leaving at t=0 and returning at 12,000 ms qualifies; returning at
            // 8,000 ms does not. Math.abs treats a clock set back by more than 10 s as elapsed
            // time.
            if (count == 1) {//前台
                AppLogger.debug(TAG, "切换到前台");
                //距离上次切到后台超过10秒就执行开屏
                if (!AppConfig.splashShown && lastBackgroundTime > 0 && Math.abs(System.currentTimeMillis() - lastBackgroundTime) > 10 * 1000) {
                    //前台
                    if (activity instanceof GameActivity) {
                        AppLogger.debug(TAG, "执行开屏");
                        try {
                            // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is
                            // needed; Android requires it for starts from outside an activity.
                            Intent intent = new Intent(appContext, SplashActivityNew.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            AppLogger.debug(TAG, "onActivityStarted Exception: " + e);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppLogger.debug(TAG, "onActivityResumed activity = " + activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Marks the activity as stopped in its intent extras, the counterpart of the flag set
            // in onActivityStarted.
            activity.getIntent().putExtra("onActivityStopped", true);
            int count = runningCount.get() - 1;
            AppLogger.debug(TAG, "onActivityStopped activity = " + activity + ", value = " + count);
            runningCount.set(count);

            // Zero means the last visible activity stopped; the time recorded here is what the
            // 10-second splash check later compares against.
            if (count == 0) {//后台
                AppLogger.debug(TAG, "切换到后台");
                lastBackgroundTime = System.currentTimeMillis();

                GameInfoStore.recordEvent("切换到后台");

                // The screen receiver makes the same reward check on device unlock.
                RewardManager.showIfNeeded(InitApp.getAppContext(),"切换到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppLogger.info(TAG, activity.getClass().getSimpleName() + ",Destroyed");
            // Mirrors the add in onActivityCreated so destroyed activities leave the ad library's
            // list.
            com.vallaria.ad.utils.ActivityManager.getInstance().removeActivity(activity);
        }
    }

    private void initOaid() {
        try {
            // JLibrary.InitEntry is called before MdidSdkHelper.InitSdk, as the MDID SDK setup
            // here requires.
            JLibrary.InitEntry(appContext);
            // The return code only chooses which line is logged. The identifier itself arrives
            // through OnSupport, possibly on a worker thread after this method returns. Any code
            // other than the five checked is logged as success.
            int errorCode = MdidSdkHelper.InitSdk(appContext, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    AppLogger.info(TAG, "OnSupport isSupport = " + isSupport + ", idSupplier = " + idSupplier);
                    if (idSupplier != null) {
                        oaid = idSupplier.getOAID();
                        AppLogger.info(TAG, "OAID = " + oaid + ", AAID = " + idSupplier.getAAID() + ", VAID = " + idSupplier.getVAID());
                    }
                }
            });
            AppLogger.debug(TAG, "InitSdk errorCode = " + errorCode);
            if (errorCode == 1008612) {//不支持的设备
                AppLogger.debug(TAG, "获取OAID：不支持的设备");
            } else if (errorCode == 1008613) {//加载配置文件出错
                AppLogger.debug(TAG, "获取OAID：加载配置文件出错");
            } else if (errorCode == 1008611) {//不支持的设备厂商
                AppLogger.debug(TAG, "获取OAID：不支持的设备厂商");
            } else if (errorCode == 1008614) {//获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                AppLogger.debug(TAG, "获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (errorCode == 1008615) {//反射调用出错
                AppLogger.debug(TAG, "获取OAID：反射调用出错");
            } else {
                AppLogger.debug(TAG, "获取OAID：获取成功");
            }
        } catch (Throwable e) {
            // Catching Throwable means errors from the SDK, not just exceptions, are only logged
            // and do not stop application start.
            AppLogger.info(TAG, "initOaid Exception " + e);
        }
    }

    /**
     * May return null if called before the callback arrives or if the supplier never provides one.
     */
    public String getOAID() {
        return oaid;
    }
}
