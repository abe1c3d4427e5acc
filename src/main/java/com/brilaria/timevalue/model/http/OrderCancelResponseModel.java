package com.brilaria.timevalue.model.http;

/**
 * 撤销委托响应实体.
 */
public class OrderCancelResponseModel extends TradeResultResponseModel {
}
