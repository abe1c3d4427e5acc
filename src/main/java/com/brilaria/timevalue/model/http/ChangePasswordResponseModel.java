package com.brilaria.timevalue.model.http;

/**
 * 修改密码响应实体.
 */
public class ChangePasswordResponseModel extends TradeResultResponseModel {
}
