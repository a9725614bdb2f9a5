/*
 * Wraps a WeakWebView inflated from R.layout.custom_webview together with a progress bar, an error
 * panel with a reload button and a title text view. Page events arrive through one
 * WeakWebView.WebViewListener built in initView. That listener updates the progress bar and error
 * panel, then forwards each event to the listener a caller set with setWebViewListener. A load
 * error stores the failing URL, blanks the web content and shows the error panel; the reload
 * button loads that URL again and hides the panel. The public methods delegate to the inner view
 * and do nothing once destroyWebView has released it.
 */
package com.renriren.king.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renriren.king.R;

/**
 * 自定义WebView
 * 处理加载进度、ErrorLayout和页面标题
 */
public class CustomWeakWebView extends RelativeLayout {
    /**
     * Set from the inflated layout and cleared by destroyWebView. Every method checks it for null,
     * so calls made after destruction, or with a layout lacking R.id.web_view, are ignored.
     */
    private WeakWebView webView = null;
    private View errorLayout = null;
    /**
     * URL of the last load that failed. It is set by onReceivedError and consumed by the reload
     * button, which clears it after reloading.
     */
    private String pendingUrl = null;
    ProgressBar progressBar = null;
    TextView titleView = null;

    /**
     * Read when each callback fires rather than captured in initView, so a listener set after
     * construction, or replaced later, still receives every event. While it is null, events only
     * update this view's own widgets.
     */
    WeakWebView.WebViewListener listener;
    public void setWebViewListener(WeakWebView.WebViewListener listener) {
        this.listener = listener;
    }

    public CustomWeakWebView(Context context) {
        super(context);
        initView(context);
    }

    public CustomWeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomWeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOverrideUrlLoading(boolean override) {
        if (webView != null) {
            webView.setOverrideUrlLoading(override);
        }
    }

    /**
     * Inflates the layout into this RelativeLayout itself (the attach root is this), looks up its
     * child views and wires the inner listener and the reload button. Any id missing from the
     * layout leaves its field null, and the related feature is skipped.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.custom_webview, this);

        progressBar = rootView.findViewById(R.id.progress_bar);
        webView = rootView.findViewById(R.id.web_view);

        if (webView != null) {
            // The inner listener is built with the application context rather than the context
            // this view was created with.
            webView.setWebViewListener(new WeakWebView.WebViewListener(getContext().getApplicationContext()) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The superclass result is discarded: the outer listener's answer decides, and
                    // without one the method returns false.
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
                        // Below 100 the bar just moves; at 100 the page is treated as loaded.
                        if (newProgress < 100) {
                            progressBar.setProgress(newProgress);
                        } else {
                            // This runs only when the progress bar was found. The outer listener
                            // can receive onPageFinished(true) from here as well as through the
                            // onPageFinished callback below.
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
                    // The failing URL is saved before the panel is shown so the reload button has
                    // something to load; a later error overwrites it.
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
        // Does nothing when no failed URL is pending, for example on a second tap after a reload,
        // or when the inner view has been destroyed.
        if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            // Cleared right after the new load starts; if that load fails too, onReceivedError
            // stores the URL again.
            pendingUrl = null;
            hideErrorLayout();
        }
    }

    /**
     * Releases the inner view: it blanks its content, drops history and form data, removes its
     * children, detaches it from its parent and destroys it. The field is then nulled so every
     * later call is a no-op. Call this once, when the host is finished with the view.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            // Removed from its parent before destroy() so the destroyed view no longer sits in the
            // layout.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private void showErrorLayout() {
        if (webView != null) {
            // Loads an empty HTML document so the failed page's content is not left showing under
            // the panel.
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
        // While the error panel is visible this reports false even if history exists. A caller
        // that checks it before goBack therefore does not step back underneath the panel.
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
