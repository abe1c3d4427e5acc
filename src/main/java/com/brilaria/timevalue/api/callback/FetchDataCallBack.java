/*
 * Callback that receives a parsed response of type T, or a failure with no details.
 */
package com.brilaria.timevalue.api.callback;

public interface FetchDataCallBack<T>{

	void onResponse(T response);

	void onFailure();
}
