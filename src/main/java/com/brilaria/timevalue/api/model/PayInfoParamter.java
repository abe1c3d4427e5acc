/*
 * Recharge request fields: user, payment password, mercid, callback and amount, all strings.
 */
package com.brilaria.timevalue.api.model;

public class PayInfoParamter {
	public String userid;
	public String userpwd;//用户支付密码
	public String mercid;
	public String callback;
	public String cashnum;//当前充值的金额
}
