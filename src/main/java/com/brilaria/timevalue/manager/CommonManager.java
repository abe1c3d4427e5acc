/*
 * Sends the three deliver (交收) requests, apply, query and revoke, through Retrofit services made
 * by Api.create(CommonService.class). Each method turns its request object into a string map with
 * StringUtil.objectToMap, enqueues the call asynchronously and reports through FetchDataCallBack:
 * onResponse with the body when RetCode is 0, onFailure in every other case. init(Context) must
 * run before getInstance, which throws until then.
 */
package com.brilaria.timevalue.manager;

import android.content.Context;

import com.brilaria.timevalue.api.Api;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.DeliverApply;
import com.brilaria.timevalue.api.model.DeliverRevoke;
import com.brilaria.timevalue.api.model.QueryDeliverApply;
import com.brilaria.timevalue.api.response.GetCommonResponse;
import com.brilaria.timevalue.api.response.GetDeliverOrderResponse;
import com.brilaria.timevalue.api.service.CommonService;
import com.brilaria.timevalue.util.StringUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用数据预管理器
 */

public class CommonManager {

    @SuppressWarnings("unused")
	private static final String TAG = CommonManager.class.getSimpleName();

	/**
	 * Set only by init. A second init replaces it with a new instance.
	 */
	private static CommonManager mInstance;
	
    private Context mContext;
	
    private CommonManager(Context context) {
    	mContext = context;
    	
    }

    public static void init(Context context) {
        // Keeps the application context instead of the one passed in, so this long-lived singleton
        // does not hold a shorter-lived context such as an Activity.
        mInstance = new CommonManager(context.getApplicationContext());
    }

    public static CommonManager getInstance() {
        // Calling getInstance before init fails fast with a RuntimeException instead of returning
        // null.
        if (null == mInstance) {
            throw new RuntimeException("CommonManager has not been initialized");
        }
        return mInstance;
    }

    /**
     * 交收申请
     */
    public void deliverApply(DeliverApply deliverApply, final FetchDataCallBack fetchDataCallBack) {
        // The service method takes the request as a map of string parameters built from the
        // object's fields.
        Map<String, String> map = StringUtil.objectToMap(deliverApply);
        
        // enqueue returns at once. The caller's callback runs later, from one of the two Retrofit
        // callbacks below.
        Api.create(CommonService.class)
                .deliverApply(map)
                .enqueue(new Callback<GetCommonResponse>() {

                    @Override
                    public void onResponse(Call<GetCommonResponse> call,
                                           Response<GetCommonResponse> response) {
                        // fetchDataCallBack.onResponse gets only a present body with RetCode 0;
                        // any other response reaches onFailure.
                        if (null != response) {
                            GetCommonResponse body = response.body();
                            if (null != body) {
                                // For example, a body with RetCode 1 goes to onFailure, and the
                                // body is not passed on, so the caller cannot see the error code.
                                if (body.RetCode == 0) {
                                    fetchDataCallBack.onResponse(body);
                                    return;
                                }
                            }
                        }
                        fetchDataCallBack.onFailure();
                    }

                    @Override
                    public void onFailure(Call<GetCommonResponse> call,
                                          Throwable t) {
                        // Reached for network or conversion errors.
                        fetchDataCallBack.onFailure();
                    }
                });
    }

    /**
     * 查询交收申请
     */
    public void queryDeliverApply(QueryDeliverApply queryDeliverApply, final FetchDataCallBack fetchDataCallBack) {
        // Same map conversion as deliverApply, here from the query object.
        Map<String, String> map = StringUtil.objectToMap(queryDeliverApply);
        
        // The success body is a GetDeliverOrderResponse, passed to the caller as is.
        Api.create(CommonService.class)
                .queryDeliverApply(map)
                .enqueue(new Callback<GetDeliverOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetDeliverOrderResponse> call, Response<GetDeliverOrderResponse> response) {
                        // Same rule as deliverApply: only a present body with RetCode 0 is passed
                        // on.
                        if (null != response) {
                            GetDeliverOrderResponse body = response.body();
                            if (null != body) {
                                if (body.RetCode == 0) {
                                    fetchDataCallBack.onResponse(body);
                                    return;
                                }
                            }
                        }
                        fetchDataCallBack.onFailure();
                    }

                    @Override
                    public void onFailure(Call<GetDeliverOrderResponse> call, Throwable t) {
                        // The Throwable is not passed on, so the caller cannot tell a network
                        // error from a non-zero RetCode.
                        fetchDataCallBack.onFailure();
                    }
                });
    }

    /**
     * 交收撤销
     */
    public void deliverRevoke(DeliverRevoke deliverRevoke, final FetchDataCallBack fetchDataCallBack) {
        // Same map conversion as deliverApply, here from the revoke object.
        Map<String, String> map = StringUtil.objectToMap(deliverRevoke);

        // Uses the same GetCommonResponse body type as deliverApply.
        Api.create(CommonService.class)
                .deliverRevoke(map)
                .enqueue(new Callback<GetCommonResponse>() {

                    @Override
                    public void onResponse(Call<GetCommonResponse> call,
                                           Response<GetCommonResponse> response) {
                        // Same rule as deliverApply: only a present body with RetCode 0 is passed
                        // on.
                        if (null != response) {
                            GetCommonResponse body = response.body();
                            if (null != body) {
                                if (body.RetCode == 0) {
                                    fetchDataCallBack.onResponse(body);
                                    return;
                                }
                            }
                        }
                        fetchDataCallBack.onFailure();
                    }

                    @Override
                    public void onFailure(Call<GetCommonResponse> call,
                                          Throwable t) {
                        // Network or conversion errors reach the caller as a plain onFailure, as
                        // in deliverApply.
                        fetchDataCallBack.onFailure();
                    }
                });
    }
}
