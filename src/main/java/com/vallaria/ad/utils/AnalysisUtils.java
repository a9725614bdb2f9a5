package com.vallaria.ad.utils;

import com.vallaria.ad.bean.AdStatisticsBean;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.yoyoplat.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records ad events for the statistics upload (RequestService FLAG_STATISTICS_REPORT).
 */
public class AnalysisUtils {

    /**
     * Stores one row: position, adId (the configured ad id, or -1 start, -2 blocked, -3 failed) and
     * the event type, stamped with today and now. Does nothing while the database is not open.
     */
    public static void addStatistics(int position, long adId, int type) {
        // With no open session the event is dropped without a log line, so events raised before
        // init are not stored.
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // Day and time come from the same now, so a row's day always matches its timestamp.
            session.getAdStatisticsBeanDao().insert(new AdStatisticsBean(null, position, adId, type, day(now), now));
        } catch (Exception e) {
            // A failed insert is only logged; the event is dropped and nothing retries it.
            LogUtil.e("AnalysisUtils", "addStatistics " + e);
        }
    }

    /**
     * Locale.US keeps the digits ASCII on any device, and the day follows the default time zone. A
     * new formatter is made per call because SimpleDateFormat is not thread-safe.
     */
    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
