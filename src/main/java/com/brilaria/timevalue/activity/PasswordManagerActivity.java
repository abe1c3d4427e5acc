/*
 * Shows a menu with two entries, each of which opens ForgetPasswordActivity with a mode number: 1
 * for the entry bound to trade_password_tv and 2 for fund_password_tv. When no user is logged in,
 * either entry opens LoginActivity instead.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.UserInfoManager;

/**
 * 密码管理
 * 1.交易密码
 * 2.资金密码
 */

public class PasswordManagerActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager);
        ButterKnife.bind(this);
        titleView.setText("密码管理");
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    @OnClick(R.id.trade_password_tv)
    void trade_password_tv() {
        // Login state is checked on each tap, so after logging in and coming back, the same tap
        // goes on to the password screen.
        if (UserInfoManager.getInstance().isUserLogin()) {
            startActivity(ForgetPasswordActivity.createIntent(this,1));
        } else {
            startActivity(LoginActivity.createIntent(this));
        }
    }

    @OnClick(R.id.fund_password_tv)
    void fund_password_tv() {
        // Same login check as the other entry; only the mode passed to ForgetPasswordActivity
        // differs.
        if (UserInfoManager.getInstance().isUserLogin()) {
            startActivity(ForgetPasswordActivity.createIntent(this,2));
        } else {
            startActivity(LoginActivity.createIntent(this));
        }
    }


}
