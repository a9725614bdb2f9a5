/*
 * Emits a single 0L after the given milliseconds, with RxUtils.applySchedulers applied.
 */
package com.renriren.king.utils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class TimerUtils {
    /**
     * 封装定时器
     */
    public static Observable<Long> timer(long time) {
        return Observable.timer(time, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers());
    }
}
