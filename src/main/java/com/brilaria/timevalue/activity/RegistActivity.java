/*
 * Registration screen driven by button flows. The SMS button checks the account and posts an
 * AES-encrypted, URL-encoded request through UserManager. On success it stores the returned check
 * code in verifyNum and starts a 60-second countdown on the button. The register button validates
 * the fields in a fixed order, including that the entered code equals verifyNum, then sends the
 * user data the same way and closes the screen on success. Other buttons open the login screen or
 * the agreement page in CommonURLActivity.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.api.model.VerifyCode;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.ToastUtil;

import java.net.URLEncoder;

/**
 * 注册界面
 */

public class RegistActivity extends  BaseActivity{
    @BindView(R.id.left_top_button) ImageButton leftButton;
    @BindView(R.id.title_text) TextView titleView;
    @BindView(R.id.right_top_button) ImageButton rightButton;
    @BindView(R.id.et_account) EditText etAccount;
    @BindView(R.id.et_verify) EditText et_verify;
    @BindView(R.id.send_sms) TextView sendSmsView;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.et_repassword) EditText etRepassword;
    @BindView(R.id.agreement_tv) TextView agreement_tv;

    /**
     * Set only by a successful SMS response; while it is null, the code comparison in registerUser
     * fails for any entered code.
     */
    private String verifyNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);

        titleView.setText("注册");
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }


    @OnClick(R.id.send_sms)
    void getVerifyCode(View view){
        final  String account = etAccount.getText().toString();
        // The trim means an account of only spaces counts as empty.
        if (account.trim().length() == 0) {
            ToastUtil.showLongToast(this, "账号不能为空");
        } else {
            // Disabled so the request is not sent twice; onFailure enables it again, while on
            // success it stays disabled here and the countdown runs on the same view.
            sendSmsView.setClickable(false);
            VerifyCode verifyCode = new VerifyCode();
            BaseParamter parameter = new BaseParamter("tvmb_register_sms");
            try {
                verifyCode.user_id = account;
                verifyCode.send_type = "1";

                String json = JacksonObjUtil.obj2json(verifyCode);
                // The VerifyCode is serialized to JSON, AES-encrypted, then URL-encoded as UTF-8
                // before being set as the request's xmlstr.
                parameter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("PLACEHOLDER_KEY_",json),"utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            UserManager.getInstance().aboutUser(parameter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object obj) {
                    BaseResponse baseResponse = (BaseResponse) obj;
                    // Stored for the equality check in registerUser.
                    verifyNum = baseResponse.checkcode;
                    //倒计时
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendSmsView, 60000L, 1000L);
                    mCountDownTimerUtils.start();

                }

                @Override
                public void onFailure() {
                    sendSmsView.setClickable(true);
                }
            });

        }
    }

    @OnClick(R.id.register_button)
    void registerUser(final View registerButton) {
        final String account = etAccount.getText().toString();
        final String verifyCode = et_verify.getText().toString();
        String password = etPassword.getText().toString();
        String repassword = etRepassword.getText().toString();

        // Checks run in this order and stop at the first failure with one toast; an empty account
        // with mismatched passwords reports only the account.
        if (account.trim().length() == 0) {
            ToastUtil.showLongToast(this, "账号不能为空");
        } else if (verifyCode.trim().length() == 0) {
            ToastUtil.showLongToast(this, " 请输入验证码");
        } else if (!verifyCode.equals(verifyNum)) {
            ToastUtil.showLongToast(this, "验证码不一致");
        } else if (password.trim().length() == 0) {
            ToastUtil.showLongToast(this, " 请输入设置密码");
        } else if (repassword.trim().length() == 0) {
            ToastUtil.showLongToast(this, " 请输入确认密码");
        } else if (!password.equals(repassword)) {
            ToastUtil.showLongToast(this, "输入密码不一致");
        } else {
            // The tapped button stays disabled until the request fails; on success the activity
            // finishes instead.
            registerButton.setClickable(false);
            UserInfo userInfo = new UserInfo();
            userInfo.user_id = account;
            // The account serves as both user id and mobile number; the two password fields take
            // the two inputs, which are equal by now, and the entered code travels in the weixin
            // field.
            userInfo.mobile_tel = account;
            userInfo.trade_password = password;
            userInfo.fund_password = repassword;
            userInfo.weixin = verifyCode;

            // Same encrypt-and-encode path as the SMS request, only with the tvmb_client_insert
            // function name and UserInfo data.
            BaseParamter parameter = new BaseParamter("tvmb_client_insert");
            try {

                String json = JacksonObjUtil.obj2json(userInfo);
                parameter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("PLACEHOLDER_KEY_",json),"utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            UserManager.getInstance().aboutUser(parameter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object obj) {
                    BaseResponse baseResponse = (BaseResponse) obj;
                    ToastUtil.showLongToast(RegistActivity.this, "注册成功");
                    RegistActivity.this.finish();

                }

                @Override
                public void onFailure() {
                    registerButton.setClickable(true);
                }
            });

        }
    }


    @OnClick(R.id.user_login)
    void loginClick(View loginButton){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing here means going back from the login screen does not return to registration.
        finish();
    }

    @OnClick(R.id.agreement_tv)
    void agreement(View view){
        // The agreement page is opened by passing its address in the PARAMS_URL extra.
        Intent intent = new Intent(this, CommonURLActivity.class);
        intent.putExtra(CommonURLActivity.PARAMS_URL, " http://www.tradeapp.example/mbzx/userAgreement.html");
        startActivity(intent);
    }

}
