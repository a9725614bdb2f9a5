/*
 * Wraps one fetched ad together with the request bean whose device goes into every dot body, and
 * posts each event to the dot endpoint through HttpUtils without waiting; the answers are only
 * logged. View code calls onExposed when the ad shows and one of the handleClick overloads on a
 * tap. Both overloads then call click, which notifies the OnActiveListener and hands the download
 * data to the DownloadCallBack. If setDownloadCallBack has not been called before a tap, no
 * download starts. The install can be confirmed by tryInstallDot or by dotInstalled; both lead to
 * dot(EVENT_INSTALLED), whose flag turns the second confirmation into a no-op.
 */
package com.vallaria.yoyoplat.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.vallaria.yoyoplat.base.ApiConstants;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AdInfoBean;
import com.vallaria.yoyoplat.bean.ImgsBean;
import com.vallaria.yoyoplat.util.HttpUtils;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.SpUtil;

import java.util.List;

/**
 * A platform ad. Exposure (10000, once) and click (10001) are posted as tracking dots; a click
 * makes this the active response of its YYNative and starts the app download, whose progress
 * YYNative reports through dot (10002 download start, 10003 downloaded, 10004 install start,
 * 10005 installed, sent once).
 */
public class NativeResponseImpl implements YYNativeResponse {
    public static final int EVENT_EXPOSURE = 10000;
    public static final int EVENT_CLICK = 10001;
    public static final int EVENT_INSTALLED = 10005;

    private final AdInfoBean.DO mAd;
    private final ARequestBean mRequestBean;
    private final OnActiveListener mOnActiveListener;
    private DownloadCallBack mDownloadCallBack;
    /**
     * These flags belong to this instance and are not stored, so a new instance for the same ad
     * reports exposure and install again.
     */
    private boolean mExposed;
    private boolean mInstalled;

    public NativeResponseImpl(AdInfoBean.DO ad, ARequestBean requestBean, OnActiveListener onActiveListener) {
        mAd = ad;
        mRequestBean = requestBean;
        mOnActiveListener = onActiveListener;
    }

    @Override
    public String getTitle() {
        return mAd.getTitle();
    }

    @Override
    public String getSubTitle() {
        return mAd.getSubTitle();
    }

    @Override
    public String getIconUrl() {
        return mAd.getIconUrl();
    }

    @Override
    public List<ImgsBean> getImgList() {
        return mAd.getImgList();
    }

    @Override
    public void onExposed(View view) {
        if (!mExposed) {
            mExposed = true;
            dot(EVENT_EXPOSURE);
        }
    }

    @Override
    public void handleClick(View view, int downX, int downY, int upX, int upY) {
        // Builds a new body instead of changing mRequestBean, so the coordinates do not reach
        // later dots, which take only the device from it.
        ARequestBean body = new ARequestBean(mRequestBean.getDevice(), mAd.getAdId(), EVENT_CLICK);
        body.setClick(downX, downY, upX, upY);
        post(body);
        click();
    }

    @Override
    public void handleClick(View view) {
        // The click dot without coordinates: the four coordinate fields stay null, so they are
        // left out of the JSON.
        dot(EVENT_CLICK);
        click();
    }

    private void click() {
        // The listener is told before startDownload is called.
        if (mOnActiveListener != null) {
            mOnActiveListener.onActive(this);
        }
        // With no callback set or an empty download URL, the tap sends only the click dot.
        if (mDownloadCallBack != null && !TextUtils.isEmpty(mAd.getDownloadUrl())) {
            mDownloadCallBack.startDownload(mAd.getDownloadUrl(), mAd.getAppName(), mAd.getPackageName(), mAd.getVersionCode());
        }
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        mDownloadCallBack = downloadCallBack;
    }

    public void dot(int event) {
        // Only the install event is deduplicated; any other event passed in is posted on each
        // call, so dot(10002) called twice posts twice.
        if (event == EVENT_INSTALLED) {
            if (mInstalled) {
                return;
            }
            // The flag is set before the SpUtil write and the post, so a later call returns early
            // even if that post fails.
            mInstalled = true;
            if (!TextUtils.isEmpty(mAd.getPackageName())) {
                SpUtil.addAdApp(Utils.getApp(), mAd.getPackageName());
            }
        }
        post(new ARequestBean(mRequestBean.getDevice(), mAd.getAdId(), event));
    }

    /**
     * After the trial countdown: the install dot, if the ad's app is installed by now.
     */
    public void tryInstallDot(Context context) {
        if (!TextUtils.isEmpty(mAd.getPackageName()) && AppUtils.isAppInstalled(mAd.getPackageName())) {
            dot(EVENT_INSTALLED);
        }
    }

    /**
     * From the package-added broadcast; the package may come as "package:name".
     */
    public void dotInstalled(String packageName) {
        if (packageName != null && packageName.startsWith("package:")) {
            // Cuts off the 8 characters of "package:", so "package:com.x" becomes "com.x".
            packageName = packageName.substring(8);
        }
        if (!TextUtils.isEmpty(packageName) && packageName.equals(mAd.getPackageName())) {
            dot(EVENT_INSTALLED);
        }
    }

    private void post(ARequestBean body) {
        // Send and forget: HttpUtils runs it off the main thread, String.class keeps the answer as
        // raw text, and a failure is logged with no retry.
        HttpUtils.doHttpRequest("POST", "http://union.example/router/V100/dot", ApiConstants.getUrlMap(), body, String.class, new HttpUtils.ObjectCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.d("dot " + response);
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                LogUtil.e("dot failed " + statusCode);
            }
        });
    }

    public interface OnActiveListener {
        void onActive(NativeResponseImpl nativeResponse);
    }
}
