/*
 * Retrofit response converter that reads the whole body as text and deserializes it with the given
 * Jackson ObjectReader, in some cases after unwrapping an envelope. Text containing "code"
 * anywhere is read as a whole. Other text is parsed as a JSONObject, and when it holds a "Result"
 * object only that object is read. Every failure is rethrown as IOException, and the reader is
 * closed in all cases.
 */
package com.brilaria.timevalue.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.BufferedReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

	private final ObjectReader mObjectReader;
	private final Context mContext;

	ResponseBodyConverter(Context context, ObjectReader objectReader) {
		this.mContext = context;
		this.mObjectReader = objectReader;
	}
	@Override
	public T convert(ResponseBody value) throws IOException {

		BufferedReader in = new BufferedReader(value.charStream());
		try {

			StringBuilder sb = new StringBuilder();
			String line = null;

			// readLine strips line breaks, so the lines are joined with no separator; JSON loses
			// nothing this way, because raw newlines cannot appear inside JSON strings.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			// This is a plain substring test on the raw text, so "code" appearing inside any key
			// or value also takes this path.
			if (sb.toString().contains("code")){
				return mObjectReader.readValue(sb.toString());
			}
			String json = sb.toString();

			Log.e("Response is ",json);

			JSONObject jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			// On "200", a "body" field, when present, is read as a string that itself holds the
			// JSON to deserialize.
			if ("200".equals(code)) {
				if (jsonObject.has("body")) {
					String str = jsonObject.getString("body");
						return mObjectReader.readValue(str);
					}
					return mObjectReader.readValue(json);
			}else {
				if (jsonObject.optJSONObject("Result") != null){
					jsonObject = jsonObject.optJSONObject("Result");
					return mObjectReader.readValue(jsonObject.toString());
				}else {
					return mObjectReader.readValue(json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Retrofit then reports the call's failure rather than a success without a body
			throw new IOException(e);
		} finally {
			// Closing the reader also closes the response body's character stream.
			in.close();
		}
	}
}
