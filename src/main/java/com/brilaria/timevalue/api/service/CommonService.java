/*
 * Retrofit declarations for the three delivery calls: query, apply and revoke. Each posts a form
 * built from the caller's map to an absolute endpoint, which overrides any base URL. The query
 * returns a list of orders, while apply and revoke return only a code and a message.
 */
package com.brilaria.timevalue.api.service;

import com.brilaria.timevalue.api.response.GetCommonResponse;
import com.brilaria.timevalue.api.response.GetDeliverOrderResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonService {

    /**
     * 查询交割订单
     */
    @FormUrlEncoded
    @POST("http://mb2.quotehost.example:7027/API/QueryDeliverApply")
    Call<GetDeliverOrderResponse> queryDeliverApply(@FieldMap Map<String, String> map);

    /**
     * 交割申请
     */
    @FormUrlEncoded
    @POST("http://mb2.quotehost.example:7027/API/DeliverApply")
    Call<GetCommonResponse> deliverApply(@FieldMap Map<String, String> map);

    /**
     * 交割撤销
     */
    @FormUrlEncoded
    @POST("http://mb2.quotehost.example:7027/API/DeliverRevoke")
    Call<GetCommonResponse> deliverRevoke(@FieldMap Map<String, String> map);
}
