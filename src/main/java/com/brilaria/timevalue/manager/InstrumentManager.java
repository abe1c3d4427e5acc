/*
 * Holds the list of tradable CommodityModel entries in one shared instance; setCommodityList
 * replaces the list that getCommodityList returns.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.model.common.CommodityModel;
import com.brilaria.timevalue.model.master.Commodity;

import java.util.ArrayList;
import java.util.List;

public class InstrumentManager {
    
    /*所有可交易品种*/
	private List<CommodityModel> commodityList;
	

    private List<Commodity> commodity;

	
	/**
	 * Created when the class loads. The constructor is private, so getInstance is the only way to
	 * reach it.
	 */
	private static InstrumentManager instance = new InstrumentManager();

    private InstrumentManager() {
        this.commodityList = new ArrayList<CommodityModel>();
        this.commodity = new ArrayList<>();
    }

    public static InstrumentManager getInstance() {
        return instance;
    }

    public List<CommodityModel> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityModel> commodityList) {
        this.commodityList = commodityList;
    }

}
