/*
 * Runs a top-up screen where the user picks a preset amount and one of two payment options, then
 * pays for the signed-in account through PayManager. Tapping an amount cell arrives as an
 * ItemModel event over EventBusWrapper and only writes tvFee, which tvPay later reads back as the
 * cash amount. For ALIPAY, the order's PayInfo goes to PayManager.startPay, and the result code
 * either reports failure, posts the stored LoginEvent through mHandler, or schedules an
 * order-status check 15 seconds later. For IAPPPAY, the order string is opened in PayWebActivity.
 * Event registration in initControls is paired with unregister in onDestroy.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.callback.IPayResultCallback;
import com.brilaria.timevalue.api.model.CheckPayParamter;
import com.brilaria.timevalue.api.model.OrderResponse;
import com.brilaria.timevalue.api.model.OrderStatusResponse;
import com.brilaria.timevalue.api.model.PayInfo;
import com.brilaria.timevalue.api.model.PayInfoParamter;
import com.brilaria.timevalue.api.model.Payment;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.api.response.GetOrderResponse;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.pay.PayManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.layoutmanager.FullyGridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.tvAccount)
    TextView tvAccount;

    @BindView(R.id.tvFee)
    TextView tvFee;

    @BindView(R.id.aliPay_tv)
    TextView aliPay_tv;

    @BindView(R.id.iBPay_tv)
    TextView iBPay_tv;

    @BindView(R.id.recylerview)
    RecyclerView recylerview;

    @BindView(R.id.tvPay)
    TextView tvPay;

    @BindDrawable(R.drawable.ic_check_p)
    Drawable checkDrawable;

    /**
     * Read from the launching Intent's "LoginEvent" extra and re-posted unchanged when a payment
     * succeeds; it stays null if the Intent or the extra is absent.
     */
    private LoginEvent loginEvent;

    /**
     * Starts as ALIPAY until one of the option views is clicked, and tvPay dispatches on this
     * value.
     */
    private Payment payment = Payment.ALIPAY;

    private UserInfo userInfo;

    private static final int PAY_SUCCESS_WHAT = 0;
    private static final int CHECK_ORDER_STATUS_WHAT = 1;
    /**
     * sendMessageDelayed takes milliseconds, so 15 * 1000 gives a 15 second wait before a pending
     * order is checked.
     */
    private static final int CHECK_ORDER_STATUS_DELAY = 15 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        Intent intent = getIntent();
        if (intent != null) {
            loginEvent =(LoginEvent) intent.getSerializableExtra("LoginEvent");
        }
        initControls();
    }

    private void initControls() {
        ButterKnife.bind(this);
        EventBusWrapper.register(this);
        titleView.setText("充值");
        // With no stored account the screen closes at once, and the early return keeps later lines
        // from reading userInfo.user_id.
        userInfo = APPConfig.getAccount(this);
        if(userInfo == null){
            finish();
            return;
        }
        tvAccount.setText(userInfo.user_id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are fixed here
        // to its minimum size before the option handlers attach it.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

        recylerview.setHasFixedSize(true); // 使RecyclerView保持固定的大小
        // Three cells per row, so the five amounts and the footer fill two rows.
        recylerview.setLayoutManager(new FullyGridLayoutManager(this,3));

        TradeAdapter tradeAdapter = new TradeAdapter(this,getData());
        recylerview.setAdapter(tradeAdapter);
    }

    /**
     * Each preset becomes one grid cell labelled with the number plus 元, e.g. 100 becomes "100元".
     */
    int[] fees = {1,10,100,1000,10000};

    /**
     * Returns six items: five amount cells of type 1001 in the order of fees, followed by one type
     * 1002 footer whose data is null.
     */
    private ArrayList<ItemModel> getData() {
        ArrayList<ItemModel> datas = new ArrayList<>();
        for (int fee:fees){
            String moneyStr = fee+"元";
            ItemModel itemModel = new ItemModel(1001,moneyStr);
            datas.add(itemModel);
        }
        // footer item
        ItemModel itemModel = new ItemModel(1002,null);
        datas.add(itemModel);
        return datas;
    }

    @OnClick(R.id.left_top_button)
    void leftButton(View view) {
        finish();
    }

    @OnClick(R.id.aliPay_tv)
    void aliPayCheck(){
        // Moves the check mark onto the chosen option and clears it from the other, so only one
        // option shows as selected.
        aliPay_tv.setCompoundDrawables(null,null,checkDrawable,null);
        iBPay_tv.setCompoundDrawables(null,null,null,null);
        payment = Payment.ALIPAY;
    }

    @OnClick(R.id.iBPay_tv)
    void wxPayCheck(){
        iBPay_tv.setCompoundDrawables(null,null,checkDrawable,null);
        aliPay_tv.setCompoundDrawables(null,null,null,null);
        payment = Payment.IAPPPAY;
    }

    @OnClick(R.id.tvPay)
    void tvPay(View view){
        // The amount is whatever text tvFee holds, normally the digits written by
        // getAdapterClickInfo, e.g. "100".
        String fee = tvFee.getText().toString();
        PayInfoParamter payInfoParamter = new PayInfoParamter();
        payInfoParamter.callback = "";
        payInfoParamter.cashnum = fee;
        payInfoParamter.mercid = "001";
        payInfoParamter.userid = userInfo.user_id;
        // If encryption throws, the trace is only printed and the request is still sent.
        try {
            payInfoParamter.userpwd = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER",userInfo.trade_password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only ALIPAY and IAPPPAY start a request; any other value sends nothing.
        switch (payment){
            case ALIPAY:
                aliPay(payInfoParamter);
                break;
            case IAPPPAY:
                iappPay(payInfoParamter);
                break;
        }
    }

    /**
     * Runs from mHandler after the delay, for an order whose payment reported as pending; when the
     * check returns a response, the screen shows the success toast and closes.
     */
    private void checkOrderStatus(String orderno){
        CheckPayParamter checkPayParamter = new CheckPayParamter();
        checkPayParamter.orderno = orderno;
        checkPayParamter.userid = userInfo.user_id;
        try {
            checkPayParamter.userpwd = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayManager.getInstance().checkPay(checkPayParamter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                ToastUtil.showLongToast(TradeActivity.this,"支付成功");
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) o;
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Requests an order, and only when response.code is "1" hands the order's PayInfo to
     * PayManager.startPay; any other code clears the saved referee id and shows the server's msg.
     */
    private void aliPay(PayInfoParamter payInfoParamter){
        PayManager.getInstance().getOrder(payInfoParamter,payment, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                final GetOrderResponse response = (GetOrderResponse) o;
                if ("1".equals(response.code)) {
                    final OrderResponse orderResponse = response.response;
                    PayInfo payInfo = orderResponse.cont;
                    PayManager.getInstance().startPay(TradeActivity.this, payInfo, new IPayResultCallback() {
                        @Override
                        public void onPayResult(int resultCode) {
                            // Result codes handled here: 0 means failure, 1 means success and 2
                            // means the payment is still in progress; any other code does nothing.
                            switch (resultCode) {
                                case 0:
                                    // 支付失败
                                    ToastUtil.showLongToast(TradeActivity.this,"支付失败");
                                    break;
                                case 1:
                                    // 支付成功
                                    ToastUtil.showLongToast(TradeActivity.this,"支付成功");
                                    // Success goes through mHandler, so the LoginEvent is posted
                                    // from the handler's looper rather than from inside the pay
                                    // callback.
                                    mHandler.sendEmptyMessage(PAY_SUCCESS_WHAT);
                                    break;
                                case 2:
                                    ToastUtil.showLongToast(TradeActivity.this,"正在支付中，稍后查询账户余额或支付宝支付信息");
                                    // The order number rides in message.obj, so 15 seconds later
                                    // CHECK_ORDER_STATUS_WHAT passes it to checkOrderStatus;
                                    // orderResponse is final so this callback can capture it.
                                    Message message = mHandler.obtainMessage();
                                    message.what = CHECK_ORDER_STATUS_WHAT;
                                    message.obj = orderResponse.orderno;
                                    mHandler.sendMessageDelayed(message, CHECK_ORDER_STATUS_DELAY);
                                    break;
                            }
                        }
                    });
                } else {
                    APPConfig.saveRefereeId(TradeActivity.this, "");
                    ToastUtil.showLongToast(TradeActivity.this, response.msg);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper; it maps each what code to posting loginEvent or checking an order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case PAY_SUCCESS_WHAT:
                    EventBusWrapper.post(loginEvent);
                    break;
                case CHECK_ORDER_STATUS_WHAT:
                    String orederno = (String) msg.obj;
                    checkOrderStatus(orederno);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the same order request as aliPay, but on code "1" it appends payInfo.orderStr after
     * the '?' of the gateway URL and opens that URL in PayWebActivity. A null PayInfo or a blank
     * orderStr opens nothing.
     */
    private void  iappPay(PayInfoParamter payInfoParamter){
        PayManager.getInstance().getOrder(payInfoParamter,payment, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                final GetOrderResponse response = (GetOrderResponse) o;
                if ("1".equals(response.code)) {
                    final OrderResponse orderResponse = response.response;
                    PayInfo payInfo = orderResponse.cont;
                    if(payInfo  != null && !StringUtil.isBlank(payInfo.orderStr)){
                        String myUrl = "https://web.iapppay.com/pay/gateway?"+payInfo.orderStr;
                        startActivity(PayWebActivity.createIntent(TradeActivity.this,myUrl));
                    }
                } else {
                    APPConfig.saveRefereeId(TradeActivity.this, "");
                    ToastUtil.showLongToast(TradeActivity.this, response.msg);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Receives a tapped cell's ItemModel on the main thread and strips 元 from its data, so "100元"
     * becomes "100" in tvFee, the value tvPay sends as cashnum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAdapterClickInfo(ItemModel itemModel) {
        String money = itemModel.data.toString().replace("元","");
        tvFee.setText(money);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initControls, including the case where
        // initControls finished the screen early.
        EventBusWrapper.unregister(this);
    }
}
