/*
 * Lets a user reset a password in two server round trips. Tapping the SMS link sends the account
 * to the "tvmb_register_sms" operation and keeps the checkcode that comes back. Tapping the
 * confirm button checks the form against that stored code and then sends a "tvmb_reset_pwd"
 * request. The integer flag passed through createIntent sets the title in onCreate and the op_type
 * sent on reset. Both requests turn a model into JSON, AES-encrypt it, URL-encode the result into
 * BaseParamter.xmlstr and pass it to UserManager along with a callback.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.brilaria.timevalue.api.model.RePassword;
import com.brilaria.timevalue.api.model.VerifyCode;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.ToastUtil;

import java.net.URLEncoder;

public class ForgetPasswordActivity extends BaseActivity{
    /**
     * Intent extra key shared by createIntent and onCreate, so the two must agree.
     */
    private final static String KEY_FLAG = "key_flag";
    //  忘记密码：参数为 0
    private int flag;
    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;
    /**
     * Declared as a TextView and only read through getText, matching the cast in the binding
     * class.
     */
    @BindView(R.id.et_account)
    TextView etAccount;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.send_sms)
    TextView sendSmsView;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_repassword)
    EditText etRepassword;
    @BindView(R.id.sure_btn)
    Button sure_btn;

    /**
     * Checkcode from the SMS response. It is null until a response arrives, so nextButtonClick
     * rejects every entered code before then, because a non-empty string never equals null.
     */
    private String verifyNum;

    /**
     * Callers should pass 0, 1 or 2 to match the switches in onCreate and nextButtonClick.
     */
    public static Intent createIntent(Context context,int flag)
    {
        Intent intent = new Intent(context,ForgetPasswordActivity.class);
        intent.putExtra(KEY_FLAG,flag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra yields 0, the forgot-password mode.
            flag = intent.getIntExtra(KEY_FLAG,0);
        }

        // There is no default branch, so an unknown flag keeps whatever title the layout provides.
        switch (flag) {
            case 0:
                titleView.setText("忘记密码");
                break;
            case 1:
                titleView.setText("登录密码重置");
                break;
            case 2:
                titleView.setText("资金密码重置");
                break;
        }

    }


    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton)
    {
        finish();
    }

    @OnClick(R.id.send_sms)
    void getVerifyCode(View view){
        // Only the emptiness check trims; the account is sent exactly as typed.
        String account = etAccount.getText().toString();
        if(account.trim().length()==0){
            ToastUtil.showLongToast(this, "账号不能为空");
        }else {
            // Disabled before the request so repeated taps cannot send more SMS. It is re-enabled
            // here only on failure; on success the countdown timer is given the view instead.
            sendSmsView.setClickable(false);
            final VerifyCode verifyCode = new VerifyCode();

            FetchDataCallBack smsCallBack;
            smsCallBack = new FetchDataCallBack() {
                @Override
                public void onResponse(Object data) {
                    // The cast assumes UserManager delivers a BaseResponse; its checkcode is what
                    // the confirm step later compares against.
                    BaseResponse baseResponse = (BaseResponse) data;
                    verifyNum = baseResponse.checkcode;
                    //60s倒计时
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendSmsView, 60 * 1000, 1000);
                    mCountDownTimerUtils.start();
                }

                @Override
                public void onFailure() {
                    sendSmsView.setClickable(true);
                }
            };

            // Fields go into the model first, then JSON, AES encryption under the fixed key and
            // UTF-8 URL encoding run in that order to build xmlstr.
            BaseParamter baseParamter = new BaseParamter("tvmb_register_sms");
            String json;
            try {
                verifyCode.user_id = account;
                verifyCode.send_type = "2";

                json = JacksonObjUtil.obj2json(verifyCode);
                baseParamter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_AES_KEY_HERE", json), "utf-8");
            } catch (Exception e) {
                // If serialization or encryption throws, the exception is only printed and the
                // request below is still sent.
                e.printStackTrace();
            }
            UserManager.getInstance().aboutUser(baseParamter, smsCallBack);

        }

    }

    /**
     * Checks run in a fixed order and only the first failing message is shown.
     */
    @OnClick(R.id.sure_btn)
    void nextButtonClick(View nextButton)
    {
        String account =  etAccount.getText().toString();
        String verifyCode =  et_verify.getText().toString();
        String password =   etPassword.getText().toString();
        String rePassword = etRepassword.getText().toString();
        if(account.trim().length()==0){
            ToastUtil.showLongToast(this, "账号不能为空");
        }else if(verifyCode.trim().length()==0){
            ToastUtil.showLongToast(this, "请输入验证码");
        }else if(!verifyCode.equals(verifyNum)){
            ToastUtil.showLongToast(this, "验证码不一致");
        }else if(password.trim().length()==0){
            ToastUtil.showLongToast(this,"请输入设置密码");
        }else if(rePassword.trim().length()==0){
            ToastUtil.showLongToast(this,"请输入确认密码");
        }else if(!password.equals(rePassword)){
            ToastUtil.showLongToast(this,"输入密码不一致");
        }else{
            // Blocks duplicate reset requests; only the failure callback turns it back on.
            sure_btn.setClickable(false);
            FetchDataCallBack resetCallBack;

            final RePassword rePass = new RePassword();
            rePass.checkcode = verifyCode;
            // Taking rePassword is the same as taking password, because equality was just checked.
            rePass.new_psw = rePassword;
            switch (flag){
                case 0:
                    rePass.op_type = "1";
                    break;
                case 1:
                    rePass.op_type = "1";
                    break;
                case 2:
                    rePass.op_type = "2";
                    break;
            }
            rePass.user_id = account;

            resetCallBack = new FetchDataCallBack() {
                @Override
                public void onResponse(Object data) {
                    // The response body is not inspected, so any call to onResponse counts as
                    // success and closes the screen.
                    BaseResponse response=(BaseResponse)data;
                    ToastUtil.showLongToast(ForgetPasswordActivity.this,"修改成功");
                    finish();
                }

                @Override
                public void onFailure() {
                    sure_btn.setClickable(true);
                }
            };

            // Same encoding chain as in getVerifyCode, under a different operation name.
            BaseParamter baseParamter = new BaseParamter("tvmb_reset_pwd");
            String json;
            try {
                json = JacksonObjUtil.obj2json(rePass);
                baseParamter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_AES_KEY_HERE", json), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserManager.getInstance().aboutUser(baseParamter, resetCallBack);
        }


    }
}
