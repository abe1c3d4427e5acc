/*
 * Lets the user withdraw funds by the ZFB type or by bank card, checks the form and posts an
 * AES-encrypted, URL-encoded JSON request. onCreate reads the "FirmInfo" extra, shows the day's
 * amount and starts two asynchronous card queries whose results land in clientCards and bankCards.
 * The bank type reads clientCards to prefill the form, and the bank picker reads bankCards, so
 * both rely on the matching response having arrived. withdrawCash fills the shared
 * withDrawCashParamter from the form and the chosen type before sending it.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseUserId;
import com.brilaria.timevalue.api.model.UnCard;
import com.brilaria.timevalue.api.model.UnCardResponse;
import com.brilaria.timevalue.api.model.WithDrawCashParamter;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.model.http.GetFirmInfoResponseModel;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.popupwindow.BankPopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 提现
 */
public class WithDrawCashActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.name_et)
    EditText name_et;

    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.fee_et)
    EditText fee_et;

    @BindView(R.id.zfb_tv)
    TextView zfb_tv;
    @BindView(R.id.unCard_tv)
    TextView unCard_tv;

    @BindView(R.id.balance_tv)
    TextView balance_tv;

    @BindView(R.id.bank_name_et)
    EditText bank_name_et;
    @BindView(R.id.bank_branch_et)
    EditText bank_branch_et;
    @BindView(R.id.bank_name_layout)
    LinearLayout bank_name_layout;
    @BindView(R.id.bank_branch_layout)
    LinearLayout bank_branch_layout;

    @BindDrawable(R.drawable.ic_check_p)
    Drawable checkDrawable;

    /**
     * One of the two values kept in type and sent as cashtype; the ZFB type hides the bank rows
     * and sends empty bankno and branchbank.
     */
    private static final String TYPE_ZFB="ZFB";

    private static final String TYPE_BANK="BANK";

    /**
     * Starts as ZFB and changes only through aliPayCheck and unPayCheck; withdrawCash branches on
     * it.
     */
    private String type=TYPE_ZFB;

    /**
     * Cards returned by the tvmb_client_bank_qty query; null until that response arrives or if it
     * fails, in which case unPayCheck leaves the form as it is.
     */
    private ArrayList<UnCard> clientCards;

    /**
     * Bank list from the tvmb_bank query, passed to BankPopupWindow and indexed by the picked
     * position; null until the response arrives.
     */
    private ArrayList<UnCard> bankCards;

    /**
     * One instance is reused for every submission, so a bankno set by a card prefill or a bank
     * pick stays until the next change or a ZFB submission.
     */
    private WithDrawCashParamter withDrawCashParamter = new WithDrawCashParamter();

    /**
     * Null when the activity starts without the extra; withdrawCash then skips its balance check.
     */
    private GetFirmInfoResponseModel firmInfo;


    /**
     * Everything after layout binding depends on the "FirmInfo" extra. The balance is shown and
     * both card lists are requested only when that extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        titleView.setText("提现");

        // setCompoundDrawables draws a drawable at its own bounds, so they are set once here to
        // the minimum size; without them the check mark would not show on the selected type.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

        Intent intent=getIntent();
        if(intent != null) {
            firmInfo= (GetFirmInfoResponseModel) intent.getSerializableExtra("FirmInfo");
            if(firmInfo != null){
                // Shows the current fund with grouping and two decimals, for example 12345.6
                // becomes "12,345.60".
                balance_tv.setText("您的当日提现金额 "+String.format("%,.2f",firmInfo.getCurrentFund())+"元");
                if (withDrawCashParamter == null) {
                    withDrawCashParamter = new WithDrawCashParamter();
                }

                // Both queries run asynchronously and only store their results, so nothing changes
                // on screen when they finish.
                queryUnCard();
                queryBank();
            }

        }
    }


    /**
     * 获取银行
     */
    private void queryBank() {
        BaseUserId id = new BaseUserId();
        id.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
        BaseParamter paramter = new BaseParamter("tvmb_bank");
        try {
            String json = JacksonObjUtil.obj2json(id);
            // The user id is serialised to JSON, AES-encrypted with the fixed key and URL-encoded
            // into xmlstr; if any step throws, the error is only printed and the query below is
            // still sent.
            paramter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("AES-KEY-REDACTED", json), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same UserManager query as queryUnCard, differing only in the operation name
        // given to BaseParamter; a failure leaves bankCards as it was.
        UserManager.getInstance().queryUnCard(paramter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                UnCardResponse response = (UnCardResponse) o;
                bankCards = response.rlist;
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 查询银行卡信息
     */
    private void queryUnCard() {
        BaseUserId id = new BaseUserId();
        id.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
        BaseParamter paramter = new BaseParamter("tvmb_client_bank_qty");
        try {
            String json = JacksonObjUtil.obj2json(id);
            // Same encoding as queryBank, here for the user's saved cards.
            paramter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("AES-KEY-REDACTED", json), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserManager.getInstance().queryUnCard(paramter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                UnCardResponse response = (UnCardResponse) o;
                   // Replaces clientCards on every response; a tap on the bank type before this
                   // runs finds null and skips the prefill.
                   clientCards=response.rlist;

            }

            @Override
            public void onFailure() {

            }
        });
    }


    @OnClick(R.id.left_top_button)
    void leftButton(){

        finish();
    }

    @OnClick(R.id.zfb_tv)
    void aliPayCheck(){
        // Moves the check mark to the ZFB label and removes it from the bank label, then hides
        // both bank rows.
        zfb_tv.setCompoundDrawables(null,null,checkDrawable,null);
        unCard_tv.setCompoundDrawables(null,null,null,null);
        type=TYPE_ZFB;
        bank_name_layout.setVisibility(View.GONE);
        bank_branch_layout.setVisibility(View.GONE);
        // Clears name, account and bank name so card data does not carry into the ZFB form; the
        // branch and amount fields keep their text.
        name_et.setText("");
        account_et.setText("");
        bank_name_et.setText("");
    }

    @OnClick(R.id.unCard_tv)
    void unPayCheck(){
        unCard_tv.setCompoundDrawables(null,null,checkDrawable,null);
        zfb_tv.setCompoundDrawables(null,null,null,null);
        type=TYPE_BANK;
        bank_name_layout.setVisibility(View.VISIBLE);
        bank_branch_layout.setVisibility(View.VISIBLE);

        // Only the first saved card is used; with no saved cards the fields keep whatever the user
        // typed.
        if(clientCards !=null && clientCards.size() != 0){
            UnCard card=clientCards.get(0);
            name_et.setText(card.bank_client_name);
            account_et.setText(card.bank_account);
            bank_name_et.setText(card.bank_name);
            // bankno comes from bank_no of the saved card, while selectBank uses id_no of the list
            // entry.
            withDrawCashParamter.bankno=card.bank_no;
        }
    }

    @OnClick(R.id.bank_name_et)
    void selectBank(){
        BankPopupWindow popupWindow = new BankPopupWindow(this,bankCards);
        popupWindow.setOnItemClickListener(new BankPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {

                bank_name_et.setText(bankCards.get(p).bank_name);
                // bankno is set here or from the saved card, and is reset to empty for the ZFB type.
                withDrawCashParamter.bankno=bankCards.get(p).id_no;
            }
        });
        // Centres the popup under the bank name row: a 600-pixel row and a 400-pixel popup give
        // xoff 100; the vertical offset is half the popup height.
        int xoff = bank_name_layout.getWidth()/2 - popupWindow.getWidth()/2;
        popupWindow.showAsDropDown(bank_name_et, xoff, popupWindow.getHeight()/2);
    }


    @OnClick(R.id.sure_tv)
    void withdrawCash(){

        // Checks run in the order name, account, amount, amount format, balance, then the bank
        // fields for the bank type; the first failure shows a toast and stops.
        String name=name_et.getText().toString();
        String account_no=account_et.getText().toString();
        String fee=fee_et.getText().toString();
        String bank_name=bank_name_et.getText().toString();
        String bank_branch = bank_branch_et.getText().toString();

        if(StringUtil.isBlank(name)){
            ToastUtil.showLongToast(this,"请输入您的姓名");
            return;
        }

        if(StringUtil.isBlank(account_no)){
            ToastUtil.showLongToast(this,"请输入您的账号");
            return;
        }

        if(StringUtil.isBlank(fee)){
            ToastUtil.showLongToast(this,"请输入金额");
            return;
        }

        double money;
        try {
            // Any text Double.parseDouble accepts passes, so "1e3" counts as 1000; unparsable text
            // shows a toast instead of throwing.
            money = Double.parseDouble(fee);
        } catch (NumberFormatException e) {
            ToastUtil.showLongToast(this,"您输入的金额有误");
            return;
        }

        if(firmInfo != null){
            // Compares against the real fund, not the current fund shown in balance_tv: with a
            // real fund of 500, entering 600 gives -100 and is refused, while 500 gives 0 and
            // passes.
            double free = firmInfo.getRealFund() - money; //剩余金额
            if(free < 0){
                ToastUtil.showLongToast(this,"提现金额超出余额");
                return;
            }

        }

        // These are written before the bank checks, so a refused bank submission still leaves them
        // on the shared parameter; the next press rewrites them.
        withDrawCashParamter.accountname=name;
        withDrawCashParamter.accountno=account_no;
        // The amount goes out as the typed text, not as the parsed number.
        withDrawCashParamter.cashamount=fee;
        withDrawCashParamter.user_id= UserInfoManager.getInstance().getUserLoginInfo().getUserID();

        withDrawCashParamter.cashtype=type;
        if(TYPE_ZFB.equals(type)){
            withDrawCashParamter.bankno="";
            withDrawCashParamter.branchbank="";
        }else if(TYPE_BANK.equals(type)){
            if(StringUtil.isBlank(bank_name)){
                ToastUtil.showLongToast(this,"请选择银行");
                return;
            }
            if(StringUtil.isBlank(bank_branch)){
                ToastUtil.showLongToast(this,"请填写开户银行支行");
                return;
            }

            // bankno is not checked here; for the bank type it keeps whatever unPayCheck or
            // selectBank last set.
            withDrawCashParamter.branchbank=bank_branch;
        }

        BaseParamter paramter = new BaseParamter("tvmb_cash_withdrawal");
        try {
            // The whole parameter object is serialised, bankno and cashtype included, then encoded
            // the same way as the card queries.
            String json = JacksonObjUtil.obj2json(withDrawCashParamter);
            paramter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("AES-KEY-REDACTED", json), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response content is not read: any response shows the done toast and the activity
        // stays open, while a failure shows nothing.
        UserManager.getInstance().aboutUser(paramter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object response) {
                ToastUtil.showLongToast(WithDrawCashActivity.this,"提现完成");
            }

            @Override
            public void onFailure() {

            }
        });

    }


}
