/*
 * Single-field wrapper, filled from the cont object of OrderResponse.
 */
package com.brilaria.timevalue.api.model;

public class PayInfo {
	public String orderStr;//在生成订单的时候返回的订单的信息
}
