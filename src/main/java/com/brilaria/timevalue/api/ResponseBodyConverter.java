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

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			if (sb.toString().contains("code")){
				return mObjectReader.readValue(sb.toString());
			}
			String mString = sb.toString();

			Log.e("Response is ",mString);

			JSONObject jsonObject = new JSONObject(mString);
			String  CodeResult = jsonObject.optString("code");
			if ("200".equals(CodeResult)) {
				if (jsonObject.has("body")) {
					String str = jsonObject.getString("body");
						return mObjectReader.readValue(str);
					}
					return mObjectReader.readValue(mString);
			}else {
				if (jsonObject.optJSONObject("Result") != null){
					jsonObject = jsonObject.optJSONObject("Result");
					return mObjectReader.readValue(jsonObject.toString());
				}else {
					return mObjectReader.readValue(mString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Retrofit then reports the call's failure rather than a success without a body
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
