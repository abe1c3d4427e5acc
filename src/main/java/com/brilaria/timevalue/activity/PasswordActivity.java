/*
 * Resets an account password with an SMS check code. getVerifyCode sends the account to the user
 * manager as JSON, encrypted with AESUtil and URL-encoded. It stores the returned checkcode in
 * verifyNum and starts a countdown on the send view. nextButtonClick validates the fields in
 * order, compares the typed code with verifyNum, and only then calls the trade API's
 * changePassword; a zero return code closes the screen.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.VerifyCode;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.model.http.LogoffResponseModel;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 通过短信验证码修改密码
 */

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.et_account)
    EditText etAccount;

    @BindView(R.id.et_verify)
    EditText et_verify;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_repassword)
    EditText etRepassword;

    @BindView(R.id.send_sms)
    TextView sendSmsView;

    /**
     * Holds the check code from the most recent successful SMS request; it stays null until one
     * succeeds, and each later request overwrites it.
     */
    private String verifyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        titleView.setText("密码管理");

    }


    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }


    @OnClick(R.id.send_sms)
    void getVerifyCode(View view) {
        String account = etAccount.getText().toString();
        if (account.trim().length() == 0) {
            ToastUtil.showLongToast(this, "账号不能为空");
        } else {
            // Disabled before the request goes out so repeated taps cannot send it twice; this
            // method re-enables it only in onFailure.
            sendSmsView.setClickable(false);

            VerifyCode vf = new VerifyCode();
            BaseParamter baseParamter = new BaseParamter("tvmb_register_sms");
            // If serializing, encrypting or encoding throws, the stack trace is printed and the
            // request is still sent with xmlstr unset.
            try {
                vf.user_id = account;
                String json = JacksonObjUtil.obj2json(vf);
                // The JSON is encrypted with a fixed key string, and the result is URL-encoded as
                // UTF-8 before being placed in xmlstr.
                String s = AESUtil.AESEncrypt("YOUR_AES_KEY_16B", json);
                baseParamter.xmlstr = URLEncoder.encode(s, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserManager.getInstance().aboutUser(baseParamter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object object) {
                    BaseResponse baseResponse = (BaseResponse) object;
                    verifyNum = baseResponse.checkcode;
                    // 60000 ms in total with a 1000 ms tick, which gives 60 one-second steps on
                    // the send view.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendSmsView, 60000, 1000);
                    mCountDownTimerUtils.start();
                }

                @Override
                public void onFailure() {
                    sendSmsView.setClickable(true);
                }
            });
        }
    }

    @OnClick(R.id.sure_btn)
    void nextButtonClick(View nextButton) {
        String account = etAccount.getText().toString();
        String verifyCode = et_verify.getText().toString();
        String password = etPassword.getText().toString();
        String rePassword = etRepassword.getText().toString();
        // The checks stop at the first failure, so the user sees one message at a time; for
        // example, an empty code is reported before any comparison with verifyNum.
        if (account.trim().length() == 0) {
            ToastUtil.showLongToast(this, "账号不能为空");
        } else if (verifyCode.trim().length() == 0) {
            ToastUtil.showLongToast(this, "请输入验证码");
        } else if (!verifyCode.equals(verifyNum)) {
            ToastUtil.showLongToast(this, "验证码不一致");
        } else if (password.trim().length() == 0) {
            ToastUtil.showLongToast(this, " 请输入设置密码");
        } else if (rePassword.trim().length() == 0) {
            ToastUtil.showLongToast(this, " 请输入确认密码");
        } else if (!password.equals(rePassword)) {
            ToastUtil.showLongToast(this, "输入密码不一致");
        } else {
            // Both fields are sent, and they are equal by this point.
            TradeAPIUtil.changePassword(account, password, rePassword, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        // The reply is read with the logoff parser: RetCode 0 means the change
                        // succeeded and closes the screen, and any other code shows the server's
                        // RetMessage.
                        LogoffResponseModel logoffResponseModel = TradeAPIUtil.parseUserLogoff(response);
                        if (logoffResponseModel.getRetCode() == 0) {
                            ToastUtil.showLongToast(PasswordActivity.this, "修改成功");
                            finish();
                        } else {
                            ToastUtil.showLongToast(PasswordActivity.this, logoffResponseModel.getRetMessage());
                        }
                    } else {
                        ToastUtil.showLongToast(PasswordActivity.this, "未修改成功");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastUtil.showLongToast(PasswordActivity.this, "未修改成功");
                }
            });
        }
    }


}
