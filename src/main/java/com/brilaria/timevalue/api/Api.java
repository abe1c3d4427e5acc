/*
 * Hands out Retrofit service implementations that all share one lazily built Retrofit and OkHttp
 * client.
 */
package com.brilaria.timevalue.api;

import android.os.Handler;
import android.os.Looper;

import com.brilaria.timevalue.FutureQuoteApplication;
import com.brilaria.timevalue.util.Const;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class Api {

	private static Retrofit sRetrofit;

	/**
	 * Call only after the Application's onCreate, because the first call passes its static
	 * instance to the converter factory.
	 */
	public static <T> T create(Class<T> service) {
		return getRetrofit().create(service);
	}

	/**
	 * synchronized so two first calls cannot build two clients.
	 */
	private static synchronized Retrofit getRetrofit() {
		if (sRetrofit == null) {
			// Built once along with the client; it posts each callback to the main looper.
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
			sRetrofit = new Retrofit.Builder()
					.baseUrl(Const.HTTP_BASE_URL)
					.client(client)
					// Callbacks update the UI, so they run on the main thread.
					.callbackExecutor(new Executor() {
						@Override
						public void execute(Runnable command) {
							mainHandler.post(command);
						}
					})
					.addConverterFactory(JacksonConvertFactory.create(FutureQuoteApplication.getApplicationInstance()))
					.build();
		}
		return sRetrofit;
	}
}
