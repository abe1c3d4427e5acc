/*
 * Holds the greenDAO session for SelfCommodityEntity. The constructor copies the shared DaoConfig
 * for SelfCommodityEntityDao, sets its identity scope, builds the DAO bound to this session and
 * registers it under the entity class. clear() empties that scope.
 */
package com.brilaria.timevalue.gen;

import com.brilaria.timevalue.model.database.SelfCommodityEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig selfCommodityEntityDaoConfig;

    private final SelfCommodityEntityDao selfCommodityEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set next belongs to
        // this session and not to the shared map entry. The map must hold an entry for
        // SelfCommodityEntityDao, or get returns null and the clone call throws.
        selfCommodityEntityDaoConfig = daoConfigMap.get(SelfCommodityEntityDao.class).clone();
        selfCommodityEntityDaoConfig.initIdentityScope(type);

        selfCommodityEntityDao = new SelfCommodityEntityDao(selfCommodityEntityDaoConfig, this);

        // Registering under the entity class lets AbstractDaoSession's generic methods find this
        // DAO from an entity's class.
        registerDao(SelfCommodityEntity.class, selfCommodityEntityDao);
    }
    
    public void clear() {
        // Drops the entities cached by this session's identity scope, so later loads read them
        // again from the database.
        selfCommodityEntityDaoConfig.clearIdentityScope();
    }

    public SelfCommodityEntityDao getSelfCommodityEntityDao() {
        return selfCommodityEntityDao;
    }

}
