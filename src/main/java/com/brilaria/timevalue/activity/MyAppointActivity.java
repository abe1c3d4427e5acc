/*
 * Lists the logged-in user's delivery orders from the trade API in a vertical RecyclerView and
 * lets the user revoke one with a long press. onCreate sets up the list with an empty ArrayList
 * and then calls queryDeliverOrder, which hands the parsed orders to the inner AppointAdapter.
 * When each row is bound, its commodity code is matched against CommodityManager's list to find a
 * display name. A long press either shows the order's status or opens a confirm dialog. After
 * confirmation the revoke endpoint is called, and the order is dropped from the adapter's list
 * only when the reply's return code is 0.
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
import com.brilaria.timevalue.api.model.DeliverOrder;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;
import com.brilaria.timevalue.view.layoutmanager.DividerItemDecoration;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyAppointActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;

    @BindView(R.id.title_text)
    TextView titleView;

    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.appoint_rcv)
    RecyclerView appoint_rcv;

    /**
     * Resolved from resources when ButterKnife binds, then used as the color of the row divider
     * added in onCreate.
     */
    @BindColor(R.color.separation_line)
    int dividerColor;

    /**
     * Created in onCreate; both the query callback and the revoke callback push new data through
     * this adapter.
     */
    private AppointAdapter appointAdapter;
    /**
     * After a successful query this field and the adapter point at the same parsed list, so the
     * revoke path's in-place removal changes both.
     */
    private ArrayList<DeliverOrder> deliverOrders;

    /**
     * Builds an explicit intent with no extras, since this screen reads no input from its intent.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyAppointActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint);
        // Must follow setContentView so the annotated views exist, and must come before titleView
        // and appoint_rcv are used below.
        ButterKnife.bind(this);
        titleView.setText("我约的名人");
        // The field is null on a new instance, so the adapter starts with an empty list and
        // getItemCount returns 0 until data arrives.
        if (deliverOrders == null) {
            deliverOrders = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appoint_rcv.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to the items do not change the RecyclerView's own size,
        // so it can skip a full relayout.
        appoint_rcv.setHasFixedSize(true);
        appointAdapter = new AppointAdapter(MyAppointActivity.this, deliverOrders);
        appoint_rcv.setAdapter(appointAdapter);
        appoint_rcv.setHorizontalScrollBarEnabled(false);
        appoint_rcv.smoothScrollToPosition(0);
        appoint_rcv.addItemDecoration(new DividerItemDecoration(dividerColor, 20, 1));
        // Called last so appointAdapter already exists when the response callback calls setData on
        // it.
        queryDeliverOrder();
    }

    /**
     * Sends the user ID and RetCode from the stored login info. On success with a body, the parsed
     * list replaces both the field and the adapter's data. On a null body or an HTTP failure, only
     * a toast is shown and the rows already displayed stay as they are.
     */
    private void queryDeliverOrder() {
        TradeAPIUtil.queryDeliverApply(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            deliverOrders = TradeAPIUtil.parseDeliverOrder(response);
                            // setData already calls notifyDataSetChanged, so all rows redraw from
                            // the new list.
                            appointAdapter.setData(deliverOrders);
                            appointAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showLongToast(MyAppointActivity.this, "未获取相关数据");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastUtil.showLongToast(MyAppointActivity.this, "未获取相关数据");
                    }
                });
    }

    /**
     * Keeps its own reference to the list it shows, so the list the activity passes in is shown as
     * is.
     */
    class AppointAdapter extends RecyclerView.Adapter<AppointAdapter.AppointViewHolder> {

        private Context mContext;
        private ArrayList<DeliverOrder> deliverOrders;

        public AppointAdapter(Context context, ArrayList<DeliverOrder> deliverOrders) {
            mContext = context;
            this.deliverOrders = deliverOrders;
        }

        /**
         * Stores the reference without copying it, then redraws every row; passing null makes
         * getItemCount report 0.
         */
        public void setData(ArrayList<DeliverOrder> deliverOrders) {
            this.deliverOrders = deliverOrders;
            notifyDataSetChanged();
        }

        @Override
        public AppointViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
            if (mContext == null) {
                mContext = parent.getContext();
            }
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still lets the row's layout params be applied.
            View viewRecord = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_appoint, parent, false);
            AppointViewHolder sh = new AppointViewHolder(viewRecord);
            return sh;
        }

        @Override
        public void onBindViewHolder(AppointViewHolder holder, int position) {
            // Reads the commodity list again on every bind; the cast throws ClassCastException if
            // the manager returns a List that is not an ArrayList.
            final ArrayList<Commodity> commodities = (ArrayList<Commodity>) CommodityManager.getInstance().getCommodityList();
            final DeliverOrder deliverOrder = deliverOrders.get(position);

            // A code missing from the commodity list shows alone, not a recycled row's name.
            holder.name_tv.setText(deliverOrder.CommodityID);
            // Scans the whole list with no break, so if several commodities share a code, the last
            // match wins; for example code A1 with name Gold shows as Gold（A1）.
            for (Commodity commodity : commodities) {
                if (deliverOrder.CommodityID.equals(commodity.getCommodityCode())) {
                    holder.name_tv.setText(commodity.getCommodityName() + "（" + deliverOrder.CommodityID + "）");
                }
            }
            holder.status_tv.setText(deliverOrder.Status);
            // Shows Amount followed by a seconds suffix; an Amount of 30 shows as 30 秒.
            holder.time_tv.setText(deliverOrder.Amount + " 秒");
            holder.phone_tv.setText(deliverOrder.Tel);
            holder.appoint_name_tv.setText(deliverOrder.Taker);
            holder.type_tv.setText(deliverOrder.Addr);
            holder.apply_no_tv.setText(deliverOrder.OrderNo);
            // Set again on every bind so the listener captures the order at this position; a
            // recycled row gets a fresh listener for its new order.
            holder.item_appoint_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Flag 0 only toasts the status text; any other Flag value offers revocation.
                    if (deliverOrder.Flag == 0) {
                        ToastUtil.showLongToast(MyAppointActivity.this, "" + deliverOrder.Status);
                    } else {
                        displayDefaultAlert("是否撤销预约？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Revokes by the captured order's OrderNo, together with the same
                                // user ID and RetCode used for the query.
                                TradeAPIUtil.deliverApplyRevoke(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                                        deliverOrder.OrderNo,
                                        new JsonResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                if (response != null) {
                                                    // A null parse result, a nonzero RetCode, a null
                                                    // body and an HTTP failure all end in a failure
                                                    // toast; the server's RetMessage is shown instead
                                                    // when it is non-empty.
                                                    IPOOrderResponseModel newIpoOrderResponse = TradeAPIUtil.parseIPOOrder(response);
                                                    if (newIpoOrderResponse == null) {
                                                        ToastUtil.showLongToast(MyAppointActivity.this, "撤销失败");
                                                    } else if (newIpoOrderResponse.getRetCode() != 0) {
                                                        if (newIpoOrderResponse.getRetMessage() != null && newIpoOrderResponse.getRetMessage().length() > 0) {
                                                            ToastUtil.showLongToast(MyAppointActivity.this, newIpoOrderResponse.getRetMessage());
                                                        } else {
                                                            ToastUtil.showLongToast(MyAppointActivity.this, "撤销失败");
                                                        }
                                                    } else {
                                                        ToastUtil.showLongToast(MyAppointActivity.this, "撤销成功");
                                                        // Removes by object rather than by position, so the
                                                        // confirmed order is removed even if rows have
                                                        // shifted since the dialog opened; setData then
                                                        // redraws the list.
                                                        AppointAdapter.this.deliverOrders.remove(deliverOrder);
                                                        appointAdapter.setData(AppointAdapter.this.deliverOrders);
                                                    }
                                                } else {
                                                    ToastUtil.showLongToast(MyAppointActivity.this, "撤销失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                super.onFailure(statusCode, headers, responseString, throwable);
                                                ToastUtil.showLongToast(MyAppointActivity.this, "撤销失败");
                                            }
                                        });
                            }
                        }, null);
                    }
                    // Reports the long press as not consumed.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView shows nothing instead of
            // throwing.
            return deliverOrders != null ? deliverOrders.size() : 0;
        }


        /**
         * Looks up each row's views once when the holder is created, so every bind reuses them; an
         * id missing from the row layout leaves that field null.
         */
        class AppointViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout item_appoint_layout;
            public TextView status_tv;
            public TextView name_tv;
            public TextView time_tv;
            public TextView type_tv;
            public TextView phone_tv;
            public TextView appoint_name_tv;
            public TextView apply_no_tv;

            public AppointViewHolder(View itemView) {
                super(itemView);
                item_appoint_layout = (LinearLayout) itemView.findViewById(R.id.item_appoint_layout);
                status_tv = (TextView) itemView.findViewById(R.id.status_tv);
                name_tv = (TextView) itemView.findViewById(R.id.name_tv);
                time_tv = (TextView) itemView.findViewById(R.id.time_tv);
                phone_tv = (TextView) itemView.findViewById(R.id.phone_tv);
                type_tv = (TextView) itemView.findViewById(R.id.type_tv);
                appoint_name_tv = (TextView) itemView.findViewById(R.id.appoint_name_tv);
                apply_no_tv = (TextView) itemView.findViewById(R.id.apply_no_tv);
            }
        }
    }

    /**
     * The title bar's left button closes this screen.
     */
    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }
}
