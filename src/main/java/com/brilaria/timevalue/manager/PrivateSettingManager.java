/*
 * Keeps the user's self-selected (自选) commodities both in memory and in the database through
 * SelfCommodityBusiness. initAllData loads every stored entity into the list. Add and delete
 * change both the database and the list. isSelfInstrument reads only the list, so it matches the
 * database only after initAllData has run.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.business.SelfCommodityBusiness;
import com.brilaria.timevalue.model.database.SelfCommodityEntity;

import java.util.ArrayList;
import java.util.List;

public class PrivateSettingManager {
    
    //自选品种
    private List<SelfCommodityEntity> selfCommodityList;

    private static PrivateSettingManager instance = new PrivateSettingManager();

    private PrivateSettingManager() {
        this.selfCommodityList = new ArrayList<SelfCommodityEntity>();
    }

    public static PrivateSettingManager getInstance() {
        return instance;
    }

    public void initAllData() {
        //初始化自选品种
        List<SelfCommodityEntity> selfCommodityList = SelfCommodityBusiness.getAllEntity();
        // Replaces the empty list from the constructor with the stored entities.
        setSelfCommodityList(selfCommodityList);
    }

    public List<SelfCommodityEntity> getSelfCommodityList() {
        return selfCommodityList;
    }

    public void setSelfCommodityList(List<SelfCommodityEntity> selfCommodityList) {
        this.selfCommodityList = selfCommodityList;
    }

    /**
     * Both IDs must match. For example, ("c1", "m1") does not match a stored ("c1", "m2").
     */
    public boolean isSelfInstrument(String commodityID, String marketCode) {
        for (SelfCommodityEntity sie : this.selfCommodityList) {
            if(sie.getCommodityID().equals(commodityID) && sie.getMarketID().equals(marketCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no duplicate check, so adding the same pair twice stores two entities and puts two
     * in the list. The entity is saved before it goes into the list.
     */
    public void addSelfInstrument(String commodityID, String marketCode) {
        SelfCommodityEntity sie = new SelfCommodityEntity();
        sie.setMarketID(marketCode);
        sie.setCommodityID(commodityID);
        SelfCommodityBusiness.addEntity(sie);
        this.selfCommodityList.add(sie);
    }

    public void deleteSelfInstrument(String commodityID, String marketCode) {
        for (SelfCommodityEntity sie : this.selfCommodityList) {
            if(sie.getMarketID().equals(marketCode) && sie.getCommodityID().equals(commodityID)) {
                // The break right after remove ends the foreach loop before its iterator moves on,
                // which would otherwise throw ConcurrentModificationException. Only the first
                // matching entry is deleted.
                this.selfCommodityList.remove(sie);
                SelfCommodityBusiness.deleteEntity(sie);
                break;
            }
        }
    }
}
