/*
 * One greenDAO session over the app-lock database. It builds a FaviterAppsDao and a
 * LookMyPrivateDao from the master's configs and registers each under its entity class.
 */
package com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao;

import android.database.sqlite.SQLiteDatabase;

import com.security.master.anti.virus.prod.applocker.data.FaviterApps;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivateDao.LookMyPrivateDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final FaviterAppsDao faviterAppsDao;
    private final LookMyPrivateDao lookMyPrivateDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so the identity scope set next belongs to this session alone, and
        // the master's shared map stays unchanged.
        DaoConfig faviterAppsDaoConfig = daoConfigMap.get(FaviterAppsDao.class).clone();
        faviterAppsDaoConfig.initIdentityScope(type);
        DaoConfig lookMyPrivateDaoConfig = daoConfigMap.get(LookMyPrivateDao.class).clone();
        lookMyPrivateDaoConfig.initIdentityScope(type);
        faviterAppsDao = new FaviterAppsDao(faviterAppsDaoConfig, this);
        lookMyPrivateDao = new LookMyPrivateDao(lookMyPrivateDaoConfig, this);
        // Registration lets the session's generic insert, load and delete methods find the right
        // DAO from an entity's class.
        registerDao(FaviterApps.class, faviterAppsDao);
        registerDao(LookMyPrivate.class, lookMyPrivateDao);
    }

    public FaviterAppsDao getFaviterAppsDao() {
        return faviterAppsDao;
    }

    public LookMyPrivateDao getLookMyPrivateDao() {
        return lookMyPrivateDao;
    }
}
