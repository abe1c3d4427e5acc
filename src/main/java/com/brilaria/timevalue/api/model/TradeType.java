/*
 * Trade types keyed by six-digit string codes, each with a Chinese label.
 */
package com.brilaria.timevalue.api.model;

/**
 * 交易类型
 */

public enum TradeType {

    TRADE_TYPE_0("000001","充值"),TRADE_TYPE_1("000003","提现");
    private String typeCode;
    private String type;
    TradeType(String typeCode,String type){
        this.typeCode = typeCode;
        this.type = type;
    }
    public String getTypeCode(){
        return typeCode;
    }
    public String getType(){
        return type;
    }

    /**
     * "000001" gives TRADE_TYPE_0 and "000003" gives TRADE_TYPE_1; any other code, null included,
     * falls back to TRADE_TYPE_0.
     */
    public static TradeType getTradeType(String typeCode){
        if("000001".equals(typeCode)){
            return TRADE_TYPE_0;
        }if("000003".equals(typeCode)){
            return TRADE_TYPE_1;
        }else{
            return TRADE_TYPE_0;
        }
    }
}
