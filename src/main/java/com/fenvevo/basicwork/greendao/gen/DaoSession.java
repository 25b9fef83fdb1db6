/*
 * Builds one greenDAO session over a database: for each of ten entity tables it clones the DAO
 * configuration from the supplied map, gives the clone an identity scope of the requested type,
 * constructs the matching DAO around it and registers that DAO under its entity class. Callers
 * then reach each table through the getters, and clear() empties every per-session entity cache at
 * once. The configs must be prepared before the DAOs are built, because each DAO takes its config
 * when it is constructed.
 */
package com.fenvevo.basicwork.greendao.gen;

import com.fenvevo.basicwork.greendao.entity.BasicDB;
import com.fenvevo.basicwork.greendao.entity.CorpsDB;
import com.fenvevo.basicwork.greendao.entity.CurIdentityDB;
import com.fenvevo.basicwork.greendao.entity.DeptsDB;
import com.fenvevo.basicwork.greendao.entity.FunctionDB;
import com.fenvevo.basicwork.greendao.entity.GetalltasksDB;
import com.fenvevo.basicwork.greendao.entity.GettreenopeopleBusideptDB;
import com.fenvevo.basicwork.greendao.entity.PersonDB;
import com.fenvevo.basicwork.greendao.entity.SC05DB;
import com.fenvevo.basicwork.greendao.entity.UserDB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each holds this session's own identity scope, so cached entities
     * are not shared with other sessions built from the same map.
     */
    private final DaoConfig sC05DBDaoConfig;
    private final DaoConfig gettreenopeopleBusideptDBDaoConfig;
    private final DaoConfig basicDBDaoConfig;
    private final DaoConfig getalltasksDBDaoConfig;
    private final DaoConfig userDBDaoConfig;
    private final DaoConfig personDBDaoConfig;
    private final DaoConfig corpsDBDaoConfig;
    private final DaoConfig curIdentityDBDaoConfig;
    private final DaoConfig deptsDBDaoConfig;
    private final DaoConfig functionDBDaoConfig;

    /**
     * The DAOs are created once in the constructor and the getters return these same instances, so
     * every caller of a getter shares one DAO and its cache.
     */
    private final SC05DBDao sC05DBDao;
    private final GettreenopeopleBusideptDBDao gettreenopeopleBusideptDBDao;
    private final BasicDBDao basicDBDao;
    private final GetalltasksDBDao getalltasksDBDao;
    private final UserDBDao userDBDao;
    private final PersonDBDao personDBDao;
    private final CorpsDBDao corpsDBDao;
    private final CurIdentityDBDao curIdentityDBDao;
    private final DeptsDBDao deptsDBDao;
    private final FunctionDBDao functionDBDao;

    /**
     * The map needs an entry for each of the ten DAO classes; a missing one makes get return null
     * and the clone call then throws NullPointerException. The type argument sets the same cache
     * behaviour for all ten configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope private to this session; scoping the
        // map's own config instead would give every session built from that map one shared cache.
        sC05DBDaoConfig = daoConfigMap.get(SC05DBDao.class).clone();
        sC05DBDaoConfig.initIdentityScope(type);

        gettreenopeopleBusideptDBDaoConfig = daoConfigMap.get(GettreenopeopleBusideptDBDao.class).clone();
        gettreenopeopleBusideptDBDaoConfig.initIdentityScope(type);

        basicDBDaoConfig = daoConfigMap.get(BasicDBDao.class).clone();
        basicDBDaoConfig.initIdentityScope(type);

        getalltasksDBDaoConfig = daoConfigMap.get(GetalltasksDBDao.class).clone();
        getalltasksDBDaoConfig.initIdentityScope(type);

        userDBDaoConfig = daoConfigMap.get(UserDBDao.class).clone();
        userDBDaoConfig.initIdentityScope(type);

        personDBDaoConfig = daoConfigMap.get(PersonDBDao.class).clone();
        personDBDaoConfig.initIdentityScope(type);

        corpsDBDaoConfig = daoConfigMap.get(CorpsDBDao.class).clone();
        corpsDBDaoConfig.initIdentityScope(type);

        curIdentityDBDaoConfig = daoConfigMap.get(CurIdentityDBDao.class).clone();
        curIdentityDBDaoConfig.initIdentityScope(type);

        deptsDBDaoConfig = daoConfigMap.get(DeptsDBDao.class).clone();
        deptsDBDaoConfig.initIdentityScope(type);

        functionDBDaoConfig = daoConfigMap.get(FunctionDBDao.class).clone();
        functionDBDaoConfig.initIdentityScope(type);

        // Each DAO receives this session as well as its config, so every config must already have
        // its identity scope by this point.
        sC05DBDao = new SC05DBDao(sC05DBDaoConfig, this);
        gettreenopeopleBusideptDBDao = new GettreenopeopleBusideptDBDao(gettreenopeopleBusideptDBDaoConfig, this);
        basicDBDao = new BasicDBDao(basicDBDaoConfig, this);
        getalltasksDBDao = new GetalltasksDBDao(getalltasksDBDaoConfig, this);
        userDBDao = new UserDBDao(userDBDaoConfig, this);
        personDBDao = new PersonDBDao(personDBDaoConfig, this);
        corpsDBDao = new CorpsDBDao(corpsDBDaoConfig, this);
        curIdentityDBDao = new CurIdentityDBDao(curIdentityDBDaoConfig, this);
        deptsDBDao = new DeptsDBDao(deptsDBDaoConfig, this);
        functionDBDao = new FunctionDBDao(functionDBDaoConfig, this);

        // Registering maps an entity class to its DAO, which lets the session's generic methods
        // that take an entity object, such as insert or delete, find the right table from the
        // object's class.
        registerDao(SC05DB.class, sC05DBDao);
        registerDao(GettreenopeopleBusideptDB.class, gettreenopeopleBusideptDBDao);
        registerDao(BasicDB.class, basicDBDao);
        registerDao(GetalltasksDB.class, getalltasksDBDao);
        registerDao(UserDB.class, userDBDao);
        registerDao(PersonDB.class, personDBDao);
        registerDao(CorpsDB.class, corpsDBDao);
        registerDao(CurIdentityDB.class, curIdentityDBDao);
        registerDao(DeptsDB.class, deptsDBDao);
        registerDao(FunctionDB.class, functionDBDao);
    }
    
    /**
     * Empties the identity scope of all ten configs, so later loads read rows from the database
     * again instead of returning cached objects; entity objects already handed out are left
     * unchanged.
     */
    public void clear() {
        sC05DBDaoConfig.clearIdentityScope();
        gettreenopeopleBusideptDBDaoConfig.clearIdentityScope();
        basicDBDaoConfig.clearIdentityScope();
        getalltasksDBDaoConfig.clearIdentityScope();
        userDBDaoConfig.clearIdentityScope();
        personDBDaoConfig.clearIdentityScope();
        corpsDBDaoConfig.clearIdentityScope();
        curIdentityDBDaoConfig.clearIdentityScope();
        deptsDBDaoConfig.clearIdentityScope();
        functionDBDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no getter creates a new instance.
     */
    public SC05DBDao getSC05DBDao() {
        return sC05DBDao;
    }

    public GettreenopeopleBusideptDBDao getGettreenopeopleBusideptDBDao() {
        return gettreenopeopleBusideptDBDao;
    }

    public BasicDBDao getBasicDBDao() {
        return basicDBDao;
    }

    public GetalltasksDBDao getGetalltasksDBDao() {
        return getalltasksDBDao;
    }

    public UserDBDao getUserDBDao() {
        return userDBDao;
    }

    public PersonDBDao getPersonDBDao() {
        return personDBDao;
    }

    public CorpsDBDao getCorpsDBDao() {
        return corpsDBDao;
    }

    public CurIdentityDBDao getCurIdentityDBDao() {
        return curIdentityDBDao;
    }

    public DeptsDBDao getDeptsDBDao() {
        return deptsDBDao;
    }

    public FunctionDBDao getFunctionDBDao() {
        return functionDBDao;
    }

}
