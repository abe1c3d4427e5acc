/*
 * Signs a user in with a username and password. On success it records the session, refreshes
 * commodity trading data, broadcasts a LoginEvent and closes. onResume pre-fills the fields from
 * the account APPConfig saved last time. onLoginButtonClicked validates, shows the wait overlay
 * and calls TradeAPIUtil.userLogin; its handler hides the overlay and treats a non-empty return
 * code as success. loginSucceededProcess stores the parsed response in UserInfoManager first,
 * because refetchAllCommodity reads the user id and code back from there. The other links open
 * registration or the reset screen in forgot-password mode.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.common.CommodityModel;
import com.brilaria.timevalue.model.http.CommodityQueryResponseModel;
import com.brilaria.timevalue.model.http.LogonResponseModel;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.reset_password)
    TextView resetPassword;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.user_regist)
    TextView userRegist;


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }
    /**
     * Overlay shown while the login request runs, toggled by displayWaitProcess and
     * hideWaitProcess.
     */
    @BindView(R.id.ready_wait_layout)
    RelativeLayout readyWaitLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding happens inside initControls, so the fields are set before onResume uses them.
        initControls();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example when returning from registration, and overwrites
        // whatever was typed whenever a saved account exists.
        UserInfo userInfo = APPConfig.getAccount(this);
        if(userInfo != null){
            etAccount.setText(userInfo.user_id);
            etPassword.setText(userInfo.trade_password);
        }
    }


    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    @OnClick(R.id.user_regist)
    void registClick(View regist){
        Intent intent = new Intent(this,RegistActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.reset_password)
    void resetPassword(View returnButton) {
    }

    @OnClick(R.id.forget_password)
    void forgetPasswordClick(View returnButton) {
        // Flag 0 opens the reset screen in forgot-password mode.
        startActivity(ForgetPasswordActivity.createIntent(this,0));
    }

    @OnClick(R.id.login_button)
    void onLoginButtonClicked(View returnButton) {
        // Both inputs are trimmed before the emptiness checks and before being sent.
        String userName = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (userName.length() == 0) {
            ToastUtil.showLongToast(this, "请输入手机号/用户名");
        } else if (password.length() == 0) {
            ToastUtil.showLongToast(this, "请输入登录密码");
        } else {
            displayWaitProcess();
            TradeAPIUtil.userLogin("android", userName, password, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Hidden first, so the overlay goes away on every success path as well as on
                    // failure.
                    LoginActivity.this.hideWaitProcess();
                    if (response != null) {
                        LogonResponseModel responseModel = TradeAPIUtil.parseUserLogin(response);
                        // Success means a non-empty retCode string. That same string is posted as
                        // the event's token and reused as the commodity query code.
                        if (responseModel.getRetCode() != null && responseModel.getRetCode().length() != 0) {
                            loginSucceededProcess(responseModel);
                            UserInfo userInfo  = new UserInfo();
                            // Runs after loginSucceededProcess has called finish, which does not
                            // tear down the views at once. The saved values are the raw field
                            // text, not the trimmed values that were sent.
                            userInfo.user_id = etAccount.getText().toString();
                            userInfo.trade_password = etPassword.getText().toString();
                            APPConfig.saveAccount(LoginActivity.this,userInfo);
                        } else {
                            // Prefers the server's own message and falls back to a generic login
                            // error.
                            if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                ToastUtil.showLongToast(LoginActivity.this, responseModel.getRetMessage());
                            } else {
                                ToastUtil.showLongToast(LoginActivity.this, "登录错误");
                            }
                        }
                    } else {
                        ToastUtil.showLongToast(LoginActivity.this, "登录错误");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoginActivity.this.hideWaitProcess();
                    ToastUtil.showLongToast(LoginActivity.this, "登录错误");
                }
            });
        }

    }

    /**
     * Order matters: the session must be stored before refetchAllCommodity reads it. The event is
     * posted once the query is started, and finish comes last.
     */
    private void loginSucceededProcess(LogonResponseModel response){
        UserInfoManager.getInstance().setUserLoginInfo(response);

        LoginEvent le = new LoginEvent();
        le.setUserID(response.getUserID());
        le.setLoginSucceeded(true);
        // The login retCode string doubles as the return token carried by the event.
        le.setReturnToken(response.getRetCode());
        refetchAllCommodity();
        EventBusWrapper.post(le);
        finish();
    }

    /**
     * Updates Commodity objects already held by CommodityManager with status, spreads and previous
     * clear price from the query. IDs the manager does not know are skipped. Success here is an
     * integer retCode of 0, unlike the string check used for login.
     */
    private void refetchAllCommodity(){
        TradeAPIUtil.commodityQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            CommodityQueryResponseModel responseModel = TradeAPIUtil.parseCommodityQuery(response);
                            if (responseModel.getRetCode() == 0) {
                                for (int i = 0; i < responseModel.getCommodityList().size(); i++) {
                                    CommodityModel cm = responseModel.getCommodityList().get(i);
                                    Commodity c = CommodityManager.getInstance().findCommodity(cm.getCommodityID());
                                    if (c != null) {
                                        c.setTradeStatus(cm.getStatus());
                                        c.setSpread(cm.getSpread());
                                        c.setSpreadUp(cm.getSpreadUp());
                                        c.setSpreadDown(cm.getSpreadDown());
                                        c.setPrevClear(cm.getPreviousClear());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }
    private void displayWaitProcess(){
        readyWaitLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaitProcess() {
        // INVISIBLE keeps the overlay's layout space rather than removing it.
        readyWaitLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before any field access, because the fields are null until bound.
     */
    private void initControls(){
        ButterKnife.bind(this);
        titleView.setText("登录");
    };
}
