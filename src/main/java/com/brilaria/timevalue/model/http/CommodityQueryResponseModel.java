/*
 * Adds a commodity list to the shared trade result fields.
 */
package com.brilaria.timevalue.model.http;

import com.brilaria.timevalue.model.common.CommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品查询响应实体.
 */
public class CommodityQueryResponseModel extends TradeResultResponseModel {
    /**
     * 商品列表.
     */
    private List<CommodityModel> commodityList = new ArrayList<CommodityModel>();

    /**
     * Returns the list itself, empty rather than null by default; there is no setter.
     */
    public List<CommodityModel> getCommodityList() {
        return commodityList;
    }
}
