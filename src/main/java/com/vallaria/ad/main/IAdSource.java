package com.vallaria.ad.main;

import com.vallaria.ad.bean.AdConfigListBean;

import java.util.List;

/**
 * The configured sources of a position, or why there are none.
 */
public interface IAdSource {

    /**
     * list holds the configured sources; fail reports none, with code, elapsed and msg.
     */
    void success(List<AdConfigListBean> list);

    void fail(int code, long elapsed, String adKey, String msg);
}
