/*
 * Rules menu screen. It sets a fixed title, and each of four text entries opens CommonURLActivity
 * with a different page address in the PARAMS_URL extra. Every launch adds
 * FLAG_ACTIVITY_CLEAR_TOP, so if a CommonURLActivity is already in the task, Android closes the
 * activities above it instead of stacking a second copy.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;

/**
 * 规则
 */
public class RuleActivity extends BaseActivity {

    @BindView(R.id.left_top_button) ImageButton leftButton;
    @BindView(R.id.right_top_button) ImageButton rightButton;
    @BindView(R.id.title_text) TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        // Binding after setContentView lets titleView be set on the next line.
        ButterKnife.bind(this);

        titleView.setText("秒宝买卖规则");
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    /* 买卖规则*/
    @OnClick(R.id.trade_rule_tv)
    void tradeRule(){
        // These handlers take no View parameter, so the binder calls them with no arguments.
        Intent intent = new Intent(this, CommonURLActivity.class);
        intent.putExtra(CommonURLActivity.PARAMS_URL, "http://www.tradeapp.example/mbzx/maimai.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /* 预约买卖规则*/
    @OnClick(R.id.appoint_rule_tv)
    void appointRule(){
        Intent intent = new Intent(this, CommonURLActivity.class);
        intent.putExtra(CommonURLActivity.PARAMS_URL, "http://www.tradeapp.example/mbzx/appointmentRule.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /* 使用协议*/
    @OnClick(R.id.use_rule_tv)
    void useRule(){
        Intent intent = new Intent(this, CommonURLActivity.class);
        intent.putExtra(CommonURLActivity.PARAMS_URL, " http://www.tradeapp.example/mbzx/userAgreement.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /* 关于平台*/
    @OnClick(R.id.about_app_tv)
    void aboutApp(){
        Intent intent = new Intent(this, CommonURLActivity.class);
        intent.putExtra(CommonURLActivity.PARAMS_URL, "http://www.tradeapp.example/mbzx/about.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
