/*
 * Reads the stored ad-platform entries and, for each entry with an app id, starts the matching ad
 * SDK when that SDK's classes are on the classpath. It records one "has" flag per platform, which
 * the rest of the app reads through the getters. The single instance comes from getInstance, and
 * init must run first: it stores the application, the disable set and the KS app id that later
 * calls depend on. Disabled TOU_TIAO and GRO_MORE entries are kept in static fields so
 * initToutiaoIfNeed and initGroMoreIfNeed can start them on demand. Several SDKs set their flags
 * later, from delayed executor tasks or SDK callbacks. When the database holds no entries, a
 * built-in list chosen by package name is used for that run.
 */
package com.vallaria.ad.confusion;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vallaria.ad.R;
import com.vallaria.ad.baidu.BaiduNativeCPUAd;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.gromore.GroMoreAdManagerHolder;
import com.vallaria.ad.gromore.adapter.vivo.VivoAdapterConfig;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.sdk.YYSdk;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.PropertyUtils;
import com.vallaria.yoyoplat.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the platform id constants and the per-platform state. Fields are written from init, from
 * executor threads and from SDK callbacks, so a flag read right after init may not yet show a
 * platform that starts later.
 */
public class AdSdkInfo {
    /**
     * 初始值/空值/缺省值
     */
    static final int EMPTY = 0;

    /**
     * 百度
     */
    public static final int BAIDU = 1;
    
    /**
     * 腾讯广点通
     */
    public static final int TENCENT = 2;
    
    /**
     * 穿山甲
     */
    public static final int TOU_TIAO = 3;

    /**
     * YOYO_PLAT
     */
    public static final int YOYO_PLAT = 6;
    
    /**
     * 快手
     */
    public static final int KS = 10;
    
    /**
     * GroMore
     */
    public static final int GRO_MORE = 12;

    /**
     * sigmob
     */
    public static final int SIGMOB = 13;

    /**
     * mbridge
     */
    public static final int MBRIDGE = 14;

    /**
     * vivo
     */
    public static final int VIVO = 15;

    /**
     * Assigned on each init call, including calls that return early because there is no DAO
     * session. It is static, so it can be reached without the instance.
     */
    public static Application sApplication;

    /**
     * 穿山甲 广告位
     */
    private static AdSourceConfigListBean sTouTiaoAdSource;

    /**
     * GroMore 广告位
     */
    private static AdSourceConfigListBean sGroMoreAdSource;

    /** 是否有百度 */
    private boolean hasBaidu;

    /** 是否有腾讯 */
    private boolean hasTencent;

    /** 是否有头条 */
    private boolean hasTouTiao;
    
    /** 是否有 腾讯广告  */
    private boolean hasGdt;

    /**
     * Set by initKsIfNeed or setHasKS. init itself only schedules initKsIfNeed 30 seconds later,
     * so this is still false when init computes hasAd, unless it was set before.
     */
    private boolean hasKS;

    /** 是否有推啊广告 */
    private boolean hasTuiA;

    /** 是否有Yoyo广告 */
    private boolean hasYoyo;

    /** 是否有平台广告 */
    private boolean hasYoyoPlat;

    /** 是否有KaiJia广告 */
    private boolean hasKaiJia;

    /** 是否有ADX扩量广告 */
    private boolean hasADX;

    /** 是否有广告 */
    private boolean hasAd;

    /** 是否有ToGroMore */
    private boolean hasGroMore;

    /** 是否有Sigmob */
    private boolean hasSigmob;

    /** 是否有MBridge */
    private boolean hasMbridge;

    /** 是否有VIVO */
    private boolean hasVivo;
    
    /** 是否开启渠道平台 */
    private boolean channelSwitch;

    /**
     * Created lazily by getInstance and shared for the life of the process.
     */
    private static AdSdkInfo instance;

    /** 关闭的广告平台id */
    private Set<Integer> mDisableAdSourceIdSet;

    private String mGdtAppId;

    public static final String REWARD_K = "BF6B78B8755814B6AC535EEDC2F0CB6BA9DE57688A7944331DF198D7BCD8E4F2769B777E27AE77FE838654EB81F132B1";
    /** 快手的APPID */
    private static String mKsAppId;

    /** 国内渠道包命名:华为，小米，OPPO，VIVO等 */
    private String mChannel;

    /** 国内渠道包子渠道第三方管理平台 */
    private String mSubChannel;

    /**
     * Makes sure TTAdManagerHolder.init is attempted at most once. It is cleared only when that
     * call throws synchronously; a failure reported through the fail callback leaves it set.
     */
    private boolean startInitTouTiao;
    /**
     * Same once-only guard for GDTAdSdk.init, cleared only when that call throws.
     */
    private boolean startInitTencent;

