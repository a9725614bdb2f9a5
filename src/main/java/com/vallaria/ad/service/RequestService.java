package com.vallaria.ad.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseIntArray;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallaria.ad.bean.AdInterceptBean;
import com.vallaria.ad.confusion.AdLocalSourceRecord;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdInterceptBeanDao;
import com.vallaria.ad.gen.AdStatisticsBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.presenter.AdPresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * Runs the ad config query and the two upload jobs on the IntentService worker thread, one intent
 * at a time. The presenter is created on first use and reused for the service's lifetime.
 */
public class RequestService extends ForegroundIntentService implements AdContract.View{

    public static final int FLAG_AD_CONFIG = 1;
    public static final int FLAG_CONFINED_REPORT = 2;
    public static final int FLAG_STATISTICS_REPORT = 3;

    private static final String TAG = "RequestService";

    private AdPresenter mAdPresenter;

    /**
     * FLAG_CONFINED_REPORT is throttled. When canUpload refuses, nothing starts; otherwise the
     * upload time is recorded before the service starts.
     */
    public static void newInstance(Context context, int flag) {
        if (flag == FLAG_CONFINED_REPORT) {
            if (!AdLocalSourceRecord.canUpload(context)) {
                return;
            } else {
                AdLocalSourceRecord.setUploadTime(context);
            }
        }
        Intent intent = new Intent(context, RequestService.class);
        intent.putExtra("flag", flag);
        // startForegroundService obliges the service to call startForeground soon after.
        // ForegroundIntentService does this in onCreate and onStartCommand.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public RequestService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra falls back to the ad config query. Unknown flag values
        // do nothing.
        int flag = FLAG_AD_CONFIG;
        if (intent != null) {
            flag = intent.getIntExtra("flag", FLAG_AD_CONFIG);
        }
        if (mAdPresenter == null) {
            mAdPresenter = new AdPresenter(this, this);
        }
        switch (flag) {
            case FLAG_AD_CONFIG:
                mAdPresenter.qryAdConfigList();
                break;
            case FLAG_CONFINED_REPORT:
                addBound();
                // The time is recorded again once addBound returns, which can be before the upload
                // callback arrives.
                AdLocalSourceRecord.setUploadTime(this);
                break;
            case FLAG_STATISTICS_REPORT:
                // Exceptions from report are swallowed so a failed statistics upload does not end
                // the worker thread.
                try {
                    report();
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Sends at most 10 statistics rows, oldest BoundedTime first. On success exactly those rows
     * are deleted and the service is started again, so a backlog of 25 rows goes out as 10, 10 and
     * 5. After a failed upload the rows stay for a later run.
     */
    private void report() {
        final DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) return;
        final AdStatisticsBeanDao statisticsBeanDao = session.getAdStatisticsBeanDao();
        if (statisticsBeanDao.count() > 0) {
            final List list = statisticsBeanDao.queryBuilder()
                    .orderAsc(AdStatisticsBeanDao.Properties.BoundedTime)
                    .limit(10)
                    .list();
            // Fields named "id" are left out of the uploaded JSON.
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                            return fieldAttributes.getName().equals("id");
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> aClass) {
                            return false;
                        }
                    })
                    .create();
            String jsonStr = gson.toJson(list);
            mAdPresenter.addStatistics(jsonStr, new IUpdateView() {

                @Override
                public void success() {
                    // 删除已上报的记录后继续上报剩余记录
                    statisticsBeanDao.rx().deleteInTx(list)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // The next batch starts only after deletion, so rows already
                                    // sent are not sent again.
                                    RequestService.newInstance(RequestService.this, FLAG_STATISTICS_REPORT);
                                }
                            });
                }
            });
        }
    }

    /**
     * Each call uploads the rows for one BoundedTime, taken from whichever row the unordered query
     * returns first. Synchronized because the delete callback calls it again from an io thread.
     */
    private synchronized void addBound() {
        final DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) return;
        List<AdInterceptBean> list = session.getAdInterceptBeanDao().queryBuilder().limit(1).list();
        if (list.size() > 0) {
            String boundedTime = list.get(0).getBoundedTime();
            final List<AdInterceptBean> adInterceptBeanList = session.getAdInterceptBeanDao().queryBuilder()
                    .where(AdInterceptBeanDao.Properties.BoundedTime.eq(boundedTime))
                    .orderAsc(AdInterceptBeanDao.Properties.BoundedTime)
                    .list();
            SparseIntArray array = new SparseIntArray();
            Map<String, Integer> map = new HashMap<>();
            JSONArray positions = new JSONArray();
            JSONArray bounds = new JSONArray();
            for (AdInterceptBean bean : adInterceptBeanList) {
                // Type 6 rows are counted per ad position. For example, three type 6 rows at
                // position 12 give {"adPositionConfigId":12,"boundedCount":3}.
                if (bean.getBoundedType() == 6) {
                    int positionId = bean.getAdPositionId();
                    array.put(positionId, array.get(positionId, 0) + 1);
                } else {
                    // 以 "adId_boundedType" 为键计数
                    String bounded = bean.getAdId() + "_" + bean.getBoundedType();
                    map.put(bounded, StringUtil.optInteger(map.get(bounded), 0) + 1);
                }
            }
            int positionSize = array.size();
            for (int i = 0; i < positionSize; i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("adPositionConfigId", array.keyAt(i));
                    object.put("boundedCount", array.valueAt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                positions.put(object);
            }
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                String bounded = entry.getKey();
                // The key "105_3" yields adId "105" and boundedType "3", and both are sent as
                // strings. This only holds if adId contains no underscore.
                String[] parts = bounded.split("_");
                JSONObject object = new JSONObject();
                try {
                    object.put("adId", parts[0]);
                    object.put("boundedType", parts[1]);
                    object.put("boundedCount", entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bounds.put(object);
            }

            if (positions.length() > 0 || bounds.length() > 0) {
                // The server receives boundedTime with the fixed suffix " 11:12:13" appended.
                mAdPresenter.addBounded(true, boundedTime.concat(" 11:12:13"), positions.toString(), bounds.toString(), new IUpdateView() {
                    @Override
                    public void success() {
                        final DaoSession session = GreenDaoManager.getInstance().getDaoSession();
                        // Without a session the rows are not deleted and will be grouped and sent
                        // again later.
                        if (session == null) return;
                        session.getAdInterceptBeanDao().rx()
                                .deleteInTx(adInterceptBeanList)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // 继续上报剩余日期的记录（newInstance 刚记录过上报时间，会被 canUpload 拦下）
                                        addBound();
                                    }
                                });
                    }
                });
            }
        }
    }

    @Override
    public void onAdSuccess() {
    }

    @Override
    public void onAdFail(String msg) {
    }
}
