/*
 * Shows one commodity passed in through the fragment arguments, lets the user step the buy price
 * and volume, and submits a confirmed IPO order through TradeAPIUtil. Below the form, a list shows
 * the user's apply records, and pending records can be withdrawn. onCreateView inflates and binds
 * the layout only once, then initControls fills the inputs from the argument and loads the record
 * list when a user is logged in. The click handler buy() validates the inputs and asks for
 * confirmation; the private buy() sends the order and reloads the list on success. The field
 * applyInfos is shared: a refresh replaces it, a withdrawal removes from it, and the adapter reads
 * it on every call.
 */
package com.brilaria.timevalue.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.ApplyResponseModel;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.model.http.SCommodityQueryResponseModel;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SCommodityBuyFragment extends TransactBaseFragment {

    /**
     * Callers must put a Serializable SCommodity under this key in the arguments. initControls
     * casts it and uses it with no null check, so it must always be present.
     */
    public static final String COMMODITY_INFO_KEY = "COMMODITY_INFO_KEY";

    /**
     * Root view cached after the first inflation, so a later onCreateView hands back the same view
     * with its bindings and typed values intact.
     */
    private View totalView;
    private int screenWidth;

    // UI
    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;
    @BindView(R.id.buy_3_volumn)
    TextView buy3Volumn;
    @BindView(R.id.buy_3_price)
    TextView buy3Price;
    @BindView(R.id.buy_2_volumn)
    TextView buy2Volumn;
    @BindView(R.id.buy_2_price)
    TextView buy2Price;
    @BindView(R.id.buy_1_volumn)
    TextView buy1Volumn;
    @BindView(R.id.buy_1_price)
    TextView buy1Price;
    @BindView(R.id.sell_3_volumn)
    TextView sell3Volumn;
    @BindView(R.id.sell_3_price)
    TextView sell3Price;
    @BindView(R.id.sell_2_volumn)
    TextView sell2Volumn;
    @BindView(R.id.sell_2_price)
    TextView sell2Price;
    @BindView(R.id.sell_1_volumn)
    TextView sell1Volumn;
    @BindView(R.id.sell_1_price)
    TextView sell1Price;
    @BindView(R.id.instrument_name)
    EditText instrumentName;
    @BindView(R.id.instrument_textname)
    TextView instrumentTextName;
    @BindView(R.id.price)
    EditText priceInput;
    @BindView(R.id.volumn)
    EditText volumnInput;
    @BindView(R.id.increase_price)
    TextView increasePrice;
    @BindView(R.id.decrease_price)
    TextView decreasePrice;
    @BindView(R.id.increase_volumn)
    TextView increaseVolumn;
    @BindView(R.id.decrease_volumn)
    TextView decreaseVolumn;
    @BindView(R.id.buy_button)
    Button buyButton;

    // 申购记录列表
    private List<ApplyResponseModel.ApplyInfo> applyInfos = new ArrayList<>();
    /**
     * The adapter reads the fragment's applyInfos field directly and keeps no copy, so replacing
     * that list reference shows up after notifyDataSetChanged.
     */
    private ApplyInfoListAdapter applyInfoAdapter;
    @BindView(R.id.position_list)
    ListView positionList;

    /**
     * Set once in initControls. It feeds the header, the initial price, and the order sent after
     * confirmation.
     */
    private SCommodityQueryResponseModel.SCommodity sCommodityModel;

    /**
     * True when onCreateView inflated a fresh view, false when it returned the cached totalView.
     */
    private boolean isViewRebuilt = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView;

        // The reuse path skips binding and initControls, so the inputs keep their values and the
        // record list is not fetched again.
        if (totalView != null) {
            isViewRebuilt = false;
            retView = totalView;
        } else {
            isViewRebuilt = true;

            screenWidth = ScreenUtils.getScreenWidth();

            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            retView =  inflater.inflate(R.layout.fragment_scommodity_buy_layout, container, false);
            totalView = retView;
            // Binding must come before initControls, because initControls writes to the bound
            // views.
            ButterKnife.bind(this, totalView);

            initControls();
        }

        return retView;
    }

    private void initControls(){

        // 初始化传递数据
        sCommodityModel = (SCommodityQueryResponseModel.SCommodity) getArguments().getSerializable(COMMODITY_INFO_KEY);

        instrumentName.setText(sCommodityModel.getCommodityID());
        instrumentTextName.setText(sCommodityModel.getProName());
        // 初始化买入价格
        priceInput.setText(String.format( "%.2f",sCommodityModel.getPrice()));

        // 申购记录列表
        applyInfoAdapter = new ApplyInfoListAdapter(getContext());
        positionList.setAdapter(applyInfoAdapter);

        // Record loading reads the login info of UserInfoManager, so it runs only for a logged-in
        // user. Otherwise the list stays empty.
        if (UserInfoManager.getInstance().isUserLogin()) {
            refreshApplyInfoList();
        }
    }

    @OnClick(R.id.increase_price)
    void increasePriceClicked(TextView view) {
        // Empty input is ignored silently, and unparsable input is only logged. In both cases the
        // field is left as it was.
        String currPrice = priceInput.getText().toString().trim();
        if (currPrice.length() == 0) {
            return;
        }
        double priceDouble = 0.0;

        try {
            priceDouble = Double.parseDouble(currPrice);
        } catch (Exception e) {
            Logger.d("无法获取当前输入的价格", e);
            return;
        }

        // Steps by a whole unit and casts to float before formatting. For example, "7.25" becomes
        // 8.25, shown as "8.2" or "8.3" by float rounding. Zero is allowed and becomes "1.0";
        // negatives only raise a toast.
        if (priceDouble >= 0) {
            // 递增
            priceDouble += 1;
            String printFormat = getPriceFormat();
            priceInput.setText(String.format(printFormat, (float)priceDouble));

        } else if (priceDouble < 0) {
            Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.decrease_price)
    void decreasePriceClicked(TextView view) {
        String currPrice = priceInput.getText().toString().trim();
        if (currPrice.length() == 0) {
            return;
        }
        double priceDouble = 0.0;

        try {
            priceDouble = Double.parseDouble(currPrice);
        } catch (Exception e) {
            Logger.d("无法获取当前输入的价格", e);
            return;
        }

        // Decreases only when the price is above 1, so the button never drives it to zero or
        // below. For example, 3.2 becomes "2.2" and 1.5 becomes "0.5". Values from 0 to 1 stay
        // unchanged with no message, and negatives get a toast.
        if (priceDouble > 1) {
            priceDouble -= 1;
            String printFormat = getPriceFormat();
            priceInput.setText(String.format(printFormat, (float)priceDouble));

        } else if (priceDouble < 0) {
            Toast.makeText(getContext(), "请输入正确的价格。价格不能小于0", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.increase_volumn)
    void increateVolumnClicked(TextView view) {
        String currVolumn = volumnInput.getText().toString().trim();
        if (currVolumn.length() == 0) {
            // An empty volume field starts at one lot of 60.
            volumnInput.setText(Integer.valueOf(60).toString());
            return;
        }

        int volumnInteger = 0;

        try {
            volumnInteger = Integer.parseInt(currVolumn);
        } catch (Exception e) {
            Logger.d("无法获取当前输入的成交量", e);
            return;
        }

        if (volumnInteger >= 0) {
            // 每次递增60份
            int lots = volumnInteger/60;
            if (lots > 0) {
                int rest = volumnInteger%60;
                if (rest > 0) {
                    volumnInteger = volumnInteger - rest + 60;
                } else {
                    volumnInteger += 60;
                }
            } else {
                volumnInteger = 60;
            }
            volumnInput.setText(Integer.valueOf(volumnInteger).toString());
        } else {
            Toast.makeText(getContext(), "请输入正确的成交量", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.decrease_volumn)
    void decreaseVolumnClicked(TextView view) {
        String currVolumn = volumnInput.getText().toString().trim();
        if (currVolumn.length() == 0) {
            return;
        }

        int volumnInteger = 0;

        try {
            volumnInteger = Integer.parseInt(currVolumn);
        } catch (Exception e) {
            Logger.d("无法获取当前输入的成交量", e);
            return;
        }

        if (volumnInteger > 0) {
            // 每次递减60份
            int lots = volumnInteger/60;
            if (lots > 0) {
                int rest = volumnInteger%60;
                if (rest > 0) {
                    volumnInteger = volumnInteger - rest;
                } else {
                    volumnInteger -= 60;
                }
            } else {
                volumnInteger = 0;
            }
            volumnInput.setText(Integer.valueOf(volumnInteger).toString());
        } else if (volumnInteger != 0) {
            Toast.makeText(getContext(), "请输入正确的成交量", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.buy_button)
    void buy() {
        // Price is checked before volume. Each failure shows its own toast and returns before any
        // dialog appears.
        String price = priceInput.getText().toString().trim();
        String volumn = volumnInput.getText().toString().trim();

        if (price.length() == 0) {
            Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
            return;
        }

        double buyPrice = 0;

        try {
            buyPrice = Double.parseDouble(price);
            // A price of 0 passes this check, while the volume below must be strictly positive.
            if (buyPrice < 0) {
                Toast.makeText(getContext(), "您输入的价格有误", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "您输入的价格有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (volumn.length() == 0) {
            Toast.makeText(getContext(), "请输入数量", Toast.LENGTH_SHORT).show();
            return;
        }

        int buyVolumn = 0;

        try {
            buyVolumn = Integer.parseInt(volumn);
            if (buyVolumn <= 0) {
                Toast.makeText(getContext(), "您输入的数量有误", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "您输入的数量有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Final copies are needed by the anonymous listener. The order is sent only when the user
        // confirms the dialog.
        final double finalBuyPrice = buyPrice;
        final int finalBuyVolumn = buyVolumn;

        displayDefaultAlert("是否确定申购？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buy(finalBuyPrice, finalBuyVolumn, sCommodityModel);
            }
        }, null);
    }

    /**
     * One-decimal format used only by the price step buttons.
     */
    private String getPriceFormat() {
        return "%.1f";
    }

    private void buy(double buyPrice, int buyVolumn, SCommodityQueryResponseModel.SCommodity sCommodityModel) {

        // Sends the logged-in user's ID and retCode together with the commodity ID prefixed by
        // "00", so "123" is sent as "00123". The price is narrowed to float here.
        TradeAPIUtil.ipoOrder(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), "00" + sCommodityModel.getCommodityID(), (float) buyPrice, buyVolumn, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null body, an unparsable model, or a nonzero retCode each lead to an alert.
                // The server message is shown when it is non-empty, otherwise a generic text. Only
                // retCode 0 counts as success.
                if (response != null) {
                    IPOOrderResponseModel responseModel = TradeAPIUtil.parseIPOOrder(response);
                    if (responseModel == null) {
                        displayDefaultAlert("提交委托请求失败", null);
                    } else if (responseModel.getRetCode() != 0) {
                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                            displayDefaultAlert(responseModel.getRetMessage(), null);
                        } else {
                            displayDefaultAlert("提交委托请求失败", null);
                        }
                    } else {
                        displayDefaultToast("提交请求成功");
                        // After a successful order, the list is reloaded from the server so the
                        // new record appears.
                        refreshApplyInfoList();
                    }
                } else {
                    displayDefaultAlert("提交委托请求失败", null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport or HTTP errors all get the same generic alert.
                displayDefaultAlert("提交委托请求失败", null);
            }
        });
    }

    private void refreshApplyInfoList() {

        TradeAPIUtil.queryApplyInfo(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    ApplyResponseModel applyResponseModel = TradeAPIUtil.parseQueryApplyInfo(response);
                    if (applyResponseModel == null) {
                        displayDefaultAlert("获取申购记录错误", null);
                    } else if (applyResponseModel.getRetCode() != 0) {
                        if (applyResponseModel.getRetMessage() != null && applyResponseModel.getRetMessage().length() > 0) {
                            displayDefaultAlert(applyResponseModel.getRetMessage(), null);
                        } else {
                            displayDefaultAlert("获取申购记录错误", null);
                        }
                    } else {
                        // Swaps the list reference instead of copying into it. If the server
                        // returns a null list, getCount reports 0.
                        applyInfos = applyResponseModel.getOrderList();
                        applyInfoAdapter.notifyDataSetChanged();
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
     * Refresh hooks required by TransactBaseFragment. Here startRefresh does nothing, and the
     * record list is refreshed only by initControls and after an order.
     */
    @Override
    public void startRefresh() {

    }

    @Override
    public void endRefresh() {

    }

    /**
     * Withdraws one apply record by its order number, using the same login credentials as the
     * order request.
     */
    private void ipoOrderWd(ApplyResponseModel.ApplyInfo applyInfo) {
        TradeAPIUtil.ipoOrderWd(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                applyInfo.getOrderNo(), new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    // The withdrawal reply is parsed with the IPO order parser, and its retCode is
                    // checked the same way as in the order flow.
                    IPOOrderResponseModel responseModel = TradeAPIUtil.parseIPOOrder(response);
                    if (responseModel == null) {
                        ToastUtil.showLongToast(getContext(), "撤销失败");
                    } else if (responseModel.getRetCode() != 0) {
                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                            ToastUtil.showLongToast(getContext(), responseModel.getRetMessage());
                        } else {
                            ToastUtil.showLongToast(getContext(), "撤销失败");
                        }
                    } else {
                        ToastUtil.showLongToast(getContext(), "撤销成功");
                        // On success, the record captured when the row was bound is removed
                        // locally instead of reloading the whole list.
                        applyInfos.remove(applyInfo);
                        applyInfoAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(getContext(), "撤销失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showLongToast(getContext(), "撤销失败");
            }
        });
    }

    /**
     * Declared as an inner class so it can read applyInfos and call the fragment's dialog and
     * withdrawal methods.
     */
    public class ApplyInfoListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public ApplyInfoListAdapter(Context ctx) {
            context = ctx;
            layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list from a refresh counts as empty here, but getView still indexes
            // applyInfos directly.
            return applyInfos == null ? 0 : applyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record. Rows get their data from
            // applyInfos in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's view lookups. Field names follow the reused position layout, so
         * profitValue and profitPercentage actually show the record's date and time.
         */
        private class PositionDetailViewHolder {
            public LinearLayout position_title_layout;
            public TextView instrumentCode;
            public TextView instrumentName;
            public TextView positionVolumn;
            public TextView positionAvailable;
            public TextView currentAmount;
            public TextView profitValue;
            public TextView profitPercentage;
            public TextView status_tv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PositionDetailViewHolder viewHolder;
            // Final so the click listener below withdraws the record that belongs to this row.
            final ApplyResponseModel.ApplyInfo applyInfo = applyInfos.get(position);

            if (convertView == null) {
                // Inflated without a parent, so the row is built without layout params from the
                // ListView.
                convertView = layoutInflater.inflate(R.layout.position_detail_item, null);

                viewHolder = new PositionDetailViewHolder();
                viewHolder.position_title_layout = convertView.findViewById(R.id.position_title_layout);
                viewHolder.instrumentCode = convertView.findViewById(R.id.instrument_code);
                viewHolder.instrumentName = convertView.findViewById(R.id.instrument_name);
                viewHolder.positionVolumn = convertView.findViewById(R.id.position_volumn);
                viewHolder.positionAvailable = convertView.findViewById(R.id.position_available);
                viewHolder.currentAmount = convertView.findViewById(R.id.current_amount);
                viewHolder.profitValue = convertView.findViewById(R.id.profit_value);
                viewHolder.profitPercentage = convertView.findViewById(R.id.profit_percentage);
                viewHolder.status_tv = convertView.findViewById(R.id.status_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PositionDetailViewHolder) convertView.getTag();
            }

            viewHolder.status_tv.setVisibility(View.VISIBLE);
            viewHolder.instrumentCode.setText(applyInfo.getCommodityID());
            viewHolder.instrumentName.setText(applyInfo.getCommodityName());
            viewHolder.positionVolumn.setText(applyInfo.getOrderQuantity());
            viewHolder.positionAvailable.setText(String.format("%.2f", applyInfo.getOrderPrice()));
            viewHolder.currentAmount.setText(String.format("%.2f", applyInfo.getTotalMoney()));
            // The raw status from the record is mapped to the StatusApply enum, whose label is
            // shown in the status text.
            ApplyResponseModel.StatusApply statusApply = ApplyResponseModel.StatusApply.getStatusApply(applyInfo.getStatus());
            viewHolder.status_tv.setText(statusApply.getStatus());
            viewHolder.profitValue.setText(applyInfo.getDate());
            viewHolder.profitPercentage.setText(applyInfo.getTime());

            // Only STATUS_APPLY_1 rows become clickable for withdrawal. Every other status clears
            // the listener.
            switch (statusApply) {
                case STATUS_APPLY_1:
                    // Tapping the row header asks for confirmation first, then starts the
                    // withdrawal for this row's record.
                    viewHolder.position_title_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDefaultAlert("是否撤销申购？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ipoOrderWd(applyInfo);
                                }
                            }, null);
                        }
                    });
                    break;
                default:
                    // 复用的条目不能保留之前的撤销监听
                    viewHolder.position_title_layout.setOnClickListener(null);
                    break;
            }

            return convertView;
        }
    }
}
