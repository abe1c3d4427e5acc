/*
 * Lists the logged-in user's subscription (申购) orders and lets the user withdraw one that is still
 * pending. onCreate binds the views, attaches a RecordAdapter over the activity's applyInfos list,
 * and then calls queryApplyRecord. That request sends the user ID and ret code from
 * UserInfoManager. On success it replaces applyInfos and hands the new list to the adapter through
 * setData. Rows whose status maps to STATUS_APPLY_1 open a confirm dialog that calls ipoOrderWd,
 * which removes the order from applyInfos and refreshes the list once the server accepts the
 * withdrawal. Query errors show an alert, and withdrawal results show a long toast.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.ApplyResponseModel;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;
import com.brilaria.timevalue.view.layoutmanager.DividerItemDecoration;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApplyRecordActivity extends BaseActivity {

    /**
     * Header title, meaning "subscription records".
     */
    public static final String TITLE_CONTENT = "申购记录";

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.apply_record_rcv)
    RecyclerView apply_record_rcv;

    @BindColor(R.color.separation_line)
    int dividerColor;

    private RecordAdapter recordAdapter;

    /**
     * Backing list for the adapter. It starts empty, so no rows show until the query returns, and
     * a successful query replaces the whole list.
     */
    private ArrayList<ApplyResponseModel.ApplyInfo> applyInfos=new ArrayList<>();

    /**
     * Builds an explicit intent with no extras; the caller must start it.
     */
    public static Intent createIntent(Context context) {

        Intent intent = new Intent(context, ApplyRecordActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_apply);
        // Binding has to follow setContentView, because the bound ids only exist after the layout
        // is inflated; titleView is null before this line.
        ButterKnife.bind(this);
        titleView.setText(TITLE_CONTENT);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        apply_record_rcv.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that content changes never resize the list view itself, so it can
        // skip a full relayout.
        apply_record_rcv.setHasFixedSize(true);

        recordAdapter = new RecordAdapter(this, applyInfos);
        apply_record_rcv.setAdapter(recordAdapter);
        apply_record_rcv.setHorizontalScrollBarEnabled(false);
        apply_record_rcv.smoothScrollToPosition(0);
        // Draws row separators in the bound separation_line colour; the two numbers are passed
        // straight to DividerItemDecoration.
        apply_record_rcv.addItemDecoration(new DividerItemDecoration(dividerColor, 20, 1));

        // The query starts only after the adapter is attached, so the success callback always has
        // an adapter to call setData on.
        queryApplyRecord();
    }

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {

        finish();
    }

    /**
     * Adapter that turns each ApplyInfo into a row of the shared position_detail_item layout and
     * wires the withdraw action for pending orders.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ApplyViewHolder> {
        private ArrayList<ApplyResponseModel.ApplyInfo> applyRecords;
        private Context mContext;

        public RecordAdapter(Context context, ArrayList<ApplyResponseModel.ApplyInfo> applyRecords) {
            mContext = context;
            this.applyRecords = applyRecords;
        }

        /**
         * Swaps in the given list reference without copying it, then redraws every row.
         */
        public void setData(ArrayList<ApplyResponseModel.ApplyInfo> applyRecords) {
            this.applyRecords = applyRecords;
            notifyDataSetChanged();
        }

        @Override
        public ApplyRecordActivity.RecordAdapter.ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Falls back to the parent's context when the adapter was built with a null context.
            if (mContext == null)
                mContext = parent.getContext();

            // Reuses position_detail_item: its position and profit fields here carry the order's
            // code, name, quantity, price, total, date and time.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.position_detail_item, parent, false);
            ApplyRecordActivity.RecordAdapter.ApplyViewHolder viewHolder = new ApplyRecordActivity.RecordAdapter.ApplyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ApplyRecordActivity.RecordAdapter.ApplyViewHolder holder, int position) {
            ApplyResponseModel.ApplyInfo applyInfo = applyInfos.get(position);
            holder.instrumentCode.setText(applyInfo.getCommodityID());
            holder.instrumentName.setText(applyInfo.getCommodityName());
            holder.positionVolumn.setText(applyInfo.getOrderQuantity());

            // "%.2f" gives two decimals in the default locale, so for example 12.5 becomes
            // "12.50".
            holder.positionAvailable.setText(String.format("%.2f", applyInfo.getOrderPrice()));
            holder.currentAmount.setText(String.format("%.2f", applyInfo.getTotalMoney()));

            // Maps the numeric status to the StatusApply enum; the enum's text labels the row, and
            // its value picks the click behaviour below.
            ApplyResponseModel.StatusApply statusApply=ApplyResponseModel.StatusApply.getStatusApply(applyInfo.getStatus());
            holder.status_tv.setText(statusApply.getStatus());

            holder.profitValue.setText(applyInfo.getDate());
            holder.profitPercentage.setText(applyInfo.getTime());

            switch (statusApply) {
                // Only pending orders get an action: tapping asks "withdraw subscription?" and, on
                // the positive button, sends the withdrawal for this row's order.
                case STATUS_APPLY_1:
                    holder.position_title_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDefaultAlert("是否撤销申购？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                            ipoOrderWd(applyInfo);
                                }
                            },null);
                        }
                    });
                    break;
                default:
                    // A recycled row drops the action it had for an earlier order.
                    holder.position_title_layout.setOnClickListener(null);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the list shows empty instead of throwing.
            return applyRecords != null ? applyRecords.size() : 0;
        }

        /**
         * Caches the row's views once per holder, so binding never repeats findViewById.
         */
        class ApplyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout position_title_layout;
            public TextView instrumentCode;
            public TextView instrumentName;
            public TextView positionVolumn;
            public TextView positionAvailable;
            public TextView currentAmount;
            public TextView profitValue;
            public TextView profitPercentage;
            public TextView status_tv;/*状态*/

            public ApplyViewHolder(View itemView) {
                super(itemView);
                position_title_layout = (LinearLayout)itemView.findViewById(R.id.position_title_layout);
                instrumentCode = (TextView)itemView.findViewById(R.id.instrument_code);
                instrumentName = (TextView)itemView.findViewById(R.id.instrument_name);
                positionVolumn = (TextView)itemView.findViewById(R.id.position_volumn);

                positionAvailable = (TextView)itemView.findViewById(R.id.position_available);
                currentAmount = (TextView)itemView.findViewById(R.id.current_amount);

                profitValue = (TextView)itemView.findViewById(R.id.profit_value);
                profitPercentage = (TextView)itemView.findViewById(R.id.profit_percentage);

                status_tv=(TextView)itemView.findViewById(R.id.status_tv);
                // Made visible each time a holder is built, whatever visibility the layout gives
                // it, so the status text always shows.
                status_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the subscription records. A missing response, an unparsable one, a non-zero ret code
     * or a transport failure each show an alert; the server's message is used when it is
     * non-empty.
     */
    private void queryApplyRecord() {
        TradeAPIUtil.queryApplyInfo(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (response != null) {
                    ApplyResponseModel applyResponseModel = TradeAPIUtil.parseQueryApplyInfo(response);
                    if (applyResponseModel == null) {
                        displayDefaultAlert("获取申购记录错误", null);
                    } else {
                        if (applyResponseModel.getRetCode() != 0) {
                            if (applyResponseModel.getRetMessage() != null && applyResponseModel.getRetMessage().length() > 0) {
                                displayDefaultAlert(applyResponseModel.getRetMessage(), null);
                            } else {
                                displayDefaultAlert("获取申购记录错误", null);
                            }
                        } else {
                            // The cast needs getOrderList to return an ArrayList. Assigning it to
                            // the field means later removals in ipoOrderWd act on the same list
                            // the adapter shows.
                            applyInfos = (ArrayList<ApplyResponseModel.ApplyInfo>) applyResponseModel.getOrderList();
                            recordAdapter.setData(applyInfos);
                        }
                    }
                } else {
                    displayDefaultAlert("获取申购记录错误", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultAlert("获取申购记录错误", null);
            }
        });
    }

    /**
     * Asks the server to withdraw one order by its order number. It toasts "撤销成功" on ret code 0
     * and "撤销失败" on any failure, or the server's message when it is non-empty.
     */
    private void ipoOrderWd(final ApplyResponseModel.ApplyInfo applyInfo) {
        TradeAPIUtil.ipoOrderWd(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), applyInfo.getOrderNo(),new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (response != null) {
                    IPOOrderResponseModel responseModel = TradeAPIUtil.parseIPOOrder(response);
                    if (responseModel == null) {
                        ToastUtil.showLongToast(ApplyRecordActivity.this, "撤销失败");
                    } else {
                        if (responseModel.getRetCode() != 0) {
                            if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                ToastUtil.showLongToast(ApplyRecordActivity.this, responseModel.getRetMessage());
                            } else {
                                ToastUtil.showLongToast(ApplyRecordActivity.this, "撤销失败");
                            }
                        } else {
                            ToastUtil.showLongToast(ApplyRecordActivity.this, "撤销成功");
                            // The same object taken from applyInfos for the row is passed in, so
                            // remove finds it and drops exactly that row.
                            applyInfos.remove(applyInfo);
                            // Full refresh, because the removed row's position is not tracked.
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(ApplyRecordActivity.this, "撤销失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showLongToast(ApplyRecordActivity.this, "撤销失败");
            }
        });
    }
}
