/*
 * Sends every get and post through one shared AsyncHttpClient, passing url, params and handler
 * straight through; the timeout and httpclient settings are applied once, in the static block,
 * before any request.
 */
package com.brilaria.timevalue.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;

/**
 * Description: 异步http请求，回调在调用线程的Looper上执行
 */
public class HttpUtil {

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 15 * 1000 ms, so requests give up after 15 seconds.
        client.setTimeout(15 * 1000);
        // 所有请求共用一个 HttpContext, httpclient 4.5 的代理认证拦截器和用户令牌处理会从中读到别的请求已释放的连接
        ((AbstractHttpClient) client.getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        ((AbstractHttpClient) client.getHttpClient()).setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }
}
