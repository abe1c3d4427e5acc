package com.brilaria.timevalue.model.http;

/**
 * 注销响应实体.
 */
public class LogoffResponseModel extends TradeResultResponseModel {
}
