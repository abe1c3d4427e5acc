/*
 * Receives the outcome of a payment as a single integer code.
 */
package com.brilaria.timevalue.api.callback;

public interface IPayResultCallback {

	void onPayResult(int msg);
}
