/*
 * Builds one DAO per entity from the master's config map and registers each against its entity
 * class. The base session can then route generic calls, such as insert, by the entity's class.
 * Each config is cloned before its identity scope is set, so sessions made from the same master
 * keep separate caches.
 */
package com.welvonix.car.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the per-user database, sharing its identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserCarEntityDao userCarEntityDao;
    private final UserAddressEntityDao userAddressEntityDao;
    private final UserAddressClassifyEntityDao userAddressClassifyEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched. Without it, every session would initialise
        // its scope on the same shared config object.
        DaoConfig userCarEntityDaoConfig = daoConfigMap.get(UserCarEntityDao.class).clone();
        userCarEntityDaoConfig.initIdentityScope(type);
        DaoConfig userAddressEntityDaoConfig = daoConfigMap.get(UserAddressEntityDao.class).clone();
        userAddressEntityDaoConfig.initIdentityScope(type);
        DaoConfig userAddressClassifyEntityDaoConfig = daoConfigMap.get(UserAddressClassifyEntityDao.class).clone();
        userAddressClassifyEntityDaoConfig.initIdentityScope(type);

        userCarEntityDao = new UserCarEntityDao(userCarEntityDaoConfig, this);
        userAddressEntityDao = new UserAddressEntityDao(userAddressEntityDaoConfig, this);
        userAddressClassifyEntityDao = new UserAddressClassifyEntityDao(userAddressClassifyEntityDaoConfig, this);

        // Registration by entity class is what lets generic session methods find the DAO for an
        // object they are given.
        registerDao(UserCarEntity.class, userCarEntityDao);
        registerDao(UserAddressEntity.class, userAddressEntityDao);
        registerDao(UserAddressClassifyEntity.class, userAddressClassifyEntityDao);
    }

    public UserCarEntityDao getUserCarEntityDao() {
        return userCarEntityDao;
    }

    public UserAddressEntityDao getUserAddressEntityDao() {
        return userAddressEntityDao;
    }

    public UserAddressClassifyEntityDao getUserAddressClassifyEntityDao() {
        return userAddressClassifyEntityDao;
    }

}
