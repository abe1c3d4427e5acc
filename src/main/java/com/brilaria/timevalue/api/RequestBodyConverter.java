/*
 * Retrofit request converter that serializes any value to bytes with the given Jackson
 * ObjectWriter and wraps them in an OkHttp request body labelled with MEDIA_TYPE, whatever the
 * value's type.
 */
package com.brilaria.timevalue.api;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

class RequestBodyConverter<T> implements Converter<T, RequestBody> {
	
	public static final MediaType MEDIA_TYPE = MediaType
			.parse("text/html; charset=UTF-8");

	private final ObjectWriter mObjectWriter;

	RequestBodyConverter(ObjectWriter objectWriter) {
		mObjectWriter = objectWriter;
	}
	@Override
	public RequestBody convert(T value) throws IOException {
		// Jackson's writeValueAsBytes produces UTF-8 output, which matches the charset declared in
		// MEDIA_TYPE.
		byte[] b = mObjectWriter.writeValueAsBytes(value);
		return RequestBody.create(MEDIA_TYPE, b);
	}
}
