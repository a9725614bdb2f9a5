package com.vallaria.yoyoplat.sdk;

import android.view.View;

import com.vallaria.yoyoplat.bean.ImgsBean;

import java.util.List;

/**
 * One self-rendered ad of the platform: its content, and the exposure and click reports.
 */
public interface YYNativeResponse {
    String getTitle();

    String getSubTitle();

    String getIconUrl();

    List<ImgsBean> getImgList();

    void onExposed(View view);

    /**
     * A click with the down and up screen coordinates of the touch, which are sent with the click
     * dot.
     */
    void handleClick(View view, int downX, int downY, int upX, int upY);

    void handleClick(View view);

    /**
     * Set this before a click to have the click start the ad's app download.
     */
    void setDownloadCallBack(DownloadCallBack downloadCallBack);

    interface DownloadCallBack {
        void startDownload(String url, String name, String packageName, long version);
    }
}
