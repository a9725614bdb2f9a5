package com.vallaria.ad.confusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.utils.GreenDaoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Creates the caller-facing factories and looks up the configured sources of a position.
 */
public class AdManage {

    public static IAdFactory newInstance(Context context, TTAdNative ttAdNative) {
        return new AdFactory(context, ttAdNative);
    }

    public static IAdFactory newInstance(Context context) {
        return new AdFactory(context);
    }

    public static void getAdType(int position, IAdSource source) {
        getAdType(position, source, false);
    }

    /**
     * Answers the stored sources of the position whose HHMM window holds the current time (equal
     * start and end, 0/0 included, mean all day), in config sort order, or fails with adKey "-1"
     * when none is stored. immediate (the splash passes true: its watchdog clock already runs) answers
     * in the calling thread before returning; otherwise the answer is posted to the main looper.
     */
    public static void getAdType(final int position, final IAdSource source, boolean immediate) {
        // Taken before the query, so a failure reports the lookup time, plus the wait for the main
        // looper when posted.
        final long start = System.currentTimeMillis();
        final List<AdConfigListBean> list = new ArrayList<>();
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        // With no session the list stays empty, which answers as a failure.
        if (session != null) {
            Calendar now = Calendar.getInstance();
            // 14:05 gives 1405, the same HHMM form as the stored bounds.
            int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
            for (AdConfigListBean bean : session.getAdConfigListBeanDao().queryBuilder()
                    .where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(position))
                    .orderAsc(AdConfigListBeanDao.Properties.Sort).list()) {
                int from = bean.getStartTime();
                int to = bean.getEndTime();
                // Both bounds are inclusive. from > to wraps past midnight: 2200..600 matches 2330
                // and 0500 but not 1200.
                if (from == to || (from < to ? hhmm >= from && hhmm <= to : hhmm >= from || hhmm <= to)) {
                    list.add(bean);
                }
            }
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (list.isEmpty()) {
                    source.fail(-1, System.currentTimeMillis() - start, "-1", "广告位" + position + "没有可用的广告配置");
                } else {
                    source.success(list);
                }
            }
        };
        if (immediate) {
            answer.run();
        } else {
            // Posting means the answer never arrives before this method returns, even when called
            // on the main thread.
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
