/*
 * Reply to order creation: the order number, and a PayInfo read from the cont object.
 */
package com.brilaria.timevalue.api.model;

public class OrderResponse {
	public PayInfo cont;
	public String orderno;
}
