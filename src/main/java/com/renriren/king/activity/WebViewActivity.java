/*
 * Hosts a CustomWeakWebView that loads the url from an Intent extra, both at creation and on each
 * onNewIntent. loadUrl reads the extras, installs a listener that updates the title bar and
 * forwards events to an optional mWebViewListener set by subclasses, loads the page and optionally
 * reports an event. The back key and the back icon step back through WebView history and reveal
 * the close icon, or else finish. finish opens mFinishDeepLink first when one is set, otherwise it
 * removes the task on Lollipop and later. The static start and getIntent helpers build the
 * launching Intent.
 */
package com.renriren.king.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.renriren.king.R;
import com.renriren.king.bean.ToastBean;
import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.KeyguardUtils;
import com.renriren.king.utils.OpenUtils;
import com.renriren.king.utils.SdkUtils;
import com.renriren.king.view.CustomWeakWebView;
import com.renriren.king.view.WeakWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WebViewActivity extends AppCompatActivity {
    public static final String TAG = "WebViewActivity";

    public static final String EXTRA_KEY_HIDE_TITLE = "hide_title";
    public static final String EXTRA_KEY_IS_REPORT = "is_report";
    public static final String EXTRA_KEY_REPORT_NAME = "report_name";
    public static final String EXTRA_KEY_REPORT_PARAMS = "report_params";
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_FINISH_DEEP_LINK = "finishDeepLink";//关闭x调用的deepLink
    public static final String EXTRA_KEY_EVENT_TAG = "event_tag";
    public static final String EXTRA_KEY_SHOW_WHEN_LOCK = "show_when_lock";//是否锁屏显示


    ImageView mIvClose;
    ImageView mIvBack;
    TextView mTvToast;
    TextView mTitle;
    CustomWeakWebView mCustomWeakWebView;

    /**
     * The initial true matters only before loadUrl runs; loadUrl overwrites it from the intent,
     * defaulting to false.
     */
    private boolean mIsHideTitle = true;
    protected String mFinishDeepLink = null;
    private boolean mIsReport;
    private String mReportName;
    private String eventTag;
    /**
     * Set by subclasses through setWebViewListener; the listener installed in loadUrl reads it at
     * event time, so it may be set after the page starts loading, and each forward is skipped
     * while it is null.
     */
    WeakWebView.WebViewListener mWebViewListener;
    private HashMap<String, String> mReportParams;
    /**
     * Backs isLoaded: the first call for a url records it and returns false, and every later call
     * for the same url returns true.
     */
    private Set<String> mLoadedUrls = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_webview);


        // The colour chosen by SdkUtils.selectBySdk(0) is applied to the status bar, with light
        // mode so that the bar icons are drawn dark.
        int titleColor = SdkUtils.selectBySdk(0);
        BarUtils.setStatusBarColor(this, titleColor);
        BarUtils.setStatusBarLightMode(this, true);

        // initView ends by calling loadUrl, so the page load begins inside onCreate.
        initView();
        initPresenter();

    }

    /**
     * Adds the lock-screen flags only below API 27; any Throwable is logged and swallowed so the
     * activity still opens.
     */
    private void beforeInit() {
        try {
            if (Build.VERSION.SDK_INT < 27 && null != getWindow()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        } catch (Throwable e) {
            AppLogger.info(TAG, "setShowWhenLocked exception: " + e);
        }
    }

    protected void initView() {
        AppLogger.debug(TAG, "initView");
        mCustomWeakWebView = findViewById(R.id.custom_web_view);

        mIvBack = findViewById(R.id.iv_back);
        // Mirrors onBackPressed, except that with no web view it calls finish instead of
        // super.onBackPressed.
        mIvBack.setOnClickListener(v -> {
            if (mCustomWeakWebView != null) {
                if (mCustomWeakWebView.canGoBack()) {
                    mCustomWeakWebView.goBack();
                    if(null != mIvClose) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    WebViewActivity.this.finish();
                }
            } else {
                WebViewActivity.this.finish();
            }
        });

        mIvClose = findViewById(R.id.iv_close);
        // Always goes through the overridden finish, so a pending deep link still opens.
        mIvClose.setOnClickListener(view -> {
            WebViewActivity.this.finish();
        });
        mTitle = findViewById(R.id.tv_title);
        mTvToast = findViewById(R.id.tv_toast);

        loadUrl(getIntent());
    }

    /**
     * 关闭activity
     */
    @Override
    public void finish() {
        // With a deep link, the activity opens it through the application context and then does a
        // plain finish, without removing the task from recents.
        if (!TextUtils.isEmpty(mFinishDeepLink) ) {
            OpenUtils.openUrl(getApplicationContext(), mFinishDeepLink);
            super.finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();// 从最近列表中移除
        } else {
            super.finish();
        }
    }

    /**
     * Closes without opening mFinishDeepLink and without removing the task, because it calls
     * Activity.finish directly.
     */
    protected void finishActivity() {
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrl(intent);
    }

    private void loadUrl(Intent intent) {
        AppLogger.debug(TAG, "loadUrl intent = " + intent + ", mCustomWeakWebView = " + mCustomWeakWebView);
        // Bailing out here calls finish before mFinishDeepLink is reset, so a deep link kept from
        // an earlier intent would still open.
        if (null == intent || null == mCustomWeakWebView) {
            finish();
            AppLogger.debug(TAG, "WebViewActivity url is null finish");
            return;
        }
        // The flags are only ever added, never cleared, so once one intent asks for lock-screen
        // display, later intents keep it.
        boolean isShowWhenLock = intent.getBooleanExtra(EXTRA_KEY_SHOW_WHEN_LOCK, false);
        if (isShowWhenLock) {
            showWhenLock();
        }

        String url = intent.getStringExtra(EXTRA_KEY_URL);
        AppLogger.debug(TAG, "loadUrl :" + url);
        // getStringExtra returns null when the extra is absent, so a new intent without it clears
        // any earlier deep link.
        mFinishDeepLink = intent.getStringExtra(EXTRA_KEY_FINISH_DEEP_LINK);
        mIsHideTitle = intent.getBooleanExtra(EXTRA_KEY_HIDE_TITLE, false);
        mIsReport = intent.getBooleanExtra(EXTRA_KEY_IS_REPORT, false);
        mReportName = intent.getStringExtra(EXTRA_KEY_REPORT_NAME);
        eventTag = intent.getStringExtra(EXTRA_KEY_EVENT_TAG);
        // A value that is not a HashMap throws ClassCastException, which is logged here;
        // mReportParams then keeps its earlier value from a previous intent.
        try {
            mReportParams = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_KEY_REPORT_PARAMS);
        } catch (Exception e) {
            AppLogger.debug(TAG, "loadUrl : reportParams error");
        }
        if (!TextUtils.isEmpty(url)) {

            // Each load installs a fresh listener, replacing the one from the previous intent.
            mCustomWeakWebView.setWebViewListener(new WeakWebView.WebViewListener(this) {
                @Override
                public void onScrollChanged(int l, int t, int oldL, int oldT) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onScrollChanged(l, t, oldL, oldT);
                    }
                }

                @Override
                public void onProgressChanged(int progress) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onProgressChanged(progress);
                    }
                }

                @Override
                public void onPageStarted() {
                    if (mWebViewListener != null) {
                        mWebViewListener.onPageStarted();
                    }
                }

                @Override
                public void onReceivedError(int errorCode, String failingUrl) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onReceivedError(errorCode, failingUrl);
                    }
                }

                @Override
                public void onConsoleMessage(ConsoleMessage consoleMessage) {

                }


                @Override
                public void onReceivedTitle(final String title) {
                    if (mTitle != null) {
                        if(mIsHideTitle || "头条老司机".equals(title)) {
                            mTitle.setText(R.string.uu_feed_detail_title);
                        } else {
                            if(!TextUtils.isEmpty(title)
                                    && !title.toLowerCase().startsWith("http")
                                    && !title.toLowerCase().startsWith("data:")
                                    && !title.toLowerCase().startsWith("about:")
                            ) {
                                mTitle.setText(title);
                            }
                        }
                    }
                    if (mWebViewListener != null) {
                        mWebViewListener.onReceivedTitle(title);
                    }
                }

                @Override
                public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                }

                @Override
                public void onLoadStateChanged(boolean isLoading) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onLoadStateChanged(isLoading);
                    }
                }

            });

            mCustomWeakWebView.loadUrl(url);

            // Reporting needs both the flag and a non-empty name; the event is sent right after
            // the load call, not when the page finishes.
            if (mIsReport && !TextUtils.isEmpty(mReportName)) {
                if (mReportParams != null) {
                    // The map from the intent is changed in place, and this url overwrites any url
                    // entry the caller put in it.
                    mReportParams.put("url", url);
                    EventReporter.report(mReportName, mReportParams);
                } else {
                    EventReporter.report(mReportName, new HashMap<String, String>() {
                        {
                            put("url", url);
                        }
                    });

                }
            }

        } else {
            // An empty or missing url closes the screen, opening the deep link if one was given.
            finish();
            AppLogger.debug(TAG, "WebViewActivity url is null finish");
        }

    }

    private boolean isLoaded(String url) {
        if (mLoadedUrls.contains(url)) {
            return true;
        }
        mLoadedUrls.add(url);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view through its own destroyWebView after the activity's teardown.
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.destroyWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.onResume();
        }
    }

    /**
     * It first tries a PendingIntent keyed by intent.hashCode() with FLAG_UPDATE_CURRENT; if
     * creating or sending it throws, it falls back to startActivity. Any exception beyond that is
     * only logged, so callers get no failure signal.
     */
    public static void start(Context context, String url, boolean isShowWhenLock) {
        try {
            Intent intent = getIntent(context, url, isShowWhenLock);
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntent.send();
            } catch (Exception e) {
                context.startActivity(intent);
            }
            AppLogger.debug(TAG, "startActivity");
        }catch (Exception e) {
            AppLogger.debug(TAG, "start Exception: " + e);
        }
    }

    public static Intent getIntent(Context context, String url) {
        return getIntent(context, url, false);
    }

    public static Intent getIntent(Context context, String url, boolean isShowWhenLock) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_SHOW_WHEN_LOCK, isShowWhenLock);
        return intent;
    }

    private void initPresenter() {

    }

    /**
     * A single instance is reused so that removeCallbacks in showToast can cancel the hide already
     * pending before scheduling a new one.
     */
    private class HideToastTask implements Runnable {
        @Override
        public void run() {
            if (mTvToast != null) {
                mTvToast.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Going back reveals the close icon so the user can leave in one tap from any history
        // depth; at the first page, back finishes through the overridden finish.
        if(null != mCustomWeakWebView) {
            if (mCustomWeakWebView.canGoBack()) {
                mCustomWeakWebView.goBack();
                if(null != mIvClose) {
                    mIvClose.setVisibility(View.VISIBLE);
                }
            } else {
                WebViewActivity.this.finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike beforeInit, this adds the three flags at any API level, in a single call.
     */
    private void showWhenLock() {
        try {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } catch (Throwable e) {
            AppLogger.info(TAG, "setShowWhenLocked exception: " + e);
        }
    }

    protected void setDownloadListener(DownloadListener listener) {
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.setDownloadListener(listener);
        }
    }

    public void reload() {
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.reload();
        }
    }

    protected void setWebViewListener(WeakWebView.WebViewListener viewListener) {
        this.mWebViewListener = viewListener;
    }

    private HideToastTask mHideToastTask;

    private void showToast(ToastBean toastBean) {
        // Every condition must hold: a view exists, the activity is not destroyed, the text is
        // non-empty, and the device is both locked and secure; otherwise nothing is shown.
        if (mTvToast != null && !isDestroyed() && null != toastBean && !TextUtils.isEmpty(toastBean.getText()) && KeyguardUtils.isDeviceLocked(getApplicationContext()) && KeyguardUtils.isDeviceSecure(getApplicationContext())) {
            mTvToast.post(() -> {
                mTvToast.setText(toastBean.getText());
                mTvToast.setVisibility(View.VISIBLE);
                if (mHideToastTask == null) {
                    mHideToastTask = new HideToastTask();
                }
                // Showing again restarts the timer: a 3000 ms toast at t=0 followed by another
                // 3000 ms toast at t=1000 hides at t=4000, not at t=3000.
                mTvToast.removeCallbacks(mHideToastTask);
                mTvToast.postDelayed(mHideToastTask, toastBean.getDuration());
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(TAG, "onActivityResult requestCode: " + requestCode);

    }
}
