/*
 * Holds one DAO per entity for a single session, each built on its own copy of the master's config
 * so identity caches stay private to this session. Each DAO is registered under its entity class,
 * which lets the generic session methods for insert, update, delete and query dispatch by the
 * bean's class.
 */
package com.smart.scan.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScanDataSession extends AbstractDaoSession {

    private final DaoConfig scanResultDaoConfig;
    private final DaoConfig wrongNoteDaoConfig;

    private final ScanResultBeanDao scanResultBeanDao;
    private final WrongNoteBeanDao wrongNoteBeanDao;

    public ScanDataSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope initialized next belongs to this session alone. Using the
        // master's config directly would let every session share one cache.
        scanResultDaoConfig = daoConfigMap.get(ScanResultBeanDao.class).clone();
        scanResultDaoConfig.initIdentityScope(type);

        wrongNoteDaoConfig = daoConfigMap.get(WrongNoteBeanDao.class).clone();
        wrongNoteDaoConfig.initIdentityScope(type);

        scanResultBeanDao = new ScanResultBeanDao(scanResultDaoConfig, this);
        wrongNoteBeanDao = new WrongNoteBeanDao(wrongNoteDaoConfig, this);

        registerDao(ScanResultBean.class, scanResultBeanDao);
        registerDao(WrongNoteBean.class, wrongNoteBeanDao);
    }

    /**
     * Empties both identity caches, so later loads build fresh objects from database rows instead
     * of returning cached instances.
     */
    public void clearAllIdentityScopes() {
        scanResultDaoConfig.clearIdentityScope();
        wrongNoteDaoConfig.clearIdentityScope();
    }

    public ScanResultBeanDao getScanResultBeanDao() {
        return scanResultBeanDao;
    }

    public WrongNoteBeanDao getWrongNoteBeanDao() {
        return wrongNoteBeanDao;
    }

}
