/*
 * Delivery query request: the inherited user and session fields, plus the commodity ID.
 */
package com.brilaria.timevalue.api.model;

public class QueryDeliverApply extends CommonParamter{

    public String COMMODITY_ID;//商品ID(必填)
}