    /**
     * Set before DPSdk is checked, so initTouTiaoDps does its work once per process. This holds
     * even when no config asset is found or an exception follows.
     */
    private boolean mIsInitTTDps;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static AdSdkInfo getInstance() {
        if (instance == null) {
            synchronized (AdSdkInfo.class) {
                if (instance == null) {
                    instance = new AdSdkInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the disable set stored by an earlier two-argument call. On a first call it is null,
     * so no platform is disabled.
     */
    public void init(Application application) {
        init(application, mDisableAdSourceIdSet);
    }

    /**
     * App 启动时，必须调用该方法  进环境初始化
     *
     * @param application
     * @param disableAdSourceIdSet 关闭广告平台id
     */
    public void init(Application application, Set<Integer> disableAdSourceIdSet) {

        // Stored before the DAO check, so it is set even when init returns early.
        sApplication = application;

        // Kept so that a later call to the one-argument init applies the same disable set.
        mDisableAdSourceIdSet = disableAdSourceIdSet;

        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.e("SplashActivity", "yoyo init ad " + currentTimeMillis);

        // Without a DAO session nothing is loaded or started, and every flag, including hasAd,
        // keeps its previous value.
        if (GreenDaoManager.getInstance().getDaoSession() == null) {
            return;
        }
        // Loads every stored platform row. Each row's getAdSourceId picks a case in the switch
        // below.
        List<AdSourceConfigListBean> adSourceConfigListBeans = GreenDaoManager.getInstance().getDaoSession().getAdSourceConfigListBeanDao().loadAll();
        LogUtil.e("SplashActivity" + " init", " adSourceConfigListBeans = " + adSourceConfigListBeans.toString());
        if (adSourceConfigListBeans == null || adSourceConfigListBeans.size() == 0) {
            LogUtil.e("SplashActivity" + " init", " adSourceConfigListBeans is empty");
            if (adSourceConfigListBeans == null) {
                adSourceConfigListBeans = new ArrayList<>();
            }
            // initLocalAdConfig only appends to this list and writes no database rows. The
            // built-in entries therefore apply to this run only, and the database is read again on
            // the next init.
            initLocalAdConfig(application, adSourceConfigListBeans);
        }

        LogUtil.e("SplashActivity" + " init", "init " + (System.currentTimeMillis() - currentTimeMillis));

        /** 在这里初始化所有的广告 SDK */

        for (AdSourceConfigListBean adSourceConfigListBean : adSourceConfigListBeans) {

            LogUtil.e("SplashActivity" + " init", "getAdSourceId = " + adSourceConfigListBean.getAdSourceId());
            // Entries without an app id are dropped before the disable check. Such a TOU_TIAO or
            // GRO_MORE entry is never kept for the IfNeed methods.
            if (StringUtil.isNull(adSourceConfigListBean.getAppId())) { // 广告APID为空的无法启动
                continue;
            }
            // A disabled entry's SDK is not started. If several disabled entries share the
            // TOU_TIAO or GRO_MORE id, the last one in list order is the one kept.
            if (disableAdSourceIdSet != null && disableAdSourceIdSet.size() > 0) {
                if (disableAdSourceIdSet.contains(adSourceConfigListBean.getAdSourceId())) {

                    LogUtil.e("SplashActivity" + " init", "disableAdSourceId " + adSourceConfigListBean.getAdSourceId());
                    // Only these two platforms keep their disabled entry, because only they have
                    // IfNeed methods that start them later.
                    if (adSourceConfigListBean.getAdSourceId() == TOU_TIAO) {
                        sTouTiaoAdSource = adSourceConfigListBean;
                    } else if (adSourceConfigListBean.getAdSourceId() == GRO_MORE) {
                        sGroMoreAdSource = adSourceConfigListBean;
                    }
                    continue;
                }
            }
            switch (adSourceConfigListBean.getAdSourceId()) {
                case BAIDU://百度
                    LogUtil.e(" init BAIDU, appid = " + adSourceConfigListBean.getAppId());
                    // Referencing BDAdConfig when its classes are not packaged would throw
                    // NoClassDefFoundError. Checking the class name first lets the module run
                    // without that SDK.
                    if (hasJar("com.baidu.mobads.sdk.api.BDAdConfig")) {
                        new BDAdConfig.Builder().setAppsid(adSourceConfigListBean.getAppId()).build(application).init();
                        // These permission switches are set after build().init() returns. hasBaidu
                        // becomes true as soon as that call returns, with no callback involved.
                        MobadsPermissionSettings.setPermissionReadDeviceID(true);
                        MobadsPermissionSettings.setPermissionLocation(true);
                        MobadsPermissionSettings.setPermissionStorage(true);
                        MobadsPermissionSettings.setPermissionAppList(true);
                        hasBaidu = true;
                        // Stores the app id in a static field of BaiduNativeCPUAd.
                        BaiduNativeCPUAd.APP_ID = adSourceConfigListBean.getAppId();
                        LogUtil.e(" init BAIDU");
                    } else {
                        LogUtil.e("not have BAIDU");
                    }
                    break;
                case TENCENT://腾讯
                    // Runs only once per process because of the startInitTencent guard. A second
                    // TENCENT entry in the list is ignored.
                    initGDTAdSdk(application, adSourceConfigListBean);

                    break;
                case TOU_TIAO://穿山甲
                    // An app id held in preferences by SPUtils takes precedence over this entry's
                    // app id.
                    initToutiao(application, adSourceConfigListBean);
                    break;
                case YOYO_PLAT: // 平台
                    if (hasJar("com.vallaria.yoyoplat.sdk.YYSdk")) {
                        // Throwable is caught so that a failing YYSdk, including a linkage error,
                        // does not stop the remaining platforms in the loop.
                        try {
                            YYSdk.getInstance().init(application, adSourceConfigListBean.getAppId());
                            LogUtil.e(" init YOYO_PLAT");
                            hasYoyoPlat = true;
                        } catch (Throwable e) {
                            hasYoyoPlat = false;
                            e.printStackTrace();
                        }
                    }
                    break;
                case KS: //快手
                    if (hasJar("com.kwad.sdk.api.KsAdSDK")) {
                        // Stored in a static field so that the delayed task, and any later
                        // initKsIfNeed call, can read it.
                        mKsAppId = adSourceConfigListBean.getAppId();
                        // 延迟初始化快手
                        ThreadUtils.getCachedExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 30 * 1000 = 30,000 ms, so KS is started about 30 seconds
                                    // after init. If the sleep is interrupted, the exception is
                                    // swallowed and KS simply starts earlier.
                                    Thread.sleep(30 * 1000);
                                } catch (Exception e) {
                                }
                                // Runs on an executor thread, so KS is not included in the hasAd
                                // value computed at the end of this method.
                                initKsIfNeed(application);
                            }
                        });
                    }
                    break;
                case GRO_MORE: // GroMore
                    initGroMore(application, adSourceConfigListBean);
                    break;
                case SIGMOB:
                    if (hasJar("com.sigmob.windad.WindAds")) {
                        // The shared WindAds instance is configured before it is started. These
                        // settings apply even when the app id has no underscore and no start is
                        // scheduled.
                        final WindAds ads = WindAds.sharedAds();
                        ads.setAdult(true);
                        ads.setPersonalizedAdvertisingOn(false);
                        String appId = adSourceConfigListBean.getAppId();
                        // The app id has the form "<id>_<key>". For example, "123_abc" splits into
                        // "123" and "abc". With more underscores, as in "a_b_c", only the first
                        // two parts are used.
                        if (!StringUtil.isNull(appId)&&appId.contains("_")) {
                            String[] parts = appId.split("_");
                            final String sigmobAppId = parts[0];
                            final String sigmobAppKey = parts[1];
                            // The start runs on an executor thread after a 10,000 ms sleep. If
                            // WindAds is already started, the flag is set without starting it
                            // again; otherwise startWithOptions returns the flag.
                            ThreadUtils.getCachedExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(10 * 1000);
                                    } catch (Exception e) {
                                    }
                                    if (ads.isInit()) {
                                        hasSigmob = true;
                                        LogUtil.e(" init SIGMOB isInit");
                                    } else {
                                        LogUtil.e(" init SIGMOB startWithOptions");
                                        hasSigmob = ads.startWithOptions(application, new WindAdOptions(sigmobAppId, sigmobAppKey, false));
                                    }
                                    LogUtil.e(" init SIGMOB hasSigmob = " + hasSigmob);
                                }
                            });
                        }
                        // Logged before the delayed task has run, so this shows hasSigmob's value
                        // from before this call's start attempt.
                        LogUtil.e(" init SIGMOB hasSigmob = " + hasSigmob);
                    }
                    break;
                case MBRIDGE:
                    if (hasJar("com.mbridge.msdk.MBridgeSDK")) {
                        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                        String appId = adSourceConfigListBean.getAppId();
                        // MBridge uses the same "<appId>_<key>" format as Sigmob. parts[0] and parts[1] go
                        // to getMBConfigurationMap. Without an underscore, init is never called.
                        if (!StringUtil.isNull(appId)&&appId.contains("_")) {
                            final String[] parts = appId.split("_");
                            Map<String, String> map = sdk.getMBConfigurationMap(parts[0], parts[1]);
                            sdk.init(map, application, new SDKInitStatusListener() {
                                @Override
                                public void onInitSuccess() {
                                    LogUtil.e("SDKInitStatus", "onInitSuccess");
                                    // Set from the SDK callback, so hasMbridge may become true
                                    // after init has returned; isHasAd reads it when asked.
                                    hasMbridge = true;
                                }

                                @Override
                                public void onInitFail(String msg) {
                                    LogUtil.e("SDKInitStatusFail", msg);
                                    hasMbridge = false;
                                }
                            });
                        }
                    }
                    break;
                case VIVO:
                    // Only the VInitCallback class is checked. hasVivo is then set from whichever
                    // callback VivoAdapterConfig.init delivers, so it can change after init
                    // returns.
                    if (hasJar("com.vivo.mobilead.manager.VInitCallback")) {
                        VivoAdapterConfig.init(adSourceConfigListBean.getAppId(), new VInitCallback() {
                            @Override
                            public void suceess() {
                                hasVivo = true;
                            }

                            @Override
                            public void failed(VivoAdError vivoAdError) {
                                hasVivo = false;
                            }
                        });
                    }
                    break;
            }
        }

        // 是否有某一个广告位源
        hasAd = isHasAd();

        LogUtil.e("SplashActivity" + " init", " hasTouTiao " + hasTouTiao);
        LogUtil.e("SplashActivity" + " init", " hasTencent " + hasTencent);
        LogUtil.e("SplashActivity" + " init", " hasYoyoPlat " + hasYoyoPlat);
        LogUtil.e("SplashActivity" + " init", " hasKS " + hasKS);
        LogUtil.e("SplashActivity" + " init", "init  1 " + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * 写本地广告配置 防止本地广告配置没有
     */
    private void initLocalAdConfig(Context context, List<AdSourceConfigListBean> list) {
        // Matches the exact package name against a fixed list of packages. An unknown package adds
        // nothing, so the list stays empty and init starts no SDK.
        String packageName = context.getPackageName();
        if ("com.systanti.fraud".equals(packageName)) {
            // Each built-in entry carries a platform id, an app id and a row id. Only the platform
            // id and the app id are read by init.
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_1");
            adSourceConfigListBean.setId(44L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_1");
            adSourceConfigListBean2.setId(43L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(YOYO_PLAT);
            adSourceConfigListBean3.setAppId("YOUR_YOYO_PLAT_APP_ID_1");
            adSourceConfigListBean3.setId(42L);
            list.add(adSourceConfigListBean3);
        } else if ("com.mini.keeper".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_2");
            adSourceConfigListBean2.setId(51L);
            list.add(adSourceConfigListBean2);
        } else if ("com.bzcr.wallpaper".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_3");
            adSourceConfigListBean.setId(54L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_3");
            adSourceConfigListBean2.setId(53L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(YOYO_PLAT);
            adSourceConfigListBean3.setAppId("YOUR_YOYO_PLAT_APP_ID_3");
            adSourceConfigListBean3.setId(62L);
            list.add(adSourceConfigListBean3);
        } else if ("com.sdgj.manage".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_4");
            adSourceConfigListBean2.setId(59L);
            list.add(adSourceConfigListBean2);
        } else if ("com.renriren.king".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_5");
            adSourceConfigListBean2.setId(55L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(YOYO_PLAT);
            adSourceConfigListBean3.setAppId("YOUR_YOYO_PLAT_APP_ID_5");
            adSourceConfigListBean3.setId(49L);
            list.add(adSourceConfigListBean3);
        } else if ("com.union.masterclear".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_6");
            adSourceConfigListBean.setId(56L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_6");
            adSourceConfigListBean2.setId(57L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(YOYO_PLAT);
            adSourceConfigListBean3.setAppId("YOUR_YOYO_PLAT_APP_ID_6");
            adSourceConfigListBean3.setId(61L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(KS);
            adSourceConfigListBean4.setAppId("YOUR_KS_APP_ID_6");
            adSourceConfigListBean4.setId(63L);
            list.add(adSourceConfigListBean4);
            AdSourceConfigListBean adSourceConfigListBean5 = new AdSourceConfigListBean();
            adSourceConfigListBean5.setAdSourceId(BAIDU);
            adSourceConfigListBean5.setAppId("YOUR_BAIDU_APP_ID_6");
            adSourceConfigListBean5.setId(64L);
            list.add(adSourceConfigListBean5);
            AdSourceConfigListBean adSourceConfigListBean6 = new AdSourceConfigListBean();
            adSourceConfigListBean6.setAdSourceId(GRO_MORE);
            // A GRO_MORE entry uses the same app id as its branch's TOU_TIAO entry. initGroMore
            // hands that id to initToutiao as well, unless preferences hold one.
            adSourceConfigListBean6.setAppId("YOUR_TOUTIAO_APP_ID_6");
            adSourceConfigListBean6.setId(67L);
            list.add(adSourceConfigListBean6);
            // 回插广告位
            SPUtils.put(context, "ad_id_291", "[{\"adId\":545,\"adCode\":\"YOUR_TENCENT_AD_CODE\",\"adPositionConfigId\":291,\"adSourceId\":2,\"endTime\":2359,\"positionType\":2,\"sort\":1,\"startTime\":0,\"weight\":2,\"weightId\":531},{\"adId\":544,\"adCode\":\"YOUR_TOUTIAO_AD_CODE\",\"adPositionConfigId\":291,\"adSourceId\":3,\"endTime\":2359,\"positionType\":2,\"sort\":0,\"startTime\":0,\"weight\":8,\"weightId\":530}]", "AdConfigList");
        } else if ("com.mini.ihelper".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_7");
            adSourceConfigListBean.setId(69L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_7");
            adSourceConfigListBean2.setId(68L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_7");
            adSourceConfigListBean3.setId(72L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(GRO_MORE);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_7");
            adSourceConfigListBean4.setId(71L);
            list.add(adSourceConfigListBean4);
            AdSourceConfigListBean adSourceConfigListBean5 = new AdSourceConfigListBean();
            adSourceConfigListBean5.setAdSourceId(KS);
            adSourceConfigListBean5.setAppId("YOUR_KS_APP_ID_7");
            adSourceConfigListBean5.setId(73L);
            list.add(adSourceConfigListBean5);
        } else if ("com.space.superman".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_8");
            adSourceConfigListBean.setId(76L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_8");
            adSourceConfigListBean2.setId(75L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_8");
            adSourceConfigListBean3.setId(77L);
            list.add(adSourceConfigListBean3);
        } else if ("com.purify.baby".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_9");
            adSourceConfigListBean.setId(80L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_9");
            adSourceConfigListBean2.setId(79L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_9");
            adSourceConfigListBean3.setId(72L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(GRO_MORE);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_9");
            adSourceConfigListBean4.setId(82L);
            list.add(adSourceConfigListBean4);
            AdSourceConfigListBean adSourceConfigListBean5 = new AdSourceConfigListBean();
            adSourceConfigListBean5.setAdSourceId(KS);
            adSourceConfigListBean5.setAppId("YOUR_KS_APP_ID_9");
            adSourceConfigListBean5.setId(81L);
            list.add(adSourceConfigListBean5);
        } else if ("com.astep.cleanpro".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_10");
            adSourceConfigListBean.setId(85L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_10");
            adSourceConfigListBean2.setId(84L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_10");
            adSourceConfigListBean3.setId(86L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(KS);
            adSourceConfigListBean4.setAppId("YOUR_KS_APP_ID_10");
            adSourceConfigListBean4.setId(87L);
            list.add(adSourceConfigListBean4);
            AdSourceConfigListBean adSourceConfigListBean5 = new AdSourceConfigListBean();
            adSourceConfigListBean5.setAdSourceId(GRO_MORE);
            adSourceConfigListBean5.setAppId("YOUR_TOUTIAO_APP_ID_10");
            adSourceConfigListBean5.setId(88L);
            list.add(adSourceConfigListBean5);
        }
        else if ("com.speed.supers".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_11");
            adSourceConfigListBean.setId(92L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_11");
            adSourceConfigListBean2.setId(91L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_11");
            adSourceConfigListBean3.setId(93L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(KS);
            adSourceConfigListBean4.setAppId("YOUR_KS_APP_ID_11");
            adSourceConfigListBean4.setId(94L);
            list.add(adSourceConfigListBean4);
        } else if ("com.speedandroid.server.ctsion".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_12");
            adSourceConfigListBean.setId(98L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_12");
            adSourceConfigListBean2.setId(97L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_12");
            adSourceConfigListBean3.setId(100L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(GRO_MORE);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_12");
            adSourceConfigListBean4.setId(99L);
            list.add(adSourceConfigListBean4);
            AdSourceConfigListBean adSourceConfigListBean5 = new AdSourceConfigListBean();
            adSourceConfigListBean5.setAdSourceId(KS);
            adSourceConfigListBean5.setAppId("YOUR_KS_APP_ID_12");
            adSourceConfigListBean5.setId(101L);
            list.add(adSourceConfigListBean5);
            AdSourceConfigListBean adSourceConfigListBean6 = new AdSourceConfigListBean();
            adSourceConfigListBean6.setAdSourceId(VIVO);
            adSourceConfigListBean6.setAppId("YOUR_VIVO_APP_ID_12");
            adSourceConfigListBean6.setId(116L);
            list.add(adSourceConfigListBean6);
        } else if ("com.speedandroid.server.ctsyzq".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(BAIDU);
            adSourceConfigListBean.setAppId("YOUR_BAIDU_APP_ID_13");
            adSourceConfigListBean.setId(115L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(GRO_MORE);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_13");
            adSourceConfigListBean2.setId(114L);
            list.add(adSourceConfigListBean2);
        } else if ("cn.yoyandroidomf.ckctssqfdql.fay".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID_14");
            adSourceConfigListBean.setId(119L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(GRO_MORE);
            adSourceConfigListBean2.setAppId("YOUR_TOUTIAO_APP_ID_14");
            adSourceConfigListBean2.setId(120L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(BAIDU);
            adSourceConfigListBean3.setAppId("YOUR_BAIDU_APP_ID_14");
            adSourceConfigListBean3.setId(121L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_14");
            adSourceConfigListBean4.setId(122L);
            list.add(adSourceConfigListBean4);
        } else if ("cn.yoyandroidomf.ckctssqkbql.fty".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(GRO_MORE);
            adSourceConfigListBean.setAppId("YOUR_TOUTIAO_APP_ID_15");
            adSourceConfigListBean.setId(123L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(BAIDU);
            adSourceConfigListBean2.setAppId("YOUR_BAIDU_APP_ID_15");
            adSourceConfigListBean2.setId(124L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(TENCENT);
            adSourceConfigListBean3.setAppId("YOUR_TENCENT_APP_ID_15");
            adSourceConfigListBean3.setId(125L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_15");
            adSourceConfigListBean4.setId(126L);
            list.add(adSourceConfigListBean4);
        } else if ("cn.yoyandroidomf.ckctssqmqds.fsy".equals(packageName)) {
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(GRO_MORE);
            adSourceConfigListBean.setAppId("YOUR_TOUTIAO_APP_ID_16");
            adSourceConfigListBean.setId(135L);
            list.add(adSourceConfigListBean);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(BAIDU);
            adSourceConfigListBean2.setAppId("YOUR_BAIDU_APP_ID_16");
            adSourceConfigListBean2.setId(136L);
            list.add(adSourceConfigListBean2);
            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(TENCENT);
            adSourceConfigListBean3.setAppId("YOUR_TENCENT_APP_ID_16");
            adSourceConfigListBean3.setId(138L);
            list.add(adSourceConfigListBean3);
            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean4.setAppId("YOUR_TOUTIAO_APP_ID_16");
            adSourceConfigListBean4.setId(137L);
            list.add(adSourceConfigListBean4);
        }
    }

    /**
     * Does nothing once hasTouTiao is true, or when no disabled TOU_TIAO entry was kept by init.
     * initToutiao's own startInitTouTiao guard still applies.
     */
    public void initToutiaoIfNeed(Context context) {
        if (!hasTouTiao) {
            if (sTouTiaoAdSource != null) {
                initToutiao(context, sTouTiaoAdSource);
            }
        }
    }

    private void initToutiao(final Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (adSourceConfigListBean != null) {
            final String appId;
            // A non-empty app id from SPUtils.getTouTiaoAppId() overrides the configured one. The
            // same rule is used in initGroMore.
            String touTiaoAppId = SPUtils.getTouTiaoAppId();
            if (!TextUtils.isEmpty(touTiaoAppId)) {
                appId = touTiaoAppId;
            } else {
                appId = adSourceConfigListBean.getAppId();
            }
            initToutiao(context, appId);
        }
    }

    private void initToutiao(final Context context, final String appId) {
        // Returns even when an earlier attempt ended in the fail callback, because that path
        // leaves startInitTouTiao set.
        if (startInitTouTiao) {
            return;
        }
        if (hasJar("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            // When TTAdManagerHolder reports an earlier init or a success, the flag is set
            // directly and the content SDK is tried. This branch sets no startInitTouTiao and
            // calls no mTTInitCallback.
            if (!TTAdManagerHolder.hasInit() && !TTAdManagerHolder.isInitSuccess()) {
                try {
                    // Set before the asynchronous init, so any call that arrives while it is
                    // pending returns at the guard above.
                    startInitTouTiao = true;
                    LogUtil.e("SplashActivity" + " init", "init TOU_TIAO appId = " + appId);
                    TTAdManagerHolder.init(context, appId, new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            LogUtil.e("SplashActivity" + " init", "init TOU_TIAO success");
                            // The flag is set before the listener is told, so isHasTouTiao already
                            // returns true inside mTTInitCallback.success(). The content SDK is
                            // started only after a success.
                            hasTouTiao = true;
                            if (mTTInitCallback != null) {
                                mTTInitCallback.success();
                            }
                            initTouTiaoDps(context, appId);
                        }

                        @Override
                        public void fail(int code, String msg) {
                            hasTouTiao = false;
                            LogUtil.e("SplashActivity" + " init", "init TOU_TIAO fail：" + msg);
                            if (mTTInitCallback != null) {
                                mTTInitCallback.fail(code, msg);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // Cleared only for a synchronous throw, so that a later initToutiao or
                    // initToutiaoIfNeed call can try again.
                    startInitTouTiao = false;
                    hasTouTiao = false;
                    LogUtil.e("SplashActivity" + " init", "init TOU_TIAO exception: " + throwable);
                }

            } else {
                LogUtil.e("SplashActivity" + " init", "init TOU_TIAO isInitSuccess");
                hasTouTiao = true;
                initTouTiaoDps(context, appId);
            }
        } else {
            LogUtil.e("SplashActivity" + " init", "not has TOU_TIAO jar");
        }
    }

    /**
     * 初始化GroMore
     *
     * @param context
     */
    public void initGroMoreIfNeed(Context context) {
        // Works like initToutiaoIfNeed. It uses the GRO_MORE entry kept by init only when that
        // platform was disabled.
        if (!hasGroMore) {
            if (sGroMoreAdSource != null) {
                initGroMore(context, sGroMoreAdSource);
            }
        }
    }

    private void initGroMore(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (adSourceConfigListBean != null) {
            // 是否有MSDK
            if (hasJar("com.bytedance.msdk.api.v2.GMMediationAdSdk")) {
                String touTiaoAppId = SPUtils.getTouTiaoAppId();
                if (TextUtils.isEmpty(touTiaoAppId)) {
                    touTiaoAppId = adSourceConfigListBean.getAppId();
                }
                // 这里顺便初始化穿山甲
                initToutiao(context, touTiaoAppId);
                // mChannel and mSubChannel are passed as they are now. setChannelCode and
                // setSubChannelCode must therefore be called before init for GroMore to receive
                // them; otherwise it gets null.
                GroMoreAdManagerHolder.init(context, touTiaoAppId, context.getString(R.string.app_name), mChannel, mSubChannel);
                // Read right after GroMoreAdManagerHolder.init returns. The flag reflects sInit at
                // that moment only.
                hasGroMore = GroMoreAdManagerHolder.sInit;
                LogUtil.e(" init GRO_MORE hasGroMore = " + hasGroMore);
            }
        }
    }

    /** 判断类是否存在 */
    private boolean hasJar(String classString) {
        // Class.forName also initializes the class. Only ClassNotFoundException is turned into
        // false; errors raised while linking or initializing the class reach the caller.
        try {
            Class.forName(classString);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** 是否有该广告位 */
    public boolean isHasBaidu() {
        return hasBaidu;
    }

    public boolean isHasTencent() {
        return hasTencent;
    }

    public boolean isHasTouTiao() {
        return hasTouTiao;
    }

    public boolean isHasGdt() {
        return hasGdt;
    }

    public boolean isHasTuiA() {
        return hasTuiA;
    }

    public boolean isHasYoyo() {
        return hasYoyo;
    }

    public boolean isHasYoyoPlat() {
        return hasYoyoPlat;
    }

    /**
     * Read from the flags on each call, since several SDKs set theirs later, from their start
     * callbacks.
     */
    public boolean isHasAd() {
        // Combines all twelve flags with OR. One started platform is enough for a true result.
        return hasBaidu || hasGdt || hasTouTiao || hasYoyoPlat ||
                hasYoyo || hasTencent || hasTuiA || hasKS
                || hasGroMore || hasSigmob || hasMbridge || hasVivo;
    }

    public String getGdtAppId() {
        return mGdtAppId;
    }

    public boolean isHasKS() {
        return hasKS;
    }

    /**
     * Setting this to true makes initKsIfNeed skip KsAdSDK.init, so the delayed KS start does
     * nothing.
     */
    public void setHasKS(boolean hasKS) {
        this.hasKS = hasKS;
    }

    public boolean isHasGroMore() {
        return hasGroMore;
    }

    public String getChannelCode() {
        return mChannel;
    }

    /**
     * Read by initGroMore, so a change made after GroMore has started does not reach it.
     */
    public void setChannelCode(String channel) {
        this.mChannel = channel;
    }

    public boolean isChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(boolean channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    /**
     * Needs mKsAppId from an earlier init with a KS entry; without it, nothing happens. Once hasKS
     * is true, repeated calls are no-ops.
     */
    public void initKsIfNeed(Context context) {
        if (!hasKS && !TextUtils.isEmpty(mKsAppId)) {
            if (hasJar("com.kwad.sdk.api.KsAdSDK")) {
                try {
                    LogUtil.e(" init KS start");
                    // The app name comes from getAppName, and debug mode follows
                    // PropertyUtils.isLogEnabled(). hasKS is set only when this call returns
                    // without an Exception.
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(mKsAppId)
                            .appName(getAppName(context))
                            .showNotification(true)
                            .debug(PropertyUtils.isLogEnabled())
                            .build());
                    hasKS = true;
                    LogUtil.e(" init KS :" + mKsAppId);
                } catch (Exception e) {
                    // Only Exception is caught here. An Error thrown by KsAdSDK.init reaches the
                    // caller, which for the delayed start is the executor task.
                    hasKS = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the application's label through PackageManager using its own package name. It
     * returns "" when the lookup throws NameNotFoundException or yields no info.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Becomes true when a TouTiao init attempt starts. It stays true after a failure reported
     * through the callback, and drops back only on a synchronous throw.
     */
    public boolean isStartInitTouTiao() {
        return startInitTouTiao;
    }


    /**
     * Holds a single listener, and a new setTTInitCallback call replaces the previous one. It is
     * notified only by inits started in initToutiao's asynchronous branch.
     */
    private TTInitCallback mTTInitCallback;

    public void setTTInitCallback(TTInitCallback callback) {
        this.mTTInitCallback = callback;
    }


    /**
     * Receives the outcome of TTAdManagerHolder.init, passed on from its InitCallback. A listener
     * set after the callback has fired is not told of the result.
     */
    public interface TTInitCallback {

        /**
         * Called after hasTouTiao has been set to true, and before the content SDK is started.
         */
        void success();

        /**
         * 初始化失败
         *
         * @param code 初始化失败的code
         * @param msg  初始化失败的msg
         */
        void fail(int code, String msg);
    }

    public boolean isHasKaiJia() {
        return hasKaiJia;
    }

    public void setOAID(Context context, String oaid) {
    }

    public boolean isHasSigmob() {
        return hasSigmob;
    }

    public boolean isHasMbridge() {
        return hasMbridge;
    }

    public boolean isHasVivo() {
        return hasVivo;
    }

    /**
     * Like setChannelCode, this must be set before GroMore starts for the value to be passed on.
     */
    public void setSubChannelCode(String subChannel) {
        this.mSubChannel = subChannel;
    }

    /**
     * 初始化优量汇SDK
     * @param context
     * @param adSourceConfigListBean
     */
    public void initGDTAdSdk(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        // The once-only guard is checked before the class lookup. GDTAdSdk.init runs
        // synchronously, so hasTencent is true as soon as it returns.
        if (!startInitTencent && hasJar("com.qq.e.comm.managers.GDTAdSdk")) {
            try {
                startInitTencent = true;
                LogUtil.e(" init TENCENT");
                GDTAdSdk.init(context, adSourceConfigListBean.getAppId());
                hasTencent = true;
            } catch (Throwable throwable) {
                // Clearing startInitTencent lets a later initGDTAdSdk call try again after an
                // exception.
                hasTencent = false;
                startInitTencent = false;
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 初始化穿山甲内容SDK（assets 中存在对应配置文件时）
     * @param context
     * @param appId
     */
    private void initTouTiaoDps(Context context, String appId) {
        // The outer catch stops content-SDK problems, apart from Errors, from reaching the TouTiao
        // success callback or initToutiao.
        try {
            if (!mIsInitTTDps && hasJar("com.bytedance.sdk.dp.DPSdk")) {
                mIsInitTTDps = true;
                // If DPSdk was already started elsewhere, this only logs and does not start it
                // again.
                if (!DPSdk.isInitSuccess()) { // DPSdk还没有初始化
                    // The config file name is built from the app id; for example, app id "5001"
                    // gives "SDK_Setting_5001.json", looked up in the app's assets.
                    String configJson = "SDK_Setting_" + appId + ".json";
                    boolean hasConfig = false;
                    try {
                        InputStream inputStream = null;
                        // The asset is opened only to confirm that it exists, then closed. A
                        // missing file raises IOException, which leaves hasConfig false.
                        inputStream = context.getAssets().open(configJson);
                        if (inputStream != null) {
                            hasConfig = true;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                    if(hasConfig){
                        // DPSdk.init receives the asset file name. Its listener only logs the
                        // result, so no flag in this class tracks the content SDK.
                        DPSdk.init(context, configJson, new DPSdkConfig.Builder()
                                .initListener(new DPSdkConfig.InitListener() {
                                    //初始化完成回调
                                    @Override
                                    public void onInitComplete(boolean success) {

                                        LogUtil.e("initTouTiaoDps" ,"onInitComplete b = " + success);
                                    }
                                })
                                .build());
                        LogUtil.e("DPSdk init");
                    } else {
                        // With no config, mIsInitTTDps stays true, so this process never tries the
                        // content SDK again.
                        LogUtil.e("DPSdk not has config");
                    }
                } else {
                    LogUtil.e(" DPSdk isInitSuccess");
                }
            }
        } catch (Exception e) {
            LogUtil.e(" DPSdk init Exception = " + e);
        }
    }


}
