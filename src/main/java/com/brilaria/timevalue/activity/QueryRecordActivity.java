/*
 * Shows a trade record screen whose title and content are chosen by a title string passed in the
 * launching intent. createIntent packs the title, and onCreate reads it back, displays it and
 * mounts a TransactDealedFragment with mode 1 for TITLE_RECORD_CURRENT or mode 2 for
 * TITLE_RECORD_HISTORY.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.fragment.TransactDealedFragment;

/**
 * Description: 当日/历史成交查询
 */
public class QueryRecordActivity extends BaseActivity {
    public static final String TITLE_RECORD_CURRENT = "当日成交";
    public static final String TITLE_RECORD_HISTORY = "历史成交";
    private static final String KEY_TITLE = "key_title";
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    private String title;

    /**
     * Callers should pass one of the two title constants; any other string is shown as the title,
     * but no fragment is added.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, QueryRecordActivity.class);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    @OnClick({R.id.left_top_button})
    void backButton() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_query);
        // Binding must follow setContentView, so that titleView exists before its text is set
        // below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(KEY_TITLE);
            // Appending an empty string turns a missing extra into the text "null" rather than
            // passing null to setText.
            titleView.setText(title + "");
            if (TITLE_RECORD_CURRENT.equals(title)) {
                TransactDealedFragment.show(this, R.id.trade_record_fragment, 1);
            } else if (TITLE_RECORD_HISTORY.equals(title)) {
                TransactDealedFragment.show(this, R.id.trade_record_fragment, 2);
            }
        }
    }
}
