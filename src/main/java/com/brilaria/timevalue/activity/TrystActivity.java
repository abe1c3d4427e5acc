/*
 * Shows a booking screen for one commodity passed in the launching intent. The user picks a
 * booking type, which is priced from cached quote data, and then an order popup opens with the
 * entered contact details. onCreate binds the views and reads the commodity before any click
 * handler can run, and both trystType and tryst depend on those fields. trystType sends an
 * encrypted dictionary query through UserManager and, when a type is chosen, fills type_tv,
 * second_tv, second_t_tv and price_tv. tryst reads those same views back, so the amount and
 * address it builds come from the last completed type choice.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.DeliverApply;
import com.brilaria.timevalue.api.model.TrystType;
import com.brilaria.timevalue.api.model.TrystTypeParamter;
import com.brilaria.timevalue.api.model.TrystTypeResponse;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.DateUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.popupwindow.TrystOrderPopupWindow;
import com.brilaria.timevalue.view.popupwindow.TrystTypePopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TrystActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.code_tv)
    TextView code_tv;
    @BindView(R.id.second_tv)
    TextView second_tv;
    @BindView(R.id.price_tv)
    TextView price_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.contact_name_et)
    TextView contact_name_et;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.note_et)
    EditText note_et;
    @BindView(R.id.rule_tv)
    TextView rule_tv;
    @BindView(R.id.second_t_tv)
    TextView second_t_tv;
    @BindView(R.id.tryst_tv)
    TextView tryst_tv;

    @BindView(R.id.tryst_type_layout)
    LinearLayout tryst_type_layout;

    /**
     * Commodity taken from the intent extra; its name and code fill the header, and its market and
     * commodity codes key the quote cache lookup.
     */
    private Commodity commodityModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryst);
        // Binding must come before any use of the annotated fields below; it also attaches the
        // @OnClick handlers.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Read under the key that QuoteDetailMainActivity defines, so the launching code must
            // put a serializable Commodity there.
            commodityModel = (Commodity) intent.getSerializableExtra(QuoteDetailMainActivity.KEY_COMMODITY_INFO);
        }

        titleView.setText(getResources().getText(R.string.tryst));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ic_refresh_a);

        name_tv.setText(commodityModel.getCommodityName());
        code_tv.setText(commodityModel.getCommodityCode());
    }


    @OnClick(R.id.left_top_button)
    void returnButtonClick(View view) {
        finish();
    }

    @OnClick(R.id.tryst_type_layout)
    void trystType() {
        // With no commodity the click does nothing: no request is made and no popup opens.
        if (commodityModel != null) {

            TrystTypeParamter trystTypeParamter = new TrystTypeParamter();
            // A fixed dict_type picks the dictionary, and dict_cond narrows it to this commodity's
            // code; the pair is turned into JSON, AES-encrypted and URL-encoded into xmlstr.
            trystTypeParamter.dict_type = "5000";
            trystTypeParamter.dict_cond = commodityModel.getCommodityCode();
            BaseParamter paramter = new BaseParamter("tvmb_data_dict");
            try {
                String json = JacksonObjUtil.obj2json(trystTypeParamter);
                String code = AESUtil.AESEncrypt("YOUR_AES_KEY_HERE", json);
                paramter.xmlstr = URLEncoder.encode(code, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserManager.getInstance().queryTrystType(paramter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object obj) {
                    // The callback's object is cast to TrystTypeResponse; its rlist supplies the
                    // rows the popup lists, and the position below indexes the same list.
                    final TrystTypeResponse typeResponse = (TrystTypeResponse) obj;
                    final ArrayList<TrystType> trystTypes = typeResponse.rlist;

                    TrystTypePopupWindow popupWindow = new TrystTypePopupWindow(TrystActivity.this, trystTypes);
                    popupWindow.setOnItemClickListener(new TrystTypePopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The type text is shown only with its price and seconds, after the
                            // quote check. If the check fails, all three keep their earlier
                            // values.
                            ProductQuoteDetailMessage.ProductQuoteDetail productQuoteDetail = ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(commodityModel.getMarketCode(), commodityModel.getCommodityCode());
                            if (productQuoteDetail == null) {
                                ToastUtil.showShortToast(TrystActivity.this, "申购中，暂不可预约");
                                return;
                            }
                            // para1 carries the seconds count as text; it is parsed for the price
                            // and also shown unchanged in two views.
                            String second = trystTypes.get(position).para1;

                            int seconds = Integer.parseInt(second);
                            // Price is the seconds times the cached current price, e.g. 30 seconds
                            // at 12.5 gives 375.0, shown by %,.2f as 375.00, while 1000 seconds
                            // gives 12,500.00 with a grouping separator in a locale that groups
                            // with commas.
                            double price = seconds * productQuoteDetail.getCurrentPrice();
                            price_tv.setText(String.format("%,.2f", price));

                            type_tv.setText(trystTypes.get(position).key_notes);
                            second_tv.setText(second);
                            second_t_tv.setText(second + " 秒");
                        }
                    });
                    // The popup drops below type_tv, shifted right by the layout width minus half
                    // the popup width and down by half the popup height.
                    popupWindow.showAsDropDown(type_tv, tryst_type_layout.getWidth() - popupWindow.getWidth() / 2, popupWindow.getHeight() / 2);
                }
                // A failed query shows nothing and leaves any earlier selection in place.
                @Override
                public void onFailure() {

                }
            });
        }


    }

    @OnClick(R.id.rule_tv)
    void rule() {
        Intent intentUrl = new Intent(this, CommonURLActivity.class);
        intentUrl.putExtra(CommonURLActivity.PARAMS_URL, "http://www.tradesite.example/mbzx/appointmentRule.html");
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a CommonURLActivity already in this task,
        // closing the activities above it, instead of stacking a new one.
        intentUrl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentUrl);
    }

    @OnClick(R.id.tryst_tv)
    void tryst() {
        // Checks run in the order type, name, phone; only the first blank field is reported, and
        // nothing is built until all three pass StringUtil.isBlank.
        String type = type_tv.getText().toString();
        String name = contact_name_et.getText().toString();
        String phone = phone_et.getText().toString();
        if (StringUtil.isBlank(type)) {
            ToastUtil.showShortToast(TrystActivity.this, "请您选择预约类型");
        } else if (StringUtil.isBlank(name)) {
            ToastUtil.showShortToast(TrystActivity.this, "请输入联系人姓名");
        } else if (StringUtil.isBlank(phone)) {
            ToastUtil.showShortToast(TrystActivity.this, "请输入联系人手机号码");
        } else {
            DeliverApply deliverApply = new DeliverApply();
            deliverApply.COMMODITY_ID = commodityModel.getCommodityCode();
            deliverApply.commodity_name = commodityModel.getCommodityName();
            deliverApply.SESSION_ID = UserInfoManager.getInstance().getUserLoginInfo().getRetCode();
            deliverApply.USER_ID = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
            deliverApply.ContextType = "json";

            // Amount is the seconds text and Address the type's key_notes text left by the last
            // type choice, so both match the selection that the type check required.
            deliverApply.Amount = second_tv.getText().toString();
            deliverApply.TakeType = "1";
            deliverApply.Taker = name;
            deliverApply.Tel = phone;
            deliverApply.Address = type_tv.getText().toString();
            deliverApply.Warehouse = "";

            deliverApply.Date = DateUtil.getDate();

            // This method only builds the DeliverApply and hands it to the popup, shown anchored
            // at the bottom; no request is made here.
            TrystOrderPopupWindow popupWindow = new TrystOrderPopupWindow(this, deliverApply);
            popupWindow.showAtLocation(tryst_tv, Gravity.BOTTOM, 0, 0);

        }

    }

}
