package com.renriren.king.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Holder for open options. Only openInBrowser and url have setters, and those return this so calls
 * can be chained. enabled starts true, the other flags start false, and the other references start
 * null.
 */
public class OpenParams {

    private Context context;
    private String url;
    private String finishDeepLink;
    private boolean report;
    private boolean openInBrowser;
    private boolean showWhenLock;
    private boolean hideTitle;
    private String reportName;
    private HashMap<String, String> reportParams;
    private boolean enabled = true;
    private String eventTag;

    public OpenParams(Context context) {
        this.context = context;
    }

    public OpenParams setOpenInBrowser(boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
        return this;
    }

    public OpenParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isReport() {
        return this.report;
    }

    public boolean isHideTitle() {
        return this.hideTitle;
    }

    public boolean isShowWhenLock() {
        return this.showWhenLock;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFinishDeepLink() {
        return this.finishDeepLink;
    }

    public boolean isOpenInBrowser() {
        return this.openInBrowser;
    }

    public String getReportName() {
        return this.reportName;
    }

    public HashMap<String, String> getReportParams() {
        return this.reportParams;
    }

    public String getEventTag() {
        return this.eventTag;
    }
}
