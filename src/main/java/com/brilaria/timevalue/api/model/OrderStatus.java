/*
 * Trade status of one order: order number, trade status, trade number and buyer login id.
 */
package com.brilaria.timevalue.api.model;

public class OrderStatus {

    public String order_no;
    public String trade_status;
    public String trade_no;
    public String buyer_logon_id;
}
