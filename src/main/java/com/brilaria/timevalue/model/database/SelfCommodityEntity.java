/*
 * Plain holder for one saved commodity, a commodity ID and a market ID, that
 * SelfCommodityEntityDao reads and writes.
 */
package com.brilaria.timevalue.model.database;

/**
 * 自选品种.
 */
public class SelfCommodityEntity {

    /**
     * null until the DAO inserts the row and writes the new row id back.
     */
    private Long id;
    /**
     * 商品ID.
     */
    private String commodityID;
    /**
     * 市场ID.
     */
    private String marketID;

    public SelfCommodityEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommodityID() {
        return commodityID;
    }

    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }
}
