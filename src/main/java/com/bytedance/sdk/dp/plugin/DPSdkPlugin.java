/*
 * Loads an SDK implementation from a plugin through the ad manager, then forwards initialization
 * to it and reports the outcome to callers. initDp checks its arguments and the parsed config ids,
 * records the caller's listener and acts on mState: from INIT it registers a network callback and
 * this singleton with the ad manager. The load callback posts to the main thread, gets the
 * implementation's instance by reflection and calls its initDp with the internal listener
 * installed. Each outcome goes through onDPSdkInitResult, which updates mState and notifies the
 * recorded listeners. getConfig builds the Bundle handed to the ad manager from the app's manifest
 * metadata.
 */
package com.bytedance.sdk.dp.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPSdk;
import com.bytedance.sdk.dp.ad.AdManagerAdpater;
import com.bytedance.sdk.dp.ad.AdSdkAdapter;
import com.bytedance.sdk.dp.ad.IPluginListener;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.AssertHelper;
import com.bytedance.sdk.dp.utils.ContextHolder;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件描述类，统一用于管理插件的获取和状态
 * 对外提供 static 变量 INSTANCE
 */
public class DPSdkPlugin extends ConnectivityManager.NetworkCallback implements IDPSdk, IPluginListener {

    /**
     * Normal path is INIT to LOADING (initDpInternal) to INITIALIZING (load success), then
     * INITIALIZED on success or LOADED on failure; a failed plugin load returns to INIT.
     */
    public enum PluginState {
        INIT, LOADING, LOADED, INITIALIZING, INITIALIZED
    }

    /**
     * Compared against eventType in onPluginListener; this value only causes a log line.
     */
    public static final int EVENT_TYPE_PLUGIN_UPDATE = 1;

    public static final int STATUS_PLUGIN_LOAD_SUCCESS = 1000;

    public static final int STATUS_PLUGIN_LOAD_FAILED = 1001;

    private static final String TAG = "DPSdkPlugin";

    /**
     * Singleton that loadAndFetchPlugin registers, so plugin load callbacks arrive on this
     * instance.
     */
    public static final DPSdkPlugin INSTANCE = new DPSdkPlugin();
    /**
     * Set at the start of every initDp call, before the arguments are checked.
     */
    public static long sStartInitTime;

    /**
     * Loaded through the plugin's class loader; the class must declare a static no-argument
     * getInstance returning an IDPSdk.
     */
    public static final String DPSDKIMPL_CLASS_NAME = "com.bytedance.sdk.dp.sdk_init.DPSdkImpl";
    /**
     * Set only by the load-success runnable. If getDPSdkImpl fails it stays null and the state
     * becomes LOADED, so a later initDp goes to initializeDPSdk and reports false again.
     */
    public static IDPSdk mDPSdk;

    /**
     * The context, config name and config are saved by initDpInternal and read later by the
     * load-success runnable.
     */
    private Context mContext;
    private String mConfigName;
    private DPSdkConfig mConfig;
    /**
     * Set when no network is active at the start; onAvailable clears it and acts on it once.
     */
    private boolean mIsNeedTriggerFetch = false;
    /**
     * Whether the plugin was already installed at registration; used only in reporter events.
     */
    private boolean mInstalled;
    private PluginState mState = PluginState.INIT;

    private ArrayList<DPSdkConfig.InitListener> mListeners = new ArrayList<DPSdkConfig.InitListener>();
    /**
     * Bound to the main looper, so the work of both load callbacks and the state changes they make
     * run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 until registration; the elapsed times sent to the reporter are measured from it.
     */
    private long mStartTime = -1;

    /**
     * Appended on every initDp call and never cleared, so each later result reaches all of them; a
     * listener passed on two calls is notified twice.
     */
    private final List<DPSdkConfig.InitListener> mOutInitListeners = new ArrayList<>();

    public static String getPackageName() {
        return INSTANCE.packageName();
    }

