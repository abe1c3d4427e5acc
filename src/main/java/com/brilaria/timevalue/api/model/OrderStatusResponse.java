/*
 * Order status reply that pairs the order number with its OrderStatus details in cont.
 */
package com.brilaria.timevalue.api.model;

public class OrderStatusResponse {
    /**
     * orderno : 订单号
     cont : {"order_no":"订单号","trade_status":"状态：","trade_no":"交易号","buyer_logon_id":"买家支付宝账号"}
     */

    public String orderno;
    public OrderStatus cont;
}
