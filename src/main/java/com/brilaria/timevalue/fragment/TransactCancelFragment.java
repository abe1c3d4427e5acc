/*
 * Shows the logged-in user's week order list in a pull-to-refresh list and lets the user cancel an
 * order after a confirm dialog. onCreateView inflates and binds the layout once, then initControls
 * sends the first query and wires up the pull-down and item-click handlers. Each successful query
 * replaces orderInfoList, which the inner adapter reads through the outer instance on every
 * getCount and getView call. A successful cancel reloads the list and posts a BuySellEvent, and
 * the login, logout and BuySellEvent subscribers reload or empty the list while the fragment is
 * registered between startRefresh and endRefresh. processingView is shown before the first load,
 * the pull-down and the cancel requests, and is hidden in their callbacks.
 */
package com.brilaria.timevalue.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.BuySellEvent;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.event.LogoutEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.GetWeekOrderResponseModel;
import com.brilaria.timevalue.model.http.OrderCancelResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TransactCancelFragment extends TransactBaseFragment {
    /**
     * Values of getBuyOrSell that getView labels as buy and sell; any other value shows a dash in
     * the type column.
     */
    private static final int TRANSACT_TYPE_BUY = 1;
    private static final int TRANSACT_TYPE_SELL = 2;

    @BindView(R.id.undealed_detail)
    PullToRefreshListView orderList;

    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;

    /**
     * Backing list for the adapter. It is replaced wholesale on a successful load, swapped for a
     * new empty list on logout, and cleared on pull-down errors. The constructor starts it empty,
     * so getCount is 0 before the first response.
     */
    private List<GetWeekOrderResponseModel.OrderInfo> orderInfoList;

    private CancelDetailListAdapter tradeOrderListAdapter;

    /**
     * Keeps the inflated root across onCreateView calls, so the layout, the bindings and the first
     * request happen once per fragment instance.
     */
    private View totalView;

    /**
     * Records whether the last onCreateView inflated a new view (true) or reused totalView
     * (false).
     */
    private boolean isViewRebuilt = true;

    public TransactCancelFragment () {
        this.orderInfoList = new ArrayList<GetWeekOrderResponseModel.OrderInfo>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // On reuse, ButterKnife.bind and initControls are skipped: the bound fields and the
        // adapter from the first inflation are still in place, and no new query is sent.
        if (totalView != null) {
            this.isViewRebuilt = false;
            contentView = totalView;
        } else {
            this.isViewRebuilt = true;
            contentView = inflater.inflate(R.layout.fragment_cancel_layout, container, false);
            this.totalView = contentView;
            // Binding must come before initControls, because initControls dereferences orderList
            // and processingView, which stay null until they are bound.
            ButterKnife.bind(this, contentView);
            this.initControls();
        }
        return contentView;
    }

    private void initControls() {
        //相关参数的初始化工作
        this.tradeOrderListAdapter = new CancelDetailListAdapter(getActivity());
        // The adapter holds no list of its own; it reads orderInfoList from this fragment on every
        // call.
        this.orderList.setAdapter(this.tradeOrderListAdapter);

        //开始数据请求..如果失败相关的view显示就可以了,
        this.displayProcessingIcon();
        // The query uses the user ID and ret code stored in the login info. A nonzero server code
        // shows the server message if it is non-empty and the generic error text otherwise. In
        // either case the current list is left unchanged.
        TradeAPIUtil.getWeekorderQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                TransactCancelFragment.this.hideProcessingIcon();
                if (response != null) {
                    GetWeekOrderResponseModel weekOrderResponseModel = TradeAPIUtil.parseGetWeekOrderQuery(response);
                    // A null parsed model (the parser returns null for any nonzero code) gets the
                    // generic error alert here, on pull-to-refresh and in refreshOrders.
                    if (weekOrderResponseModel == null) {
                        TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                    } else {
                        if (weekOrderResponseModel.getRetCode() != 0) {
                            if (weekOrderResponseModel.getRetMessage() == null || weekOrderResponseModel.getRetMessage().length() <= 0) {
                                //其他的错误
                                TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                            } else {
                                //错误的
                                TransactCancelFragment.this.displayDefaultAlert(weekOrderResponseModel.getRetMessage(), null);
                            }
                        } else {
                            // Assigning a new list and then notifying is enough to redraw, since
                            // the adapter reads the field on every call.
                            TransactCancelFragment.this.orderInfoList = weekOrderResponseModel.getOrderList();
                            TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                TransactCancelFragment.this.hideProcessingIcon();
                TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
            }
        });

        //设置刷新方法
        this.orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header's last-updated label with the current date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(TransactCancelFragment.this.getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //再次执行一次查询事务
                TransactCancelFragment.this.displayProcessingIcon();
                TradeAPIUtil.getWeekorderQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        TransactCancelFragment.this.hideProcessingIcon();
                        // onRefreshComplete ends the pull-to-refresh animation. It is called on
                        // every outcome of this request, so the header never stays stuck in its
                        // loading state.
                        TransactCancelFragment.this.orderList.onRefreshComplete();
                        if (response != null) {
                            GetWeekOrderResponseModel weekOrderResponseModel = TradeAPIUtil.parseGetWeekOrderQuery(response);
                            // Unlike the first load, every error branch here also empties the
                            // list, so a failed pull leaves no stale orders on screen. A null
                            // model goes to the generic text before getRetMessage is touched.
                            if (weekOrderResponseModel == null || weekOrderResponseModel.getRetCode() != 0) {
                                if (weekOrderResponseModel == null || weekOrderResponseModel.getRetMessage() == null || weekOrderResponseModel.getRetMessage().length() <= 0) {
                                    //其他的错误
                                    TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                                } else {
                                    //错误的
                                    TransactCancelFragment.this.displayDefaultAlert(weekOrderResponseModel.getRetMessage(), null);
                                }
                                // clear empties whatever list the field currently holds. After a
                                // successful load, that is the object getOrderList returned.
                                TransactCancelFragment.this.orderInfoList.clear();
                                TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                            } else {
                                TransactCancelFragment.this.orderInfoList = weekOrderResponseModel.getOrderList();
                                TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                            TransactCancelFragment.this.orderInfoList.clear();
                            TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                        TransactCancelFragment.this.hideProcessingIcon();
                        TransactCancelFragment.this.orderList.onRefreshComplete();
                        TransactCancelFragment.this.orderInfoList.clear();
                        TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        this.orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an order row and is ignored. Rows start at 1, so position 1
                // maps to orderInfoList index 0.
                if (position >= 1) {
                    // model is final so that the dialog's positive-button listener can capture it.
                    final GetWeekOrderResponseModel.OrderInfo model = TransactCancelFragment.this.orderInfoList.get(position - 1);
                    // Only statuses 1, 2 and 8 open the confirm dialog. getStatusString labels
                    // these as placed, partly filled and cancel failed. Any other status only gets
                    // a toast.
                    if (model.getStatus() != 1 && model.getStatus() != 2 && model.getStatus() != 8) {
                        Toast.makeText(getContext(), "无法撤单", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransactCancelFragment.this.getContext());
                    builder.setMessage("确认撤单吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //执行撤单的事情
                            TransactCancelFragment.this.executeCancelRequest(model);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    private void executeCancelRequest(GetWeekOrderResponseModel.OrderInfo info) {
        // A null or empty order number is rejected locally with a toast, and no request is sent.
        if (info.getOrderNo() == null || info.getOrderNo().length() == 0) {
            Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
        } else {
            // The processing view shown here is hidden in both onSuccess and onFailure before any
            // alert appears.
            TransactCancelFragment.this.displayProcessingIcon();
            TradeAPIUtil.orderCancel(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), info.getOrderNo(), new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    TransactCancelFragment.this.hideProcessingIcon();
                    if (response != null) {
                        OrderCancelResponseModel orderCancelResponseModel = TradeAPIUtil.parseOrderCancel(response);
                        if (orderCancelResponseModel.getRetCode() != 0) {
                            if (orderCancelResponseModel.getRetMessage() != null && orderCancelResponseModel.getRetMessage().length() > 0) {
                                TransactCancelFragment.this.displayDefaultAlert(orderCancelResponseModel.getRetMessage(), null);
                            } else {
                                TransactCancelFragment.this.displayDefaultAlert("撤销委托失败", null);
                            }
                        } else {
                            // On success, the list is reloaded through refreshOrders. A
                            // BuySellEvent with isBuySell set to true is then posted so that other
                            // screens reload; the buySell handler in this class subscribes to the
                            // same event type.
                            TransactCancelFragment.this.displayDefaultToast("撤销委托成功");
                            TransactCancelFragment.this.refreshOrders();

                            //通知其他界面刷新内容
                            BuySellEvent buySellEvent = new BuySellEvent();
                            buySellEvent.setBuySell(true);
                            EventBusWrapper.post(buySellEvent);
                        }
                    } else {
                        TransactCancelFragment.this.displayDefaultAlert("撤销委托失败", null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    TransactCancelFragment.this.hideProcessingIcon();
                    TransactCancelFragment.this.displayDefaultAlert("撤销委托失败", null);
                }
            });
        }
    }

    /**
     * Reloads the list without showing processingView or touching the pull header. It runs after a
     * successful cancel, after a login and on a BuySellEvent. On any error the current list is
     * kept, and only onFailure hides processingView.
     */
    private void refreshOrders() {
        TradeAPIUtil.getWeekorderQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    GetWeekOrderResponseModel weekOrderResponseModel = TradeAPIUtil.parseGetWeekOrderQuery(response);
                    if (weekOrderResponseModel == null || weekOrderResponseModel.getRetCode() != 0) {
                        if (weekOrderResponseModel == null || weekOrderResponseModel.getRetMessage() == null || weekOrderResponseModel.getRetMessage().length() <= 0) {
                            //其他的错误
                            TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                        } else {
                            //错误的
                            TransactCancelFragment.this.displayDefaultAlert(weekOrderResponseModel.getRetMessage(), null);
                        }
                    } else {
                        TransactCancelFragment.this.orderInfoList = weekOrderResponseModel.getOrderList();
                        TransactCancelFragment.this.tradeOrderListAdapter.notifyDataSetChanged();
                    }
                } else {
                    TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                TransactCancelFragment.this.hideProcessingIcon();
                TransactCancelFragment.this.displayDefaultAlert("获取委托一览错误", null);
            }
        });
    }

    /**
     * Annotated with ThreadMode.MAIN, so the handler runs on the main thread and can update the
     * adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent loginEvent) {
        if (loginEvent.isLoginSucceeded()) {
            //当登录成功的时候..刷新所有的内容
            this.refreshOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutResultEvent(LogoutEvent logoutEvent){
        if(logoutEvent.isLogoutSucceeded()){
            //清空当前的委托列表
            this.orderInfoList = new ArrayList<GetWeekOrderResponseModel.OrderInfo>();
            this.tradeOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buySell(BuySellEvent buySellEvent) {
        if (buySellEvent.isBuySell()) {
            this.refreshOrders();
        }
    }

    private void displayProcessingIcon() {
        this.processingView.setVisibility(View.VISIBLE);
    }

    private void hideProcessingIcon() {
        this.processingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers this fragment for the three subscriber methods above. It must be paired with
     * endRefresh, since the handlers touch this fragment's adapter.
     */
    @Override
    public void startRefresh() {
        EventBusWrapper.register(this);
    }

    @Override
    public void endRefresh() {
        EventBusWrapper.unregister(this);
    }

    /**
     * Inner, non-static adapter, so it reads the enclosing fragment's current orderInfoList each
     * time instead of keeping a copy.
     */
    public class CancelDetailListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;

        public CancelDetailListAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A response whose getOrderList returns null gives a count of 0, so getView is never
            // asked for a row.
            return TransactCancelFragment.this.orderInfoList == null ? 0 : TransactCancelFragment.this.orderInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position is the adapter index, already without the header offset used in
            // onItemClick.
            final GetWeekOrderResponseModel.OrderInfo orderInfo = TransactCancelFragment.this.orderInfoList.get(position);
            if (null == convertView) {
                // A row view is inflated only when no convertView is given. Its children are
                // cached in a holder stored as the tag, and later calls with a recycled view just
                // rebind the text.
                RelativeLayout view = (RelativeLayout) this.layoutInflater.inflate(R.layout.undealed_detail_item, null);
                CancelDetailViewHolder detailViewHolder = new CancelDetailViewHolder();
                detailViewHolder.instrumentCode = (TextView) view.findViewById(R.id.instrument_code);
                detailViewHolder.instrumentName = (TextView) view.findViewById(R.id.instrument_name);
                detailViewHolder.totalVolumn = (TextView) view.findViewById(R.id.total_volumn);
                detailViewHolder.currentStatus = (TextView) view.findViewById(R.id.current_status);
                detailViewHolder.price = (TextView) view.findViewById(R.id.current_price);
                detailViewHolder.type = (TextView) view.findViewById(R.id.deal_type);
                view.setTag(detailViewHolder);
                convertView = view;
            }
            final CancelDetailViewHolder viewHolder = (CancelDetailViewHolder) convertView.getTag();
            // The first two characters of the commodity ID are dropped. The rest is shown as the
            // code and used to look up the name; for example, an ID of "XX1234" shows "1234".
            viewHolder.instrumentCode.setText(orderInfo.getCommodityID().substring(2));
            viewHolder.instrumentName.setText(CommodityManager.getInstance().findCommodity(orderInfo.getCommodityID().substring(2)).getCommodityName());
            // For example, a quantity of 300 shows "300" and a price of 12.5 shows "12.50".
            viewHolder.totalVolumn.setText(String.format("%d", orderInfo.getOrderQuantity()));
            viewHolder.currentStatus.setText(this.getStatusString(orderInfo.getStatus()));
            viewHolder.price.setText(String.format("%.2f", orderInfo.getOrderPrice()));
            if (orderInfo.getBuyOrSell() == TRANSACT_TYPE_BUY) {
                viewHolder.type.setText("买入");
            } else if (orderInfo.getBuyOrSell() == TRANSACT_TYPE_SELL) {
                viewHolder.type.setText("卖出");
            } else {
                viewHolder.type.setText("--");
            }
            return convertView;
        }

        private String getStatusString(int status) {
            // Maps statuses 1 to 8 to their display labels; any other value shows an empty string.
            return status == 1 ? "已委托" : status == 2 ? "部分成交" : status == 3 ? "全部成交" : status == 4 ? "正在撤单" : status == 5 ? "全部撤单" : status == 6 ? "部分成交后撤单" : status == 7 ? "撤单委托成功" : status == 8 ? "撤单委托失败" : "";
        }

        /**
         * Caches one row's child views so that getView avoids repeated findViewById calls on
         * recycled rows.
         */
        private class CancelDetailViewHolder {
            public TextView instrumentCode;
            public TextView instrumentName;
            public TextView currentStatus;
            public TextView price;
            public TextView totalVolumn;
            public TextView type;
            public String transactionID;
        }
    }
}
