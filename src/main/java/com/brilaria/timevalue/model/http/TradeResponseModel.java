package com.brilaria.timevalue.model.http;

/**
 * 委托下单响应实体.
 */
public class TradeResponseModel extends TradeResultResponseModel {
}
