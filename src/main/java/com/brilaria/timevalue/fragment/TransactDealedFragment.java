/*
 * Shows a list of the logged-in user's trade records, fetched through TradeAPIUtil.tradeQuery with
 * a begin date, an end date and an endpoint name chosen by flag (1 selects "tradequery", 2 selects
 * "HisTradeOrderQuery"). show() installs a fresh instance under a tag built from flag, and
 * onCreateView inflates once, binds views and calls initControls, which sets both dates, wires
 * pull-to-refresh and fires the first query. Each successful response replaces the shared
 * dealedData and notifies the inner adapter, which reads dealedData and flag directly to render
 * rows. The date pickers only change begin_date and end_date; a new query runs on pull-down or on
 * the search icon.
 */
package com.brilaria.timevalue.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.TradeQueryResponseModel;
import com.brilaria.timevalue.util.DateUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TransactDealedFragment extends TransactBaseFragment {

    /**
     * Codes compared against TradeInfo.getBuyOrSell() in getView; any other value is shown as
     * "--".
     */
    private static final int TRANSACT_TYPE_BUY = 1;
    private static final int TRANSACT_TYPE_SELL = 2;
    private static final int FETCH_RECORD_PER_COUNT = 10;

    /**
     * Selects the endpoint, whether the date row is shown and how commodity IDs are displayed;
     * with a value other than 1 or 2, neither initControls nor pull-down starts a query.
     */
    private int flag;
    /**
     * Root view cached across onCreateView calls so that re-attaching the fragment reuses the same
     * hierarchy instead of rebinding and querying again.
     */
    private View totalView;
    private boolean isViewRebuilt = true;
    /**
     * Read directly by the adapter; each successful query replaces the reference rather than
     * editing the list, so notifyDataSetChanged must follow every assignment.
     */
    private List<TradeQueryResponseModel.TradeInfo> dealedData = new ArrayList<>();
    private DealedDetailListAdapter dealedListAdapter;
    /**
     * Current query range; initControls starts it at DateUtil.getDate() and only the pickers
     * change it afterwards.
     */
    private String begin_date;
    private String end_date;

    @BindView(R.id.date_layout)
    LinearLayout date_layout;
    @BindView(R.id.begin_tv)
    TextView begin_tv;
    @BindView(R.id.end_tv)
    TextView end_tv;
    @BindView(R.id.search_iv)
    ImageView search_iv;

    @BindView(R.id.dealed_detail)
    PullToRefreshListView dealedList;
    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;

    /**
     * Must run before show() commits the fragment, because initControls reads flag when the view
     * is first built.
     */
    private void setArgs(int flag) {
        this.flag = flag;
    }

    /**
     * Removes any fragment tagged "dealedFragment" plus flag, then replaces the container with a
     * new instance under that same tag, so flag 2 always uses "dealedFragment2".
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    public static void show(FragmentActivity parentActivity, int contentViewId, int flag) {
        FragmentManager manager = parentActivity.getSupportFragmentManager();
        FragmentTransaction mFragTransaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("dealedFragment" + flag);
        if (fragment != null) {
            mFragTransaction.remove(fragment);
        }
        TransactDealedFragment transactDealedFragment = new TransactDealedFragment();
        transactDealedFragment.setArgs(flag);
        mFragTransaction.replace(contentViewId, transactDealedFragment, "dealedFragment" + flag);
        mFragTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call returns the cached view untouched, so binding and the initial query happen
        // only once per instance.
        if (totalView != null) {
            isViewRebuilt = false;
            return totalView;
        } else {
            isViewRebuilt = true;
            totalView = inflater.inflate(R.layout.fragment_dealed_layout, container, false);
            // Binding has to come before initControls, which uses the bound views.
            ButterKnife.bind(this, totalView);
            initControls();
            return totalView;
        }
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void endRefresh() {

    }

    private void initControls() {
        // Both ends default to the same value, so the first load covers a single day.
        begin_date = DateUtil.getDate();
        end_date = begin_date;

        begin_tv.setText("开始日期：" + begin_date);
        end_tv.setText("结束日期：" + end_date);

        //交易查询页面不显示日期选择
        if (flag == 1) {
            date_layout.setVisibility(View.GONE);
        }

        dealedListAdapter = new DealedDetailListAdapter(getActivity());
        dealedList.setAdapter(dealedListAdapter);
        // Only pull-down issues a request; it reuses whatever range the pickers last set.
        dealedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current time with date, time and abbreviated
                // names.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (flag == 1) {
                    queryTrade(begin_date, end_date, "tradequery");
                } else if (flag == 2) {
                    queryTrade(begin_date, end_date, "HisTradeOrderQuery");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // 在HTTP请求结果返回之前，显示处理中的图标
        displayProcessingIcon();

        // Same flag-to-endpoint mapping as pull-down; the processing icon shown just above is
        // hidden by either callback of this request.
        if (flag == 1) {
            queryTrade(begin_date, end_date, "tradequery");
        } else if (flag == 2) {
            queryTrade(begin_date, end_date, "HisTradeOrderQuery");
        }

    }

    @OnClick(R.id.begin_tv)
    void selectBegin() {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        datePickerDialogFragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so it is shifted by one and both month and day
                // are zero-padded to two digits: month index 2 and day 5 become "03" and "05",
                // giving year followed by "0305".
                String y = "" + year;
                String m = "" + (month + 1);
                String d = "" + dayOfMonth;
                if (month + 1 < 10) {
                    m = "0" + (month + 1);
                }

                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                // Only the stored value and its label change; the new range takes effect on the
                // next pull-down or search.
                begin_date = y + m + d;
                begin_tv.setText("开始日期：" + begin_date);
            }
        });

        // The child fragment manager scopes the dialog to this fragment.
        datePickerDialogFragment.show(getChildFragmentManager(), "beginDateDailogFragmnet");
    }

    @OnClick(R.id.end_tv)
    void selectEnd() {
        // Mirrors selectBegin but writes end_date and end_tv.
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        datePickerDialogFragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String y = "" + year;
                String m = "" + (month + 1);
                String d = "" + dayOfMonth;
                if (month + 1 < 10) {
                    m = "0" + (month + 1);
                }

                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                end_date = y + m + d;
                end_tv.setText("结束日期：" + end_date);
            }
        });

        datePickerDialogFragment.show(getChildFragmentManager(), "endDateDailogFragmnet");
    }

    @OnClick(R.id.search_iv)
    void search() {
        // Always uses the history endpoint with the currently picked range, whatever flag is.
        queryTrade(begin_date, end_date, "HisTradeOrderQuery");
    }

    // 数据交易查询接口
    private void queryTrade(String begin, String end, final String append) {
        // User ID and return code come from the stored login info; append names the endpoint and
        // is passed again to parseTradeQuery so the response is parsed for the same endpoint.
        TradeAPIUtil.tradeQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), begin, end, append, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Both callbacks first stop the refresh animation and hide the processing
                        // icon, so the screen leaves its loading state whether or not the result
                        // is usable.
                        dealedList.onRefreshComplete();
                        hideProcessingIcon();
                        if (response != null) {
                            TradeQueryResponseModel responseModel = TradeAPIUtil.parseTradeQuery(append,response);
                            // If parsing yields null, nothing is shown and the previous rows stay.
                            if (responseModel != null) {
                                // A non-zero return code shows the server's message, or a generic
                                // error text when that message is null or empty, and leaves the
                                // list as it was.
                                if (responseModel.getRetCode() != 0) {
                                    if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                        displayDefaultAlert(responseModel.getRetMessage(),null);
                                    } else {
                                        displayDefaultAlert("获取成交记录错误",null);
                                    }
                                } else {
                                    // The new list may be null; getCount treats that as zero rows,
                                    // and the toast tells the user there is no data.
                                    dealedData = responseModel.getTradeInfoList();
                                    dealedListAdapter.notifyDataSetChanged();
                                    if (dealedData == null || dealedData.size() == 0) {
                                        ToastUtil.showShortToast(getContext(), "暂无数据");
                                    }
                                }
                            }
                        } else {
                            displayDefaultAlert("获取成交记录错误",null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dealedList.onRefreshComplete();
                        hideProcessingIcon();
                        displayDefaultAlert("获取成交记录错误",null);
                    }
                });
    }

    /**
     * Inner, non-static class so it can read the fragment's dealedData and flag.
     */
    public class DealedDetailListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public DealedDetailListAdapter(Context ctx) {
            context = ctx;
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Null-safe because a response may set dealedData to null.
            return dealedData == null ? 0 : dealedData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a record; rows are looked up in dealedData
            // inside getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the eight TextViews of a row on its tag so recycled rows skip the findViewById
         * lookups.
         */
        private class DealedDetailViewHolder {
            public TextView instrumentCode;  // 商品代码
            public TextView instrumentName; // 商品名称
            public TextView volumn; // 成交数量
            public TextView price; // 成交价格
            public TextView type; // 买卖方向
            public TextView transferPL; // 转让盈亏
            public TextView date; // 日期
            public TextView time; // 时间
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DealedDetailViewHolder holder;
            TradeQueryResponseModel.TradeInfo tradeInfo = dealedData.get(position);

            if (convertView == null) {
                RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.dealed_detail_item, null);
                holder = new DealedDetailViewHolder();
                holder.instrumentCode = (TextView) view.findViewById(R.id.instrument_code);
                holder.instrumentName = (TextView) view.findViewById(R.id.instrument_name);
                holder.volumn = (TextView) view.findViewById(R.id.dealed_volumn);
                holder.price = (TextView) view.findViewById(R.id.dealed_price);
                holder.type = (TextView) view.findViewById(R.id.dealed_type);
                holder.transferPL = (TextView) view.findViewById(R.id.transfer_pl);
                holder.date = (TextView) view.findViewById(R.id.dealed_date);
                holder.time = (TextView) view.findViewById(R.id.dealed_time);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (DealedDetailViewHolder) convertView.getTag();
            }

            // For flag 1 the first two characters of the commodity ID are dropped both for display
            // and for the CommodityManager lookup, so an eight-character ID shows its last six;
            // flag 2 uses the full ID.
            if (flag == 1) {
                holder.instrumentCode.setText(tradeInfo.getCommodityID().substring(2));
                holder.instrumentName.setText(CommodityManager.getInstance().findCommodity(tradeInfo.getCommodityID().substring(2)).getCommodityName());
            } else if (flag == 2) {
                holder.instrumentCode.setText(tradeInfo.getCommodityID());
                holder.instrumentName.setText(CommodityManager.getInstance().findCommodity(tradeInfo.getCommodityID()).getCommodityName());
            }

            // Quantity is shown as an integer; price and transfer profit/loss are shown with two
            // decimals.
            holder.volumn.setText(String.format("%d", tradeInfo.getTradeQuantity()));
            holder.price.setText(String.format("%.2f", tradeInfo.getTradePrice()));

            if (tradeInfo.getBuyOrSell() == TRANSACT_TYPE_BUY) {
                holder.type.setText("买入");
            } else if (tradeInfo.getBuyOrSell() == TRANSACT_TYPE_SELL) {
                holder.type.setText("卖出");
            } else {
                holder.type.setText("--");
            }

            holder.transferPL.setText(String.format("%.2f", tradeInfo.getTransferPL()));
            //有成交时间时隐藏日期，只显示时间
            if (StringUtil.isNotBlank(tradeInfo.getTradeTime())) {
                holder.date.setVisibility(View.GONE);
                holder.time.setText(tradeInfo.getTradeTime());
            } else {
                holder.date.setVisibility(View.VISIBLE);
            }
            //有日期字段时显示日期
            if (StringUtil.isNotBlank(tradeInfo.getDate())) {
                holder.date.setText(tradeInfo.getDate());
            }
            //有时间字段时显示时间
            if (StringUtil.isNotBlank(tradeInfo.getTime())) {
                holder.time.setText(tradeInfo.getTime());
            }
            return convertView;
        }

    }

    private void displayProcessingIcon() {
        processingView.setVisibility(View.VISIBLE);

    }

    private void hideProcessingIcon() {
        // INVISIBLE keeps the icon's layout space, unlike GONE.
        processingView.setVisibility(View.INVISIBLE);
    }

}
