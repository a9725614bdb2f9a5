/*
 * Sets up the WebView in init and forwards its client and chrome callbacks to one optional
 * WebViewListener. Each forwarder checks for null first, so events are dropped while no listener
 * is set. A failed flag is reset when a page starts and set on a main-frame error, and
 * onPageFinished reports whether the page loaded. URL overrides go to the listener only while
 * overrideUrlLoading is true; otherwise they return false and the WebView loads the URL itself.
 */
package com.renriren.king.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * System WebView with JavaScript and DOM storage on, which reports its page events to one
 * WebViewListener. With setOverrideUrlLoading(false) it loads every URL itself without asking.
 */
public class WeakWebView extends WebView {
    private WebViewListener listener;
    /**
     * This is true by default, so the listener is asked about each navigation until this is turned
     * off.
     */
    private boolean overrideUrlLoading = true;
    /**
     * Covers only the current page load, from onPageStarted to onPageFinished.
     */
    private boolean failed;

    public WeakWebView(Context context) {
        super(context);
        init();
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOverrideUrlLoading(boolean override) {
        overrideUrlLoading = override;
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors share this setup, so a view inflated from XML is configured the same
     * way.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false makes the WebView load the URL itself; short-circuiting skips
                // the listener when overriding is off or no listener is set.
                return overrideUrlLoading && listener != null && listener.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is the older String overload, which WebView calls on API levels before the
                // request overload.
                return overrideUrlLoading && listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page clears the previous page's error before it can be reported as
                // loaded.
                failed = false;
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    // true means no main-frame error arrived since onPageStarted.
                    listener.onPageFinished(!failed);
                }
            }

            // Main-frame errors only: the framework passes those here on every API level.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (listener != null) {
                    listener.onReceivedError(errorCode, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (listener != null) {
                    listener.onConsoleMessage(consoleMessage);
                }
                // Returning false keeps the WebView's default console handling as well.
                return false;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (listener != null) {
                    listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarded after super, so the view has already scrolled when the listener is told.
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Page events of a WeakWebView. Every method does nothing (or returns false) until overridden.
     */
    public static class WebViewListener {
        public WebViewListener(Context context) {
        }

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        }

        public void onConsoleMessage(ConsoleMessage consoleMessage) {
        }

        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }

        public void onProgressChanged(int newProgress) {
        }

        public void onPageStarted() {
        }

        public void onReceivedError(int errorCode, String failingUrl) {
        }

        public void onReceivedTitle(String title) {
        }

        public void onPageFinished(boolean loaded) {
        }

        public void onLoadStateChanged(boolean isLoading) {
        }
    }
}
