/*
 * Static helpers that read and change the saved-commodity table through the DAO of the session
 * shared by BaseBusiness. Each call goes straight to the database with no caching.
 */
package com.brilaria.timevalue.business;

import com.brilaria.timevalue.model.database.SelfCommodityEntity;

import java.util.List;

public class SelfCommodityBusiness extends BaseBusiness {

    /**
     * Returns every stored row, or an empty list when the table has none.
     */
    public static List<SelfCommodityEntity> getAllEntity(){
        return daoSession.getSelfCommodityEntityDao().loadAll();
    }

    public static void deleteAllEntity(){
        daoSession.getSelfCommodityEntityDao().deleteAll();
    }

    public static void deleteEntity(SelfCommodityEntity entity){
        daoSession.getSelfCommodityEntityDao().delete(entity);
    }

    public static void addEntity(SelfCommodityEntity entity){
        daoSession.getSelfCommodityEntityDao().insert(entity);
    }


    public static void updateEntity(SelfCommodityEntity entity){
        daoSession.getSelfCommodityEntityDao().update(entity);
    }
}
