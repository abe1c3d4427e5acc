/*
 * Event asking to move to trading for a commodity. It carries the commodity and one of buy, sell
 * or hold, and both stay null until set.
 */
package com.brilaria.timevalue.event;

import com.brilaria.timevalue.model.master.Commodity;

public class JumpTradeEvent extends BaseEvent {
    private Commodity commodityModel;
    private JumpTradeType jumpType;

    public Commodity getCommodityModel() {
        return commodityModel;
    }

    public void setCommodityModel(Commodity commodityModel) {
        this.commodityModel = commodityModel;
    }

    public JumpTradeType getJumpType() {
        return jumpType;
    }

    public void setJumpType(JumpTradeType jumpType) {
        this.jumpType = jumpType;
    }

    public enum JumpTradeType {
        JumpTradeType_Buy,
        JumpTradeType_Sell,
        JumpTradeType_Hold
    }
}
