/*
 * Event naming a commodity by code and market id for adding to or removing from the self-selected
 * list. It does not extend BaseEvent, so it is neither logged on creation nor Serializable. An
 * unset flag reads as the delete case.
 */
package com.brilaria.timevalue.event;

public class SelfInstrumentChangeEvent {

    private String commodityCode;
    private String marketID;
    //true 添加 false 删除
    private boolean addOrDel = false;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public boolean isAddOrDel() {
        return addOrDel;
    }

    public void setAddOrDel(boolean addOrDel) {
        this.addOrDel = addOrDel;
    }
}
