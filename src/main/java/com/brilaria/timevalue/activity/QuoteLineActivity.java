/*
 * Shows the quote chart screen for one commodity. onCreate reads a Commodity from the launching
 * Intent and puts its name in the title bar. It then hosts QuoteTimeLineFragment in the
 * quote_line_layout container and sends a fetch-and-register quote message for that commodity over
 * the shared quote server channel. createIntent builds the matching Intent by storing the
 * commodity under the same key that onCreate reads back.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.fragment.QuoteTimeLineFragment;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.FetchAndRegistQuoteMessage;

/**
 * 行情K线(添加到fragment中显示)
 */
public class QuoteLineActivity extends BaseActivity {

    /**
     * Extra key shared by createIntent and onCreate; the commodity only arrives if both use it.
     */
    private static final String KEY_COMMODITY = "commodity";
    @BindView(R.id.title_text) TextView titleView;
    protected Commodity commodityModel;

    public static Intent createIntent(final Context context, final Commodity commodity) {
        Intent intent = new Intent(context, QuoteLineActivity.class);
        intent.putExtra(KEY_COMMODITY, commodity);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_line);
        // Binding has to follow setContentView so titleView can be found in the inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            commodityModel = (Commodity) intent.getSerializableExtra(KEY_COMMODITY);
            // Precondition: the Intent must carry a Commodity under KEY_COMMODITY; otherwise
            // commodityModel is null and this call throws NullPointerException.
            titleView.setText(commodityModel.getCommodityName());
            // 将fragment添加到activity中
            QuoteTimeLineFragment.show(this, R.id.quote_line_layout, commodityModel);
            //获取商品的当前行情
            FetchAndRegistQuoteMessage fetchQuoteMessage = new FetchAndRegistQuoteMessage();
            // The request carries the same commodity the fragment shows, so the quote data and the
            // chart refer to one product.
            fetchQuoteMessage.setCommodityInfo(commodityModel);
            fetchQuoteMessage.setPartialReturn(true);
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(fetchQuoteMessage, null);

        }
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
