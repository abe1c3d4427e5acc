/*
 * Lists the signed-in user's fund records vertically and lets a record in status STATUS_00 be
 * cancelled after a confirmation dialog. onCreate sets up RecordAdapter over an empty list and
 * calls queryTradeRecord. That method serialises a FlowRecordParamter to JSON, AES-encrypts and
 * URL-encodes it into a BaseParamter, then hands the response's rlist to the adapter. Cancelling
 * sends the record itself through the same steps under the action "tvmb_cash_withcancel". On
 * response it queries the list again, so the rows are rebuilt from the server.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.FlowRecord;
import com.brilaria.timevalue.api.model.FlowRecordParamter;
import com.brilaria.timevalue.api.model.FlowRecordResponse;
import com.brilaria.timevalue.api.model.FlowStatus;
import com.brilaria.timevalue.api.model.TradeType;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.layoutmanager.DividerItemDecoration;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TradeRecordActivity extends BaseActivity{

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.record_rcv)
    RecyclerView record_rcv;

    /**
     * Used by DividerItemDecoration between rows, while redColor and greenColor colour outgoing
     * and incoming amounts.
     */
    @BindColor(R.color.separation_line)
    int dividerColor;

    @BindColor(R.color.red_000)
    int redColor;

    @BindColor(R.color.green)
    int greenColor;

    /**
     * Only seeds the adapter; setData later replaces the adapter's own reference, so this list
     * itself is not refilled.
     */
    private ArrayList<FlowRecord> flowRecords;
    private RecordAdapter recordAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        ButterKnife.bind(this);
        titleView.setText("交易记录");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        record_rcv.setLayoutManager(linearLayoutManager);
        record_rcv.setHasFixedSize(true);
        // A fresh instance has no list yet, so the adapter always starts with an empty one and
        // shows zero rows until the query answers.
        if(flowRecords == null){
            flowRecords = new ArrayList<>();
        }
        recordAdapter = new RecordAdapter(this,flowRecords);
        record_rcv.setAdapter(recordAdapter);
        record_rcv.setHorizontalScrollBarEnabled(false);
        record_rcv.smoothScrollToPosition(0);
        record_rcv.addItemDecoration(new DividerItemDecoration(dividerColor, 20, 1));
        queryTradeRecord();
    }

    private void queryTradeRecord(){
        FlowRecordParamter flowRecordParamter = new FlowRecordParamter();
        // Requires a logged-in user, because the login info is dereferenced without a check.
        flowRecordParamter.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
        // Empty dates with page "1" of size "100" ask for the first hundred records.
        flowRecordParamter.startdate = "";
        flowRecordParamter.enddate = "";
        flowRecordParamter.pageno = "1";
        flowRecordParamter.pagesize = "100";
        BaseParamter baseParamter = new BaseParamter("tvmb_fundrec_qty");
        // The order is fixed: JSON, then AES encryption, then URL encoding so the ciphertext
        // survives as a request value. If any step throws, xmlstr stays unset and the query is
        // still sent.
        try {
            String json = JacksonObjUtil.obj2json(flowRecordParamter);
            String paramStr = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER", json);
            baseParamter.xmlstr = URLEncoder.encode(paramStr, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserManager.getInstance().queryTradeRecord(baseParamter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                FlowRecordResponse recordResponse = (FlowRecordResponse) o;
                ArrayList<FlowRecord> flowList = recordResponse.rlist;
                // The response list replaces the adapter's data wholesale; a null rlist shows as
                // an empty list through getItemCount.
                recordAdapter.setData(flowList);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View view){
        finish();
    }

    /**
     * The whole FlowRecord is the payload, including the user_id that the confirm handler wrote
     * into it just before this call.
     */
    private void  cancelWithdraw(FlowRecord flowRecord){
        BaseParamter baseParamter = new BaseParamter("tvmb_cash_withcancel");
        try {
            String json =JacksonObjUtil.obj2json(flowRecord);
            String paramStr = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER",json);
            baseParamter.xmlstr = URLEncoder.encode(paramStr,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserManager.getInstance().aboutUser(baseParamter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                BaseResponse baseResponse = (BaseResponse)o;
                ToastUtil.showLongToast(TradeRecordActivity.this,"提现申请已撤销");
                queryTradeRecord();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        private Context mContext;

        private ArrayList<FlowRecord> flowRecords;

        public RecordAdapter(Context mContext,ArrayList<FlowRecord> flowRecords) {
            this.mContext = mContext;
            this.flowRecords = flowRecords;
        }

        /**
         * Keeps the given reference rather than a copy, then redraws every row; null is accepted
         * because getItemCount treats it as empty.
         */
        public void setData(ArrayList<FlowRecord> flowRecords) {
            this.flowRecords = flowRecords;
            notifyDataSetChanged();
        }

        class RecordViewHolder extends RecyclerView.ViewHolder {
            public TextView pay_way_tv;
            public TextView pay_fee_tv;
            public TextView balance_tv;
            public TextView date_tv;
            public LinearLayout trade_record_layout;

            public RecordViewHolder(View itemView) {
                super(itemView);
                trade_record_layout = (LinearLayout) itemView.findViewById(R.id.trade_record_layout);
                pay_way_tv = (TextView) itemView.findViewById(R.id.pay_way_tv);
                pay_fee_tv = (TextView) itemView.findViewById(R.id.pay_fee_tv);
                balance_tv = (TextView) itemView.findViewById(R.id.balance_tv);
                date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The constructor normally supplies the context, so the parent's context is only a
            // fallback when it was null.
            if (mContext == null) {
                mContext = parent.getContext();
            }
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_record, parent, false);
            RecordViewHolder vh = new RecordViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            final FlowRecord flowRecord = flowRecords.get(position);
            // Status text and trade-type text both come from lookups on the record's codes, and
            // flowRecord is final so the click handlers below can capture it.
            holder.balance_tv.setText(FlowStatus.getStatus(flowRecord.status).getStatus());
            holder.date_tv.setText(flowRecord.create_date);
            holder.pay_way_tv.setText(TradeType.getTradeType(flowRecord.log_type).getType());
            // The sign and colour follow the trade type, e.g. an amount of 50 shows as "+50" in
            // green for TRADE_TYPE_0 and as "-50" in red for TRADE_TYPE_1.
            switch (TradeType.getTradeType(flowRecord.log_type)){
                case TRADE_TYPE_0:
                    holder.pay_fee_tv.setTextColor(greenColor);
                    holder.pay_fee_tv.setText("+"+flowRecord.amount);
                    break;
                case TRADE_TYPE_1:
                    holder.pay_fee_tv.setTextColor(redColor);
                    holder.pay_fee_tv.setText("-"+flowRecord.amount);
                    break;
            }
            final FlowStatus flowStatus = FlowStatus.getStatus(flowRecord.status);
            // Only STATUS_00 rows get a tap action, which opens a confirmation dialog whose
            // positive button starts the cancel request.
            switch (flowStatus){
                case STATUS_00:
                    holder.trade_record_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            displayDefaultAlert("是否取消申请提现", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // user_id is written into the record object itself so it
                                    // travels inside the JSON sent by cancelWithdraw.
                                    flowRecord.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
                                    cancelWithdraw(flowRecord);
                                }
                            }, null);
                        }
                    });
                    break;
                default:
                    // A recycled row drops the dialog it had for an earlier record.
                    holder.trade_record_layout.setOnClickListener(null);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list, such as one set from a null rlist, counts as zero rows instead of
            // throwing.
            return flowRecords != null ? flowRecords.size() : 0;
        }
    }
}
