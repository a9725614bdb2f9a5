/*
 * Hosts a WeakWebViewX5, a web view built on the com.tencent.smtt SDK, inside a layout inflated
 * from R.layout.custom_webview_x5 with a progress bar, an error panel holding a reload button and
 * a title text view. One WeakWebViewX5.WebViewListener created in initView receives the page
 * events. It drives the progress bar and error panel, then passes each event on to whatever
 * listener setWebViewListener last stored. When a load fails the URL is kept, the web content is
 * blanked and the panel shown; tapping reload loads the kept URL and hides the panel. Public
 * methods forward to the inner view and become no-ops after destroyWebView.
 */
package com.renriren.king.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renriren.king.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 自定义WebView
 * 处理加载进度、ErrorLayout和页面标题
 */
public class CustomWeakWebViewX5 extends RelativeLayout {
    /**
     * Null when the layout has no R.id.web_view or after destroyWebView. All uses are
     * null-checked, so such calls are silently ignored.
     */
    private WeakWebViewX5 webView = null;
    private View errorLayout = null;
    /**
     * Holds the URL whose load last failed, from onReceivedError until the reload button consumes
     * and clears it.
     */
    private String pendingUrl = null;
    ProgressBar progressBar = null;
    TextView titleView = null;

    /**
     * Looked up each time a callback fires, so it may be set or swapped after construction. While
     * it is null, callbacks only update this view's progress bar and error panel.
     */
    WeakWebViewX5.WebViewListener listener;
    public void setWebViewListener(WeakWebViewX5.WebViewListener listener) {
        this.listener = listener;
    }

    public CustomWeakWebViewX5(Context context) {
        super(context);
        initView(context);
    }

    public CustomWeakWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomWeakWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOverrideUrlLoading(boolean override) {
        if (webView != null) {
            webView.setOverrideUrlLoading(override);
        }
    }

    /**
     * Inflates the layout with this view as root, so its children become children of this
     * RelativeLayout. It then finds the child views and installs the listener and reload handler;
     * ids absent from the layout leave their fields null.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.custom_webview_x5, this);

        progressBar = rootView.findViewById(R.id.progress_bar);
        webView = rootView.findViewById(R.id.web_view);
        if (webView != null) {
            // Constructed with the application context, not the context passed to this view.
            webView.setWebViewListener(new WeakWebViewX5.WebViewListener(getContext().getApplicationContext()) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Whatever the superclass returns is ignored; the result is the outer
                    // listener's, or false without one.
                    super.shouldOverrideUrlLoading(view, request);
                    if (listener != null) {
                        return listener.shouldOverrideUrlLoading(view, request);
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    super.shouldOverrideUrlLoading(webView, url);
                    if (listener != null) {
                        return listener.shouldOverrideUrlLoading(webView, url);
                    } else {
                        return false;
                    }
                }

                @Override
                public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    if (listener != null) {
                        listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                }

                @Override
                public void onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (listener != null) {
                        listener.onConsoleMessage(consoleMessage);
                    }
                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (listener != null) {
                        listener.onScrollChanged(l, t, oldl, oldt);
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    if (listener != null) {
                        listener.onProgressChanged(newProgress);
                    }
                    if (progressBar != null) {
                        // Values under 100 only advance the bar; 100 counts as a finished load.
                        if (newProgress < 100) {
                            progressBar.setProgress(newProgress);
                        } else {
                            // Reached only if the progress bar exists. The outer listener may then
                            // get onPageFinished(true) twice: once here and once through the
                            // onPageFinished callback.
                            if (listener != null) {
                                listener.onPageFinished(true);
                            }
                            progressBar.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onPageStarted() {
                    if (listener != null) {
                        listener.onPageStarted();
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(int errorCode, String failingUrl) {
                    // Stored before the panel is shown so reload has a target; each new failure
                    // replaces the previous URL.
                    pendingUrl = failingUrl;
                    showErrorLayout();
                    if (listener != null) {
                        listener.onReceivedError(errorCode, failingUrl);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                }

                @Override
                public void onReceivedTitle(String title) {
                    if (listener != null) {
                        listener.onReceivedTitle(title);
                    }
                }

                @Override
                public void onPageFinished(boolean loaded) {
                    if (listener != null) {
                        listener.onPageFinished(loaded);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                }
            });
        }
        errorLayout = rootView.findViewById(R.id.ll_error_layout);
        titleView = rootView.findViewById(R.id.tv_h5_title);

        if (errorLayout != null) {
            Button reloadBtn = errorLayout.findViewById(R.id.btn_reload);
            if (reloadBtn != null) {
                reloadBtn.setOnClickListener(this::onReloadClick);
            }
        }
    }

    // 重新加载出错的url
    private void onReloadClick(View view) {
        // Ignored when no failed URL is pending or the inner view is gone, so a second tap after a
        // reload does nothing.
        if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            // Cleared right after the load starts; if it fails again, onReceivedError stores it
            // anew.
            pendingUrl = null;
            hideErrorLayout();
        }
    }

    /**
     * Tears down the inner view in order: it empties the content, clears history and form data,
     * removes its children, detaches it from its parent, then destroys and nulls it. After this
     * every public method does nothing, so it belongs at the end of the host's life.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            // Detaching first means the destroyed view no longer sits in the layout tree.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Delegates to the inner view's loadPage, which decides how the URL is handled; loadUrl below
     * calls its loadUrl instead.
     */
    public void loadPage(String url) {
        if (webView != null) {
            webView.loadPage(url);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private void showErrorLayout() {
        if (webView != null) {
            // Loads an empty HTML page so the failed content is not left visible under the panel.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(VISIBLE);
        }
    }

    private void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
    }

    public boolean canGoBack() {
        // Reports false while the error panel shows, even when history exists. Callers that test
        // this before goBack therefore do not step back behind the panel.
        if (errorLayout != null && errorLayout.getVisibility() == VISIBLE) {
            return false;
        }

        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (webView != null) {
            webView.setDownloadListener(downloadListener);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

}
