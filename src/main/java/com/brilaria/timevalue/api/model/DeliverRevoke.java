/*
 * Delivery revoke request: the inherited user, session and content type fields, plus the order
 * number.
 */
package com.brilaria.timevalue.api.model;

/**
 * 提货撤销
 */

public class DeliverRevoke extends CommonParamter{

    public String OrderNo;//订单号(必填)
}
