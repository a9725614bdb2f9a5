package com.renriren.king.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Holder for open options. Only showToast and title have setters, and those return this so calls
 * can be chained. enabled starts true, the other flags start false, and the other references start
 * null.
 */
public class OpenParams {

    private Context context;
    private String title;
    private String message;
    private boolean cancelable;
    private boolean showToast;
    private boolean modal;
    private boolean fullscreen;
    private String subtitle;
    private HashMap<String, String> extras;
    private boolean enabled = true;
    private String url;

    public OpenParams(Context context) {
        this.context = context;
    }

    public OpenParams setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public OpenParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public boolean isModal() {
        return this.modal;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isShowToast() {
        return this.showToast;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getUrl() {
        return this.url;
    }
}
