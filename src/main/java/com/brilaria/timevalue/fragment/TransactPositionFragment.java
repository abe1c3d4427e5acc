/*
 * Shows the signed-in user's holdings in a pull-to-refresh list. The first onCreateView inflates
 * and binds the layout, then initControls attaches the adapter, shows a spinner and sends the
 * first holdings query through TradeAPIUtil. Later reloads go through refreshHoldInfoList,
 * triggered by a pull-up gesture or by a BuySellEvent. Both query paths replace positionData,
 * which the inner adapter reads directly, and then notify the adapter. Events reach buySell only
 * between startRefresh and endRefresh, which register and unregister the fragment with the event
 * bus.
 */
package com.brilaria.timevalue.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.BuySellEvent;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.GetHoldingResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TransactPositionFragment extends TransactBaseFragment {

    /**
     * Set to true when onCreateView inflates a new layout and false when it returns the cached
     * one.
     */
    private boolean isViewRebuilt = true;

    /**
     * Assigned by the generated binding during ButterKnife.bind, so it is null until the first
     * onCreateView inflates the layout.
     */
    @BindView(R.id.position_detail)
    PullToRefreshListView positionList;

    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;

    /**
     * Holds the layout from the first onCreateView. Returning it on later calls keeps the
     * bindings, adapter, listeners and loaded rows without repeating setup.
     */
    private View totalView;

    /**
     * Shared with PositionDetailListAdapter and replaced as a whole on each successful query,
     * never appended to. It starts empty, so the list shows zero rows before the first response.
     * If a response yields a null list, getCount reports zero.
     */
    private List<GetHoldingResponseModel.HoldingInfo> positionData = new ArrayList<GetHoldingResponseModel.HoldingInfo>();

    private PositionDetailListAdapter positionListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already built view when the fragment is shown again
        View view;
        // On the cached branch, bind and initControls are skipped, so the initial holdings query
        // runs once per fragment instance.
        if (totalView != null) {
            isViewRebuilt = false;
            view = totalView;
        }
        else {
            isViewRebuilt = true;
            view = inflater.inflate(R.layout.fragment_position_layout,
                    container, false);
            totalView = view;
            // Binding must come before initControls, because that method uses positionList and
            // processingView right away.
            ButterKnife.bind(this, view);
            initControls();
        }
        return view;
    }

    /**
     * Registering makes buySell start receiving BuySellEvent; endRefresh undoes it.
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
     * The adapter is set before the query is sent, so the later notifyDataSetChanged reaches a
     * list that already has its adapter.
     */
    private void initControls() {
        positionListAdapter = new PositionDetailListAdapter(getActivity());
        positionList.setAdapter(positionListAdapter);

        displayProcessingIcon();
        // The query sends the user ID and the login info's getRetCode value from UserInfoManager.
        TradeAPIUtil.getHoldingQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The spinner is hidden before any branch runs, so it disappears whatever
                        // the outcome.
                        hideProcessingIcon();
                        if (response != null) {
                            GetHoldingResponseModel responseModel = TradeAPIUtil.parseGetHoldingQuery(response);
                            // Three outcomes count as errors: a null response, a response that
                            // parses to null, and a nonzero return code. For a nonzero code, the
                            // server's message is shown if it is non-empty; for example, code 3
                            // with an empty message falls back to the fixed alert text.
                            if (responseModel == null) {
                                displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                            } else if (responseModel.getRetCode() != 0) {
                                if (responseModel.getRetMessage() !=null && responseModel.getRetMessage().length() > 0) {
                                    displayDefaultAlert( responseModel.getRetMessage(), null );
                                } else {
                                    displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                                }
                            } else {
                                // The adapter reads the field on every call, so swapping the
                                // reference and notifying is enough to redraw the list.
                                positionData = responseModel.getHoldingInfoList();
                                positionListAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                        }
                    }

                    // On a failed request, positionData is left alone, so the list keeps its
                    // previous rows behind the alert.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        hideProcessingIcon();
                        displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                    }
                });

        // OnRefreshListener2 reports pull-down and pull-up separately; only pull-up reloads the
        // data here.
        positionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the current time, as an abbreviated date and time, as the last-updated
                // label before the reload starts.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshHoldInfoList();
            }
        });
    }

    /**
     * Repeats the initial load's result handling, but ends the pull-to-refresh animation instead
     * of hiding the spinner. It is also called from buySell, when no pull is in progress.
     */
    private void refreshHoldInfoList() {
        TradeAPIUtil.getHoldingQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        positionList.onRefreshComplete();
                        if (response != null) {
                            GetHoldingResponseModel responseModel = TradeAPIUtil.parseGetHoldingQuery(response);
                            if (responseModel == null) {
                                displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                            } else if (responseModel.getRetCode() != 0) {
                                if (responseModel.getRetMessage() !=null && responseModel.getRetMessage().length() > 0) {
                                    displayDefaultAlert( responseModel.getRetMessage(), null );
                                } else {
                                    displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                                }
                            } else {
                                positionData = responseModel.getHoldingInfoList();
                                positionListAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        positionList.onRefreshComplete();
                        displayDefaultAlert( "\u83b7\u53d6\u6301\u4ed3\u4fe1\u606f\u9519\u8bef", null );
                    }
                });
    }

    /**
     * The overlay is shown only during the first load; refreshes rely on the pull-to-refresh
     * indicator.
     */
    private void displayProcessingIcon() {
        processingView.setVisibility(View.VISIBLE);
    }

    private void hideProcessingIcon() {
        // INVISIBLE rather than GONE, so the overlay keeps its space in the layout.
        processingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Delivered on the main thread, so the reload and its UI updates can run directly. Only events
     * whose isBuySell is true trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buySell(BuySellEvent buySellEvent) {
        if (buySellEvent.isBuySell()) {
            refreshHoldInfoList();
        }
    }


    /**
     * Has no list of its own and reads the outer positionData on every call, so it always reflects
     * the latest query result.
     */
    public class PositionDetailListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public PositionDetailListAdapter(Context ctx) {
            context = ctx;
            layoutInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return positionData == null ? 0 : positionData.size();
        }

        /**
         * Returns the row index itself, not the HoldingInfo at that index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: it inflates and caches child lookups only when convertView
         * is null; otherwise it reuses the holder stored in the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GetHoldingResponseModel.HoldingInfo holdingInfo = positionData.get(position);
            PositionDetailViewHolder holder;
            LinearLayout view;
            if (convertView == null) {
                // Inflated without a parent, so the item root's own layout parameters are not
                // applied from the list.
                view = (LinearLayout) layoutInflater.inflate(R.layout.position_detail_item,
                        null);
                holder = new PositionDetailViewHolder();
                holder.instrumentCode = (TextView) view.findViewById(R.id.instrument_code);
                holder.instrumentName = (TextView) view.findViewById(R.id.instrument_name);
                holder.positionVolumn = (TextView) view.findViewById(R.id.position_volumn);
                holder.positionAvailable = (TextView) view.findViewById(R.id.position_available);
                holder.marketValue = (TextView) view.findViewById(R.id.current_amount);
                holder.profitValue = (TextView) view.findViewById(R.id.profit_value);
                holder.profitPercentage = (TextView) view.findViewById(R.id.profit_percentage);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (PositionDetailViewHolder) convertView.getTag();
            }
            // Commodity IDs carry a two-character prefix before the code
            holder.instrumentCode.setText( holdingInfo.getCommodityID().substring(2) );
            // The name lookup uses the same prefix-stripped code as the displayed code; for
            // example, an ID "XY1234" shows as "1234" and is looked up as "1234".
            holder.instrumentName.setText(
                    CommodityManager.getInstance().findCommodity(holdingInfo.getCommodityID().substring(2)).getCommodityName()
                    );
            // Holding volumes are shown as whole numbers with %d.
            holder.positionVolumn.setText(String.format("%d", holdingInfo.getBuyHolding()));
            holder.positionAvailable.setText(String.format("%d", holdingInfo.getBuyAvailableHolding()));
            // Market value is cast to float and rounded to two decimals; for example, 1234.567
            // becomes "1234.57".
            holder.marketValue.setText(String.format("%.2f", (float)holdingInfo.getMarketValue()));
            holder.profitValue.setText(String.format("%.2f", (float)holdingInfo.getNewPriceLP()));
            // Negative values are colored green; zero and positive values are colored red. The
            // same rule is used for the ratio below.
            if (holdingInfo.getNewPriceLP() < 0.0) {
                holder.profitValue.setTextColor(Color.GREEN);
            } else {
                holder.profitValue.setTextColor(Color.RED);
            }
            // The ratio is scaled to a percentage; for example, 0.0532 becomes "5.32%". The color
            // check below uses the unscaled ratio's sign.
            holder.profitPercentage.setText(String.format("%.2f", holdingInfo.getLpRatio() * 100.0) + "%");
            if (holdingInfo.getLpRatio() < 0.0) {
                holder.profitPercentage.setTextColor(Color.GREEN);
            } else {
                holder.profitPercentage.setTextColor(Color.RED);
            }
            return convertView;
        }

        /**
         * Holds the seven TextViews found once per inflated row, so recycled rows skip
         * findViewById.
         */
        private class PositionDetailViewHolder {
            public TextView instrumentCode;
            public TextView instrumentName;
            public TextView positionVolumn;
            public TextView positionAvailable;
            public TextView marketValue;
            public TextView profitValue;
            public TextView profitPercentage;
        }
    }
}
