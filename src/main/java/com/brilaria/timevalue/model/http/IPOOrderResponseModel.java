package com.brilaria.timevalue.model.http;

/**
 * 申购响应实体.
 */
public class IPOOrderResponseModel extends TradeResultResponseModel {
}
