/*
 * Delivery record as read from replies. Every field is a string except the integer Flag, so
 * amounts and dates keep their text form and must be parsed before any arithmetic.
 */
package com.brilaria.timevalue.api.model;

/**
 * 提货记录
 */

public class DeliverOrder {
    public String CommodityID;
    public String OrderNo;
    public String Amount;
    public String Warehouse;
    public String TakeType;
    public String Taker;
    public String Addr;
    public String Tel;
    public String ApplyDate;
    public String TakeDate;
    public String Status;
    public String Express;
    public String ExpressCode;
    public int Flag;
}
