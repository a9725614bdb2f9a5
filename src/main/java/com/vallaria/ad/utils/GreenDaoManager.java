package com.vallaria.ad.utils;

import android.app.Application;

import com.vallaria.ad.gen.DaoMaster;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.yoyoplat.util.LogUtil;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the ad library's greenDAO session on the database "yoyo_ad.db". The session is null until
 * init has run (or when the database could not be opened); callers check for that.
 */
public class GreenDaoManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GreenDaoManager sInstance = new GreenDaoManager();
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        return sInstance;
    }

    /**
     * Opens the database once. No identity scope: every query hands out fresh entities, so the
     * weights and sorts AdFactory rewrites on them never leak into later requests.
     */
    public synchronized void init(Application application) {
        // Only a successful open sets the session, so after a failure the next init tries again.
        if (mDaoSession != null) {
            return;
        }
        try {
            // greenDAO's DevOpenHelper drops and recreates every table when the schema version
            // changes, so stored statistics do not survive a schema upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "yoyo_ad.db");
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        } catch (Exception e) {
            LogUtil.e("GreenDaoManager", "open yoyo_ad.db failed: " + e);
        }
    }

    /**
     * Not synchronized. Returns null before init and after a failed open.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
