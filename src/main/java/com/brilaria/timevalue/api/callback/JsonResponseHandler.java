package com.brilaria.timevalue.api.callback;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * loopj 对没有响应体（连接失败）或响应体为 JSON 的失败只回调 onFailure(..., JSONObject)；
 * 这里把它们也交给 onFailure(int, Header[], String, Throwable)，各页面只需处理这一处失败。
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}
}
