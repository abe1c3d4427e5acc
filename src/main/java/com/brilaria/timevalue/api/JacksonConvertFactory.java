/*
 * Plugs Jackson into Retrofit: both directions use one ObjectMapper from JacksonObjUtil, turn the
 * Retrofit Type into a JavaType and give the converter a reader or writer bound to that type.
 * Response converters also receive the Context; request converters get only the writer.
 */
package com.brilaria.timevalue.api;

import android.content.Context;

import com.brilaria.timevalue.util.JacksonObjUtil;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JacksonConvertFactory extends Converter.Factory {

	private final Context mContext;
	private final ObjectMapper mMapper;

	private JacksonConvertFactory(Context context, ObjectMapper mapper) {
		mContext = context;
		mMapper = mapper;
	}

	public static JacksonConvertFactory create(Context context) {
		return new JacksonConvertFactory(context, JacksonObjUtil.getDefaultObjectMapper());
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// constructType keeps generic arguments, so a List<CommodityModel> return type is read as
		// that list rather than as raw maps.
		JavaType javaType = mMapper.getTypeFactory().constructType(type);
		return new ResponseBodyConverter<>(mContext, mMapper.readerFor(javaType));
	}

	/**
	 * Accepts every type and never returns null, so Retrofit never asks any converter factory
	 * added after this one.
	 */
	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		JavaType javaType = mMapper.getTypeFactory().constructType(type);
		return new RequestBodyConverter<>(mMapper.writerFor(javaType));
	}
}
