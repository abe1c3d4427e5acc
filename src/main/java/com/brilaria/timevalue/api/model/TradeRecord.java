/*
 * Trade record row. Money, price and quantity are doubles, while the time, date and status stay
 * strings as received.
 */
package com.brilaria.timevalue.api.model;

/**
 * 交易记录
 */

public class TradeRecord{
    public String OrderNO;
    public String Time;
    public String CommodityID;
    public String CommodityName;
    public String Status;
    public double TotalMoney;
    public double OrderPrice;
    public double OrderQuantity;
    public String Date;
}
