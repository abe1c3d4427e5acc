/*
 * Fetches the commodity list with TradeAPIUtil.sCommodityQuery, using the logged-in user's ID and
 * ret code, and builds one tappable row per commodity; tapping a row opens SCommodityActivity with
 * that commodity as an extra. If no user is logged in when the view is first built, the fragment
 * registers on the event bus and runs the same query once a successful LoginEvent arrives. The
 * inflated view is cached in totalView, so later onCreateView calls reuse it without querying
 * again. onDestroy unregisters from the bus.
 */
package com.brilaria.timevalue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.SCommodityActivity;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.SCommodityQueryResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;
import com.brilaria.timevalue.view.ObserverableScrollView;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SCommodityOutlineListFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls. Once it is set, the container and any rows already
     * built are reused instead of being inflated again.
     */
    private View totalView;
    private ObserverableScrollView instrumentScroller;
    private LinearLayout outlineListContainer;
    /**
     * Inflater from the first onCreateView, reused by createOutlineListView to inflate each row.
     */
    private LayoutInflater layoutInflater;

    /**
     * True when the latest onCreateView inflated a new view, false when it returned the cached
     * one.
     */
    private boolean isViewRebuilt = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        // A repeat call returns the cached view, so the query is not sent again and the existing
        // rows stay.
        if (this.totalView != null) {
            this.isViewRebuilt = false;
            view = this.totalView;
        } else {
            this.isViewRebuilt = true;
            view = inflater.inflate(R.layout.scommodity_list_fragment,
                    container, false);
            this.totalView = view;
            this.layoutInflater = inflater;
            this.outlineListContainer = (LinearLayout) view
                    .findViewById(R.id.commodity_container);

            //拿到scrollView
            this.instrumentScroller = (ObserverableScrollView) view
                    .findViewById(R.id.instrument_scroller);

            // The query needs the logged-in user's ID and ret code. Without a login, the else
            // branch waits for the login event instead.
            if (UserInfoManager.getInstance().getUserLoginInfo() != null) {
                TradeAPIUtil.sCommodityQuery(
                        UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                        UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                        new JsonHttpResponseHandler(){
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                // A null body skips the update. A non-zero ret code in the parsed
                                // model also leaves the container as it was.
                                if (response != null) {
                                    SCommodityQueryResponseModel model = TradeAPIUtil.parseSCommodityQuery(response);

                                    if (model.getRetCode() == 0) {
                                        // 构建实物合约的界面
                                        createOutlineListView(model.getsCommodityList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                            }
                        });
            } else { //未登录的情况
                // Registration happens only on this branch, so a fragment created while already
                // logged in never receives LoginEvent.
                EventBusWrapper.register(this);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView. Because it runs in onDestroy, the fragment
        // keeps listening for login while only its view is detached.
        EventBusWrapper.unregister(this);
    }

    /**
     * Delivered on the main thread. A failed login does nothing and the fragment stays registered,
     * so a later successful LoginEvent still loads the list, and each further success queries
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent event) {
        if (event.isLoginSucceeded()) {
            TradeAPIUtil.sCommodityQuery(
                    UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                    UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                    new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            if (response != null) {
                                SCommodityQueryResponseModel model = TradeAPIUtil.parseSCommodityQuery(response);

                                if (model.getRetCode() == 0) {
                                    // 构建实物合约的界面
                                    createOutlineListView(model.getsCommodityList());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });
        }
    }

    /**
     * Replaces the container's contents with one row per commodity, in list order. Calling
     * removeAllViews first means a repeated query never duplicates rows, and an empty list leaves
     * the container empty.
     */
    private void createOutlineListView(List<SCommodityQueryResponseModel.SCommodity> sCommodityList) {
        this.outlineListContainer.removeAllViews();

        for (SCommodityQueryResponseModel.SCommodity comm : sCommodityList) {
            // 币种名称  合约代码
            // 日期	发行量/挂单量
            LinearLayout ll = (LinearLayout) layoutInflater
                    .inflate(R.layout.scommodity_list_item_view, null, false);

            // 名称
            TextView instrumentName = (TextView)ll.findViewById(R.id.name);
            instrumentName.setText(comm.getProName());

            // 合约代码
            TextView instrumentCode = (TextView)ll.findViewById(R.id.code);
            instrumentCode.setText(comm.getCommodityID());

            // 日期
            TextView datarange = (TextView)ll.findViewById(R.id.daterange);
            // Start and end dates go on two lines, joined by a full-width tilde.
            datarange.setText(comm.getStartDate() + "～\n" + comm.getEndDate());

            // 价格
            TextView price = (TextView)ll.findViewById(R.id.price);
            price.setText(roundToShortString(comm.getPrice()));

            // 数量
            TextView volumn = (TextView)ll.findViewById(R.id.volumn);
            // The amount is written as a plain decimal with no digit grouping.
            volumn.setText(Long.valueOf(comm.getAmount()).toString());


            // Each row's listener captures its own commodity through finalComm, so every row opens
            // the commodity it shows.
            final SCommodityQueryResponseModel.SCommodity finalComm = comm;
            ll.setClickable(true);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SCommodityActivity.class);
                    // putExtra accepts the commodity object directly, so SCommodity travels to
                    // SCommodityActivity in the Intent under COMMODITY_INFO_KEY.
                    intent.putExtra(SCommodityActivity.COMMODITY_INFO_KEY, finalComm);
                    startActivity(intent);
                }
            });

            outlineListContainer.addView(ll);
        }
    }


    /**
     * Shortens large values with Chinese units, always to two decimals. Above 100000000 the value
     * is divided by 100000000 and suffixed 亿; above 10000 it is divided by 10000 and suffixed 万;
     * otherwise it is printed as is. For example, 250000000 gives 2.50亿 and 12345 gives 1.23万,
     * while 10000 itself is not above 10000 and gives 10000.00. The format uses the default
     * locale, so the decimal separator can vary.
     */
    private String roundToShortString(double targetNumber) {
        String res;

        if (targetNumber > 100000000) {
            res = String.format("%.2f亿", targetNumber / 100000000);
        } else if (targetNumber > 10000) {
            res = String.format("%.2f万", targetNumber / 10000);
        } else {
            res = String.format("%.2f", targetNumber);
        }

        return res;
    }
}
