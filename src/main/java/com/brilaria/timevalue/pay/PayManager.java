/*
 * Runs three payment steps: requesting an order from the server, running the Alipay SDK payment
 * off the calling thread, and asking the server for an order's status. Call init once before
 * getInstance, which throws if init has not run. getOrder and checkPay enqueue Retrofit calls and
 * report each outcome through a FetchDataCallBack. startPay saves its result callback in a field,
 * runs PayTask.payV2 on a new thread, and posts the returned map to mHandler, which turns the SDK
 * status into 1, 2 or 0. Only one result callback is held at a time, so a later startPay replaces
 * an earlier one.
 */
package com.brilaria.timevalue.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brilaria.timevalue.api.Api;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.callback.IPayResultCallback;
import com.brilaria.timevalue.api.model.CheckPayParamter;
import com.brilaria.timevalue.api.model.OrderStatusResponse;
import com.brilaria.timevalue.api.model.PayInfo;
import com.brilaria.timevalue.api.model.PayInfoParamter;
import com.brilaria.timevalue.api.model.Payment;
import com.brilaria.timevalue.api.response.GetOrderResponse;
import com.brilaria.timevalue.api.response.GetOrderStatusResponse;
import com.brilaria.timevalue.api.service.UserService;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManager {

    private static final String TAG = "PayManager";
    /**
     * The message tag for SDK results; the handler ignores messages with any other tag.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set by init; each further init call replaces the instance, and with it the handler and
     * stored callback.
     */
    private static PayManager mInstance;
    private Context mContext;
    /**
     * Written by startPay and read in handleMessage on the handler's thread when the payment
     * result arrives.
     */
    private IPayResultCallback mIpayResultCallback;
    public static void init(Context context){
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        mInstance = new PayManager(context.getApplicationContext());
    }

    private PayManager(Context context){
        this.mContext = context;
    }

    public static PayManager getInstance(){
        if(mInstance == null){
            throw new RuntimeException("PayManager has not been initialized");
        }
        return mInstance;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * manager, which is the thread calling init. That thread must have a Looper, and every pay
     * result is delivered on it.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //支付成功
                        mIpayResultCallback.onPayResult(1);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "5000")||TextUtils.equals(resultStatus, "6004")) {
                            //支付取消
                            mIpayResultCallback.onPayResult(2);

                        } else {
                            //支付失败
                            mIpayResultCallback.onPayResult(0);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void getOrder(PayInfoParamter payInfoParamter, Payment paymentWay ,FetchDataCallBack fetchDataCallBack){
        // The request fields are flattened into string pairs so they can be sent as the call's
        // parameters.
        Map<String, String> params = StringUtil.objectToMap(payInfoParamter);
        String url = "https://api.example/tvmb/order/pay";
        // Any Payment value without its own case keeps the default endpoint set just above.
        switch (paymentWay){
            case ALIPAY:
                url = "https://api.example/tvmb/order/pay";
                break;
            case IAPPPAY:
                url = "https://api.example/tvmb/order/iapppay";
                break;
        }
        // The chosen endpoint is passed to the service as the request URL, so one service method
        // serves both payment ways.
        Call<GetOrderResponse> call = Api.create(UserService.class).getPayInfo(url,params);
        // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread.
        call.enqueue(new Callback<GetOrderResponse>() {
            @Override
            public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                // A null body (an error status) reaches onFailure.
                if(response != null){
                    GetOrderResponse getOrderResponse = response.body();
                    if(getOrderResponse != null){
                        fetchDataCallBack.onResponse(getOrderResponse);
                        // Returning here keeps the onFailure call below from also firing, so each
                        // response produces exactly one callback.
                        return;
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    public void startPay(final Activity activity, final PayInfo payInfo, IPayResultCallback iPayResultCallback){
        // Saved before the worker starts, so the handler already has the callback when the result
        // arrives.
        mIpayResultCallback = iPayResultCallback;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the user leaves the SDK's payment flow, which is why it runs
                // on its own thread instead of the caller's.
                Map<String, String> result = alipay.payV2(payInfo.orderStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to mHandler so the result callback runs on the handler's
                // thread, not on this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Only code "1" reaches onResponse; other codes show msg as a toast, and they and a null body
     * reach onFailure.
     */
    public void checkPay(CheckPayParamter checkPayParamter, FetchDataCallBack fetchDataCallBack){
        // The check parameters are flattened into string pairs in the same way as in getOrder.
        Map<String, String> params = StringUtil.objectToMap(checkPayParamter);

        Call<GetOrderStatusResponse> call = Api.create(UserService.class).getOrderStatus(params);
        call.enqueue(new Callback<GetOrderStatusResponse>() {
            @Override
            public void onResponse(Call<GetOrderStatusResponse> call, Response<GetOrderStatusResponse> response) {
                if(response != null){
                    GetOrderStatusResponse orderStatusResponse = response.body();
                    if(orderStatusResponse != null){
                        // The code is compared as the string "1"; a null code also falls into the
                        // toast branch.
                        if("1".equals(orderStatusResponse.code)){
                            OrderStatusResponse orderStatus = orderStatusResponse.response;
                            fetchDataCallBack.onResponse(orderStatus);
                        }else{
                            // The toast uses the application context saved at init, since no
                            // Activity is available here.
                            ToastUtil.showLongToast(mContext,orderStatusResponse.msg);
                            fetchDataCallBack.onFailure();
                        }
                        // Returning here stops the trailing onFailure from firing a second time
                        // once this response has been handled.
                        return;
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetOrderStatusResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }
}
