/*
 * Shows the set-password screen: onCreate inflates the layout, then initControls binds the
 * annotated views through ButterKnife and sets the title, and the left top button closes the
 * screen.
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

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        initControls();
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    private void initControls() {
        // Binding has to come before setText, because titleView stays null until bind fills it.
        ButterKnife.bind(this);
        titleView.setText("设置密码");
    }
}
