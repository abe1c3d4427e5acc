/*
 * Shows the settings screen and routes its taps. The back button finishes, and the rule and
 * password entries open RuleActivity and PasswordManagerActivity. The update entry asks
 * UserManager for update data. When the reply carries a non-blank app_url, a confirm dialog
 * appears, and confirming hands that URL to UserManager.update with this activity.
 */
package com.brilaria.timevalue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.UpdateApp;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.StringUtil;

public class SettingActivity  extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;
    @BindView(R.id.title_text)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleView.setText("秒宝");
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    @OnClick(R.id.rule_tv)
    void tradeRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.password_manager_tv)
    void passwordManager(){
        Intent intent = new Intent(this,PasswordManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.update_tv)
    void updateApp(){
        // The reply is cast to BaseResponse, so a response of any other type would throw
        // ClassCastException inside the callback.
        UserManager.getInstance().updateApp(UpdateApp.TWO, new FetchDataCallBack() {
            @Override
            public void onResponse(Object response) {
                // Declared final so the dialog's click listener can still read app_url when the
                // user confirms later.
                final BaseResponse baseResponse = (BaseResponse) response;
                if(!StringUtil.isBlank(baseResponse.app_url)) {
                    // Only the positive choice gets a listener; the null second listener means
                    // dismissing the dialog does nothing further.
                    displayDefaultAlert("发现最新版本，是否升级？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserManager.getInstance().update(SettingActivity.this,baseResponse.app_url);
                        }
                    }, null);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
