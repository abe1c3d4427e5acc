/*
 * Edits one bound bank card. The card arrives as a serializable extra built by createIntent, and
 * its fields fill the form, while a separate request loads the banks the user can pick from.
 * Picking a bank in BankPopupWindow sets the shown bank name and the card's bank_no. Pressing
 * modify checks that every field is filled, copies the form back into the same UnCard and sends it
 * through UserManager. On success a ModifyEvent is posted and the screen closes. Each request body
 * is built the same way: object to JSON, AES-encrypted, then URL-encoded into xmlstr.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilaria.timevalue.api.model.BaseUserId;
import com.brilaria.timevalue.api.model.UnCard;
import com.brilaria.timevalue.api.model.UnCardResponse;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.ModifyEvent;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.popupwindow.BankPopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;

public class UnCardDetailActivity extends BaseActivity {

    /**
     * Extra key shared by createIntent and onCreate; the card arrives only if both use it.
     */
    private static final String KEY_UN_CARD = "key_un_card";

    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    /**
     * Builds the Intent that opens this screen for a card. onCreate reads the card back with
     * getSerializableExtra, so it travels as a Serializable extra.
     */
    public static Intent createIntent(Context context, UnCard unCard) {
        Intent intent = new Intent(context, UnCardDetailActivity.class);
        intent.putExtra(KEY_UN_CARD, unCard);
        return intent;
    }

    @BindView(R.id.card_no_et)
    EditText card_no_et;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.bank_name_layout)
    LinearLayout bank_name_layout;
    @BindView(R.id.bank_name_tv)
    TextView bank_name_tv;
    @BindView(R.id.province_et)
    EditText province_et;
    @BindView(R.id.city_et)
    EditText city_et;
    @BindView(R.id.id_et)
    EditText id_et;
    @BindView(R.id.phone_et)
    EditText phone_et;


    /**
     * Card being edited. setView replaces null with a blank UnCard, and modify writes the form
     * into this same object before sending it, so fields the form does not show, such as bank_no,
     * go along unchanged.
     */
    private UnCard unCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_card_detail);
        // Binding must run after setContentView and before any bound view is touched, such as
        // titleView on the next line.
        ButterKnife.bind(this);
        titleView.setText("修改银行卡");
        // The bank list request starts before the card is read. Its answer lands in unCards later,
        // and selectBank uses whatever list has arrived by the time of the tap.
        queryBank();
        Intent data = getIntent();
        if (data != null) {
            // A missing extra gives null, which setView turns into an empty card, so the form
            // starts blank.
            unCard = (UnCard) data.getSerializableExtra(KEY_UN_CARD);
            setView();
        }
    }

    /**
     * Banks offered in the picker, filled from queryBank's response; the entries reuse the UnCard
     * type.
     */
    private ArrayList<UnCard> unCards;

    /**
     * Requests the bank list ("tvmb_bank") for the logged-in user; the payload holds only the user
     * id.
     */
    private void queryBank() {
        BaseUserId baseUserId = new BaseUserId();
        baseUserId.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
        BaseParamter paramter = new BaseParamter("tvmb_bank");
        String xmlStr = null;
        try {
            String json = JacksonObjUtil.obj2json(baseUserId);
            // The JSON is encrypted, then URL-encoded so the cipher text can travel as a form
            // value. If any step throws, the trace is printed and the request goes out without
            // xmlstr.
            xmlStr = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER", json);
            xmlStr = URLEncoder.encode(xmlStr, "utf-8");
            paramter.xmlstr = xmlStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserManager.getInstance().queryUnCard(paramter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to UnCardResponse, and its rlist replaces any earlier list.
                UnCardResponse unCardResponse = (UnCardResponse) response;
                unCards = unCardResponse.rlist;
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Copies each card field into its form view. For a blank card every view gets null text, which
     * a TextView shows as empty.
     */
    private void setView() {
        if (unCard == null) {
            unCard = new UnCard();
        }
        card_no_et.setText(unCard.bank_account);
        name_et.setText(unCard.bank_client_name);
        bank_name_tv.setText(unCard.bank_name);
        province_et.setText(unCard.province);
        city_et.setText(unCard.city);
        id_et.setText(unCard.id_no);
        phone_et.setText(unCard.mobile_tel);
    }

    @OnClick(R.id.left_top_button)
    void leftButton(View view) {
        finish();
    }

    @OnClick(R.id.bank_name_tv)
    void selectBank() {
        // The popup is built from the current unCards list, and click positions index into that
        // same list.
        BankPopupWindow bankPopupWindow = new BankPopupWindow(this, unCards);
        bankPopupWindow.setOnItemClickListener(new BankPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                bank_name_tv.setText(unCards.get(position).bank_name);
                // A bank's code comes as its id_no; the card keeps it as bank_no.
                unCard.bank_no = unCards.get(position).id_no;
            }
        });
        // Offsets the popup so it sits centred under the bank row. For example, a 600px layout and
        // a 400px popup give an x offset of 300 - 200 = 100, and the y offset is half the popup's
        // height.
        bankPopupWindow.showAsDropDown(bank_name_tv, bank_name_layout.getWidth() / 2 - bankPopupWindow.getWidth() / 2, bankPopupWindow.getHeight() / 2);
    }

    /**
     * Checks the fields in form order and shows a toast for the first blank one, so each press
     * shows at most one message.
     */
    @OnClick(R.id.modify_tv)
    void modify() {
        String card_no = card_no_et.getText().toString();
        String name = name_et.getText().toString();
        String bank_name = bank_name_tv.getText().toString();
        String province = province_et.getText().toString();
        String city = city_et.getText().toString();
        String id_no = id_et.getText().toString();
        String phone = phone_et.getText().toString();
        if (StringUtil.isBlank(card_no)) {
            ToastUtil.showLongToast(this, "请输入您的银行卡号");
        } else if (StringUtil.isBlank(name)) {
            ToastUtil.showLongToast(this, "请输入您的姓名");
        } else if (StringUtil.isBlank(bank_name)) {
            ToastUtil.showLongToast(this, "请输入您的银行卡开户行");
        } else if (StringUtil.isBlank(province)) {
            ToastUtil.showLongToast(this, "请输入您的银行卡开户省份");
        } else if (StringUtil.isBlank(city)) {
            ToastUtil.showLongToast(this, "请输入您的银行卡开户市");
        } else if (StringUtil.isBlank(id_no)) {
            ToastUtil.showLongToast(this, "请输入您的身份证件号");
        } else if (StringUtil.isBlank(phone)) {
            ToastUtil.showLongToast(this, "请输入您的手机号");
        } else {
            // The form is copied into unCard only after all seven checks pass. bank_no was set
            // earlier by the picker and is not read from the form.
            unCard.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
            unCard.bank_client_name = name;
            unCard.bank_name = bank_name;
            unCard.bank_account = card_no;
            unCard.province = province;
            unCard.city = city;
            unCard.id_no = id_no;
            unCard.mobile_tel = phone;

            // Uses the same encrypt-and-encode steps as queryBank, but the whole card is
            // serialized and sent as "tvmb_client_bank_edit".
            BaseParamter paramter = new BaseParamter("tvmb_client_bank_edit");
            String xmlStr = null;
            try {
                String json = JacksonObjUtil.obj2json(unCard);
                xmlStr = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER", json);
                xmlStr = URLEncoder.encode(xmlStr, "utf-8");
                paramter.xmlstr = xmlStr;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // queryUnCard also sends this edit request; only the method name passed to
            // BaseParamter differs.
            UserManager.getInstance().queryUnCard(paramter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object response) {
                    UnCardResponse unCardResponse = (UnCardResponse) response;
                    ToastUtil.showLongToast(UnCardDetailActivity.this, "绑定银行卡修改成功");
                    // Subscribers such as UnCardManagerActivity receive this event and reload the
                    // card list before this screen closes.
                    ModifyEvent modifyEvent = new ModifyEvent();
                    modifyEvent.setModify(true);
                    EventBusWrapper.post(modifyEvent);
                    finish();
                }

                @Override
                public void onFailure() {

                }
            });

        }

    }


    /**
     * Click callback for BankAdapter; it receives the tapped UnCard.
     */
    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }

    /**
     * Lists UnCard entries as rows inflated from item_tryst_type. Each row shows bank_client_name
     * and reports the tapped entry to onItemClickListener.
     */
    class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
        private OnItemClickListener onItemClickListener;
        private ArrayList<UnCard> unCards;

        public BankAdapter(ArrayList<UnCard> unCards) {
            this.unCards = unCards;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tryst_type, parent, false);
            BankViewHolder viewHolder = new BankViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BankViewHolder holder, int position) {
            final UnCard unCard = unCards.get(position);
            holder.typeTv.setText(unCard.bank_client_name);
            holder.typeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before a row is tapped.
                    onItemClickListener.onItemClick(unCard);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are shown.
            return unCards == null ? 0 : unCards.size();
        }

        class BankViewHolder extends RecyclerView.ViewHolder {
            private TextView typeTv;

            public BankViewHolder(View itemView) {
                super(itemView);
                typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            }
        }
    }
}
