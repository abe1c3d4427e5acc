/*
 * Retrofit declarations for account, card, recharge, upload, payment and login calls. Most of them
 * post to one shared receiver endpoint, so the fields in the caller's map must pick the action.
 * The declared return type only decides how the reply is parsed. Payment info and update downloads
 * take their URL on each call, and order status and logon use their own fixed endpoints.
 */
package com.brilaria.timevalue.api.service;

import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.response.GetLogonResponse;
import com.brilaria.timevalue.api.response.GetOrderResponse;
import com.brilaria.timevalue.api.response.GetOrderStatusResponse;
import com.brilaria.timevalue.api.response.GetTradeRecordResponse;
import com.brilaria.timevalue.api.response.GetTrystTypeResponse;
import com.brilaria.timevalue.api.response.GetUnCardResponse;
import com.brilaria.timevalue.api.response.GetUserResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Retrofit rejects a null key or a null value in any FieldMap with an IllegalArgumentException, so
 * callers must drop empty entries before calling.
 */
public interface UserService {
    /**
     * app2mb 接口
     */
    @FormUrlEncoded
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetUserResponse> getVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 获取绑卡
     */
    @FormUrlEncoded
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetUnCardResponse> getUnCard(@FieldMap Map<String, String> map);

    /**
     * 获取充值方式
     */
    @FormUrlEncoded
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetTrystTypeResponse> getTrystType(@FieldMap Map<String, String> map);

    /**
     * 获取充值流水记录
     */
    @FormUrlEncoded
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetTradeRecordResponse> getTradeRecord(@FieldMap Map<String, String> map);

    /**
     * 提示认证接口
     */
    @Multipart
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetUserResponse> uploadImage(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * 下载更新包
     */
    @GET
    Call<ResponseBody> updateApp(@Url String url);

    /**
     * Posts to the same endpoint as getVerifyCode, but the configured converter writes the
     * parameter object as the request body instead of form fields.
     */
    @POST("http://mb4.quotehost.example/tvmb/receiver/app2mb/")
    Call<GetUserResponse> getVerifyCodePost(@Body BaseParamter baseParamter);

    /**
     * appPay 接口
     */
    @FormUrlEncoded
    @POST
    Call<GetOrderResponse> getPayInfo(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Queries a payment order's status at its own endpoint, with the form fields taken from the
     * map.
     */
    @FormUrlEncoded
    @POST("http://mb4.quotehost.example/tvmb/order/pay/query")
    Call<GetOrderStatusResponse> getOrderStatus(@FieldMap Map<String, String> map);

    /**
     * login接口
     */
    @FormUrlEncoded
    @POST("http://mb2.quotehost.example:7027/API/logon")
    Call<GetLogonResponse> logon(@FieldMap Map<String, String> map);
}
