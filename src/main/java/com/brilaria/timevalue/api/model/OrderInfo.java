package com.brilaria.timevalue.api.model;

public class OrderInfo {
	/**
	 * 支付宝参数
	 */
	public String body;	//商品的描述
	public String subject;//商品的标题
	public String out_trade_no;//商户网站唯一订单号
	public String total_amount;//订单的总金额
	public String product_code;//销售产品码
}
