/*
 * Shows the user's asset figures (current right, commodity value, real fund and order-frozen fund)
 * and links to related screens. initControls binds the views, registers with EventBusWrapper and
 * fills the four figures from a FirmInfo intent extra when one is present. onResume then calls
 * getAsset, which refetches firm info and overwrites both firmInfo and the figures. Buttons open
 * trading, card, password, withdraw and record screens, forwarding loginEvent or firmInfo where
 * needed; hold posts a JumpTradeEvent and closes this screen. Registration in initControls is
 * paired with the unregister call in onDestroy.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.JumpTradeEvent;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.manager.InstrumentManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.CommodityQueryResponseModel;
import com.brilaria.timevalue.model.http.GetFirmInfoResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AssetManagerActivity extends BaseActivity {

    @BindView(R.id.asset_tv)
    TextView asset_tv;
    @BindView(R.id.hold_values)
    TextView hold_values;
    @BindView(R.id.available_balance)
    TextView available_balance;
    @BindView(R.id.frozen_fund)
    TextView frozen_fund;

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.title_text)
    TextView titleView;

    /**
     * Latest firm info: first the intent extra, then each getAsset result, which replaces it even
     * when the parse yields null. withdraw_cash forwards it.
     */
    private GetFirmInfoResponseModel firmInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_asset_manager_layout);
        initControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one after onCreate, so the intent's
        // figures only show until the response arrives.
        getAsset();
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    /**
     * Read from the intent only when the FirmInfo extra is present; otherwise it stays null, and
     * startTrade and unCardManager forward null.
     */
    private LoginEvent loginEvent;

    /**
     * Fetches the commodity list. On ret code 0 it stores the list in InstrumentManager, and a
     * non-zero code toasts the server message or a fallback. Only a missing response or a
     * transport failure also closes the activity.
     */
    private void refetchAllCommodity() {
        TradeAPIUtil.commodityQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    CommodityQueryResponseModel responseModel = TradeAPIUtil.parseCommodityQuery(response);

                    if (responseModel.getRetCode() != 0) {
                        if (responseModel.getRetMessage() == null || responseModel.getRetMessage().length() <= 0) {
                            displayDefaultToast("获取商品一览时时发生错误");
                        } else {
                            displayDefaultToast(responseModel.getRetMessage());
                        }
                    } else {
                        // An empty list leaves InstrumentManager's existing list in place.
                        if (responseModel.getCommodityList().size() > 0) {
                            InstrumentManager.getInstance().setCommodityList(responseModel.getCommodityList());
                        }
                    }
                } else {
                    displayDefaultToast("获取商品一览时发生错误");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultToast("获取商品一览时发生错误");
                finish();
            }
        });
    }

    private void initControls() {
        ButterKnife.bind(this);
        // Required for the @Subscribe methods to receive events; onDestroy unregisters.
        EventBusWrapper.register(this);
        titleView.setText("资产管理");

        Intent intent = getIntent();
        if (intent != null) {
            firmInfo = (GetFirmInfoResponseModel) intent.getSerializableExtra("FirmInfo");
            if (firmInfo != null) {
                loginEvent = (LoginEvent) intent.getSerializableExtra("LoginEvent");
                // "%,.2f" groups thousands and keeps two decimals, so 1234567.891 becomes
                // "1,234,567.89" where the locale groups with commas.
                asset_tv.setText(String.format("%,.2f", firmInfo.getCurrentRight()));
                hold_values.setText(String.format("%,.2f", firmInfo.getCommodityValue()));
                available_balance.setText(String.format("%,.2f", firmInfo.getRealFund()));
                frozen_fund.setText(String.format("%,.2f", firmInfo.getOrderFrozenFund()));
            }
        }
    }

    @OnClick(R.id.hold)
    void hold() {
        JumpTradeEvent jumpEvent= new JumpTradeEvent();
        jumpEvent.setJumpType(JumpTradeEvent.JumpTradeType.JumpTradeType_Hold);
        // Posts the jump request to JumpTradeEvent subscribers, then finishes so the user returns
        // to the screen underneath.
        EventBusWrapper.post(jumpEvent);
        finish();
    }

    @OnClick(R.id.startTrade)
    void startTrade(View payView) {
        Intent intent = new Intent(this, TradeActivity.class);
        intent.putExtra("LoginEvent", loginEvent);
        startActivity(intent);
    }

    @OnClick(R.id.unCard)
    void unCardManager() {
        Intent intent = new Intent(this, UnCardManagerActivity.class);
        intent.putExtra("LoginEvent", loginEvent);
        startActivity(intent);
    }

    @OnClick(R.id.asset_manager)
    void assetManager() {
        // Opens ForgetPasswordActivity through its factory, passing the value 2.
        startActivity(ForgetPasswordActivity.createIntent(this, 2));
    }

    @OnClick(R.id.withdraw_cash)
    void withdraw_cash(){
        Intent intent = new Intent(this, WithDrawCashActivity.class);
        // Forwards the current firmInfo, which after a refresh is the server copy, not the intent
        // extra.
        intent.putExtra("FirmInfo", firmInfo);
        startActivity(intent);
    }

    @OnClick(R.id.trade_record)
    void tradeRecord(){
        Intent intent = new Intent(this,TradeRecordActivity.class);

        startActivity(intent);
    }

    /**
     * Logs the user ID at error level for every LoginEvent posted while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Log.e("AssetManagerActivity", event.getUserID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unregister(this);
    }

    /**
     * Also subscribed to LoginEvent on the main thread, so each posted LoginEvent triggers this
     * fetch as well as onLoginEvent. The fetch matches the private getAsset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAsset(final LoginEvent event) {
        TradeAPIUtil.getFirmInfo(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null result shows "unable to get asset info"; a result with no firm info shows
                // "no asset info". In both cases the figures keep their previous values.
                firmInfo = TradeAPIUtil.parseGetFirmInfo(response);
                if (firmInfo == null) {
                    displayDefaultToast("无法取得用户资产信息");
                } else {
                    if (!firmInfo.isHasFirmInfo()) {
                        displayDefaultToast("没有用户资产信息");
                    } else {
                        asset_tv.setText(String.format("%,.2f", firmInfo.getCurrentRight()));
                        hold_values.setText(String.format("%,.2f", firmInfo.getCommodityValue()));
                        available_balance.setText(String.format("%,.2f", firmInfo.getRealFund()));
                        frozen_fund.setText(String.format("%,.2f", firmInfo.getOrderFrozenFund()));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultToast("无法取得用户资产信息");
            }
        });
    }

    /**
     * Same fetch and display as the subscriber above, called from onResume.
     */
    private void getAsset() {
        TradeAPIUtil.getFirmInfo(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                firmInfo = TradeAPIUtil.parseGetFirmInfo(response);
                if (firmInfo == null) {
                    displayDefaultToast("无法取得用户资产信息");
                } else {
                    if (!firmInfo.isHasFirmInfo()) {
                        displayDefaultToast("没有用户资产信息");
                    } else {
                        asset_tv.setText(String.format("%,.2f", firmInfo.getCurrentRight()));
                        hold_values.setText(String.format("%,.2f", firmInfo.getCommodityValue()));
                        available_balance.setText(String.format("%,.2f", firmInfo.getRealFund()));
                        frozen_fund.setText(String.format("%,.2f", firmInfo.getOrderFrozenFund()));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultToast("无法取得用户资产信息");
            }
        });
    }
}
