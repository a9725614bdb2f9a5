/*
 * Builds one greenDAO session over a shared database. It takes the per-DAO configs that DaoMaster
 * registered and gives this session its own copies, each with an identity scope of the requested
 * type. It then creates the four entity DAOs on those copies and registers them by entity class.
 * The getters hand out those DAOs, and clear empties every identity scope at once.
 */
package com.vallaria.ad.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdInterceptBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.bean.AdStatisticsBean;

// Written in the form greenDAO 3.3's generator gives (there is no greenDAO Gradle plugin in this build).
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private config copies; each one carries the identity scope that caches the entities
     * this session has loaded or saved.
     */
    private final DaoConfig adConfigListBeanDaoConfig;
    private final DaoConfig adInterceptBeanDaoConfig;
    private final DaoConfig adSourceConfigListBeanDaoConfig;
    private final DaoConfig adStatisticsBeanDaoConfig;

    private final AdConfigListBeanDao adConfigListBeanDao;
    private final AdInterceptBeanDao adInterceptBeanDao;
    private final AdSourceConfigListBeanDao adSourceConfigListBeanDao;
    private final AdStatisticsBeanDao adStatisticsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so two sessions from one DaoMaster
        // never share an identity scope; get yields null here if DaoMaster did not register this
        // DAO class, and clone then throws.
        adConfigListBeanDaoConfig = daoConfigMap.get(AdConfigListBeanDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session returns the
        // same object; with None no cache is kept.
        adConfigListBeanDaoConfig.initIdentityScope(type);

        adInterceptBeanDaoConfig = daoConfigMap.get(AdInterceptBeanDao.class).clone();
        adInterceptBeanDaoConfig.initIdentityScope(type);

        adSourceConfigListBeanDaoConfig = daoConfigMap.get(AdSourceConfigListBeanDao.class).clone();
        adSourceConfigListBeanDaoConfig.initIdentityScope(type);

        adStatisticsBeanDaoConfig = daoConfigMap.get(AdStatisticsBeanDao.class).clone();
        adStatisticsBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs are initialised, because each DAO takes its
        // config and this session at construction.
        adConfigListBeanDao = new AdConfigListBeanDao(adConfigListBeanDaoConfig, this);
        adInterceptBeanDao = new AdInterceptBeanDao(adInterceptBeanDaoConfig, this);
        adSourceConfigListBeanDao = new AdSourceConfigListBeanDao(adSourceConfigListBeanDaoConfig, this);
        adStatisticsBeanDao = new AdStatisticsBeanDao(adStatisticsBeanDaoConfig, this);

        // Registering by entity class lets the inherited generic methods, such as insert or load,
        // pick the right DAO from an entity's type.
        registerDao(AdConfigListBean.class, adConfigListBeanDao);
        registerDao(AdInterceptBean.class, adInterceptBeanDao);
        registerDao(AdSourceConfigListBean.class, adSourceConfigListBeanDao);
        registerDao(AdStatisticsBean.class, adStatisticsBeanDao);
    }
    
    /**
     * Empties all four scopes, so later loads build new entity objects instead of returning
     * instances this session already holds.
     */
    public void clear() {
        adConfigListBeanDaoConfig.clearIdentityScope();
        adInterceptBeanDaoConfig.clearIdentityScope();
        adSourceConfigListBeanDaoConfig.clearIdentityScope();
        adStatisticsBeanDaoConfig.clearIdentityScope();
    }

    public AdConfigListBeanDao getAdConfigListBeanDao() {
        return adConfigListBeanDao;
    }

    public AdInterceptBeanDao getAdInterceptBeanDao() {
        return adInterceptBeanDao;
    }

    public AdSourceConfigListBeanDao getAdSourceConfigListBeanDao() {
        return adSourceConfigListBeanDao;
    }

    public AdStatisticsBeanDao getAdStatisticsBeanDao() {
        return adStatisticsBeanDao;
    }

}