    @Override
    public void initDp(Context context, String configName, DPSdkConfig config) {
        sStartInitTime = SystemClock.elapsedRealtime();
        AssertHelper.throwNull(context, "context can not be null");
        AssertHelper.throwNull(configName, "configName can not be null");
        AssertHelper.throwNull(config, "DPSdkConfig can not be null");

        LG.DEBUG = config.isDebug();
        LG.d(TAG, "init: start");

        ContextHolder.init(context);
        DPSdkPluginHelper.initId(context, configName);
        DPSdkPluginHelper.initPluginInfo(context);
        // Both ids must be non-empty after parsing the config file, otherwise this throws.
        AssertHelper.throwFalse(!TextUtils.isEmpty(DPSdkPluginHelper.sInitAppId) && !TextUtils.isEmpty(DPSdkPluginHelper.sInitSiteId), "config file parse error");
        // The caller's listener must be read before setInitListener replaces it with the internal
        // one. After that it is only reached through mOutInitListeners, from onDPSdkInitResult. A
        // config that was passed before already holds the internal one, which is not added.
        DPSdkConfig.InitListener listener = config.getInitListener();
        if (listener != null && listener != mInitListener) {
            mOutInitListeners.add(listener);
        }
        LG.d("pacakgeName = " + this.packageName());
        // In LOADING or INITIALIZING the listener has already been recorded above, so it is
        // notified when the pending attempt finishes.
        switch (mState) {
            case INIT:
                LG.d(TAG, "init: start loading plugin");
                setInitListener(config);
                initDpInternal(context, configName, config);
                break;
            case LOADING:
                LG.d(TAG, "init: DPSdk plugin is loading, please wait");
                break;
            case LOADED:
                LG.d(TAG, "init: start initializing DPSdk");
                setInitListener(config);
                initializeDPSdk(context, configName, config);
                break;
            case INITIALIZING:
                LG.d(TAG, "init: DPSdk is initializing, please wait");
                break;
            case INITIALIZED:
                LG.d(TAG, "init: DPSdk has been initialized, no need to init");
                // This branch skips setInitListener, so the config still holds the caller's own
                // listener, which is told of success at once.
                if (config.getInitListener() != null) {
                    config.getInitListener().onInitComplete(true);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Replaces the caller's listener so the implementation reports to mInitListener instead.
     */
    private void setInitListener(DPSdkConfig config) {
        config.setInitListener(mInitListener);
    }

    private final DPSdkConfig.InitListener mInitListener = new DPSdkConfig.InitListener() {
        @Override
        public void onInitComplete(boolean success) {
            onDPSdkInitResult(success);
        }
    };

    private void initDpInternal(Context context, String configName, DPSdkConfig config) {
        mState = PluginState.LOADING;
        mContext = context;
        mConfigName = configName;
        mConfig = config;
        // Offline at the start, so onAvailable will register with the ad manager again once a
        // network appears.
        if (!NetworkUtils.isActive(mContext)) {
            mIsNeedTriggerFetch = true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // An unmodified request builder is used, so onAvailable fires for networks that match
            // its default capabilities.
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
        }
        loadAndFetchPlugin();
    }

    private void loadAndFetchPlugin() {
        mInstalled = Zeus.isPluginInstalled(packageName());
        if (mInstalled) {
            LG.d(TAG, packageName() + " plugin has already installed");
        } else {
            LG.d(TAG, packageName() + " plugin has not installed yet");
        }
        AdManagerAdpater adManager = AdSdkAdapter.getAdManager();
        // Throws with mState already LOADING, so a later initDp call only logs and waits.
        if (adManager == null) {
            throw new RuntimeException("TTAdSdk has not been initialized, please initialize DPSdk after that");
        }
        DPSdkPluginReporter.getInstance().logEventRegisterStart(mInstalled, "3.5.0.0");
        mStartTime = SystemClock.elapsedRealtime();
        // Results of this registration arrive in onPluginListener.
        adManager.register(INSTANCE);
    }

    @Override
    public void onPluginListener(int eventType, ClassLoader classLoader, Resources resources, Bundle extras) {
        // A success event with a null class loader matches none of the three branches (1000 here,
        // 1001, 1) and is ignored.
        if (eventType == STATUS_PLUGIN_LOAD_SUCCESS && classLoader != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Plugin plugin = Zeus.getPlugin(packageName());
                    if (plugin == null) {
                        // Returning here leaves mState at LOADING.
                        return;
                    }
                    int curVer = plugin.getVersion();
                    DPSdkPluginReporter.getInstance().logEventRegisterFinish(mInstalled, "3.5.0.0",
                            1, 0, String.valueOf(curVer), SystemClock.elapsedRealtime() - mStartTime);
                    LG.d(TAG, "DPSdk plugin load success, plugin version = " + curVer);

                    // Set before getDPSdkImpl so that a failure there makes onDPSdkInitResult move
                    // the state to LOADED rather than leave it at INIT.
                    mState = PluginState.INITIALIZING;
                    boolean isDebug = mConfig.isDebug();
                    mDPSdk = getDPSdkImpl();
                    // getDPSdkImpl has already reported a failure to load the implementation.
                    if (mDPSdk != null) {
                        initializeDPSdk(mContext, mConfigName, mConfig);
                    }
                }
            });
        } else if (eventType == STATUS_PLUGIN_LOAD_FAILED) {
            LG.e(TAG, "plugin fetch and load failed");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reset before onDPSdkInitResult, which keeps INIT on failure, so the next
                    // initDp call fetches the plugin again.
                    mState = PluginState.INIT;
                    int errorCode = -1;
                    if (extras != null) {
                        // The error code comes from the "code" extra and is -1 when extras or that
                        // key are missing.
                        errorCode = extras.getInt("code", -1);
                    }
                    onDPSdkInitResult(false);
                    boolean isDevDebug = DevInfo.sIsDebug;
                    DPSdkPluginReporter.getInstance().logEventRegisterFinish(mInstalled, "3.5.0.0", 0, errorCode, "", SystemClock.elapsedRealtime() - mStartTime);
                }
            });

        } else if (eventType == EVENT_TYPE_PLUGIN_UPDATE) {
            LG.d(TAG, "plugin is loading...");
        }
    }

    private IDPSdk getDPSdkImpl() {
        IDPSdk iDPSdk = null;
        try {
            // A null plugin throws NullPointerException on the next line, which is caught below
            // like any other failure.
            Plugin plugin = Zeus.getPlugin(packageName());
            ClassLoader classLoader = plugin.mClassLoader;
            Class<?> dpSdkClazz = classLoader.loadClass(DPSDKIMPL_CLASS_NAME);
            Method getInstance = dpSdkClazz.getDeclaredMethod("getInstance");
            // Invoked with a null receiver because getInstance is static.
            iDPSdk = (IDPSdk) getInstance.invoke(null);
        } catch (Exception e) {
            LG.d(TAG, "DPSdkImpl class load failed");
            onDPSdkInitResult(false);
            e.printStackTrace();
        }
        return iDPSdk;
    }

    private void initializeDPSdk(Context context, String configName, DPSdkConfig config) {
        IDPSdk iDPSdk = mDPSdk;
        if (iDPSdk == null) {
            LG.d(TAG, "DPSdk impl is null ");
            onDPSdkInitResult(false);
        } else {
            // An implementation that is already initialized is not initialized again; success is
            // reported straight away.
            if (!iDPSdk.isInitSuccess()) {
                mDPSdk.initDp(context, configName, config);
            } else {
                onDPSdkInitResult(true);
            }
        }
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        LG.d(TAG, "network available");
        if (mIsNeedTriggerFetch) {
            LG.d(TAG, "need trigger plugin fetching");
            mIsNeedTriggerFetch = false;
            AdManagerAdpater adManager = AdSdkAdapter.getAdManager();
            if (adManager != null) {
                // The listener registered here has an empty callback, so the outcome of this fetch
                // is not handled by this class.
                adManager.register(new IPluginListener() {
                    @Override
                    public String packageName() {
                        return INSTANCE.packageName();
                    }

                    @Override
                    public Bundle config() {
                        return getConfig();
                    }

                    @Override
                    public void onPluginListener(int eventType, ClassLoader classLoader, Resources resources, Bundle extras) {
                    }
                });
            }
        }
    }

    /**
     * Success moves the state to INITIALIZED. Failure moves it to LOADED, so a later initDp call
     * retries only initializeDPSdk and skips the plugin fetch, unless the plugin failed to load
     * (INIT), which a later initDp call fetches again.
     */
    public void onDPSdkInitResult(boolean success) {
        if (success) {
            mState = PluginState.INITIALIZED;
        } else if (mState != PluginState.INIT) {
            mState = PluginState.LOADED;
        }

        // Listeners are notified after the state has been updated, so isInitSuccess already
        // reflects the result inside the callback; null entries are skipped.
        for (DPSdkConfig.InitListener initListener : mOutInitListeners) {
            if (initListener != null) {
                initListener.onInitComplete(success);
            }
        }
    }

    @Override
    public boolean isInitSuccess() {
        return mState == PluginState.INITIALIZED;
    }

    @Override
    public String packageName() {
        return DPSdkPluginHelper.getPackageName();
    }

    @Override
    public Bundle config() {
        return getConfig();
    }

    /**
     * Returns an empty Bundle when the metadata is missing or is not valid JSON.
     */
    private static Bundle getConfig() {
        Bundle bundle = new Bundle();
        Context context = ContextHolder.getContext();
        String metaDataName = DPSdkPluginHelper.getMetaDataName();
        String metaToJson = getMetaDataInApp(context, metaDataName);
        if (metaToJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(metaToJson);
                String sdkVersion = jsonObject.optString("apiVersionCode");
                sdkVersion = TextUtils.join(".", sdkVersion.split("(?!^)"));
                bundle.putString("sdk_version", sdkVersion);

                bundle.putString("plugin_version", "3.5.0.0");

                // The "app_id" entry is filled from sInitSiteId.
                bundle.putString("app_id", DPSdkPluginHelper.sInitSiteId);
                LG.d(TAG, "bundle = " + bundle);
            } catch (JSONException e) {
            }
        }
        return bundle;
    }

    /**
     * Filled on the first successful lookup; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static ApplicationInfo applicationInfoCache;

    /**
     * Returns the named manifest metadata value of the app as a string, or null when the context,
     * the metadata or the key is missing.
     */
    public static String getMetaDataInApp(Context context, String metaDataName) {
        if (null == context) {
            return null;
        }

        if (applicationInfoCache == null) {
            PackageManager packageManager = context.getPackageManager();
            String currentPackageName = context.getPackageName();
            try {
                applicationInfoCache = packageManager.getApplicationInfo(currentPackageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (applicationInfoCache == null || applicationInfoCache.metaData == null) {
            return null;
        }
        Object value = applicationInfoCache.metaData.get(metaDataName);
        return value != null ? value.toString() : null;
    }

}
