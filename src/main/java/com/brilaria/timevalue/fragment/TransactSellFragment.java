/*
 * A sell screen: the user picks a commodity by typing its code or tapping a held position, sees
 * its three-level bid and ask quotes and price limits, adjusts price and volume, and confirms a
 * sell order. Choosing a code sets currentCommodityModel, subscribes to its quotes on the
 * long-lived quote channel, and draws any cached quote at once; later quote messages for the same
 * code redraw the panel through updateInstrumentCodeDisplay. The holdings list is fetched over
 * HTTP into holdingData, which the list adapter, row clicks and the default sell volume all read.
 * Event-bus handlers for login, logout, trades and quotes only run between startRefresh and
 * endRefresh.
 */
package com.brilaria.timevalue.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.brilaria.timevalue.event.BuySellEvent;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.event.LogoutEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.GetHoldingResponseModel;
import com.brilaria.timevalue.model.http.TradeResponseModel;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.FetchAndRegistQuoteMessage;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fragment whose root view is inflated and bound once and then handed back on later onCreateView
 * calls, so bound widgets and loaded holdings outlive view recreation.
 */
public class TransactSellFragment extends TransactBaseFragment {
    @BindView(R.id.instrument_name) EditText instrumentName;
    @BindView(R.id.instrument_textname) TextView instrumentTextName;

    @BindView(R.id.upper_limit) TextView upperLimit;
    @BindView(R.id.buy_3_price) TextView buy3Price;
    @BindView(R.id.buy_3_volumn) TextView buy3Volumn;
    @BindView(R.id.buy_2_price) TextView buy2Price;
    @BindView(R.id.buy_2_volumn) TextView buy2Volumn;
    @BindView(R.id.buy_1_price) TextView buy1Price;
    @BindView(R.id.buy_1_volumn) TextView buy1Volumn;

    @BindView(R.id.sell_1_price) TextView sell1Price;
    @BindView(R.id.sell_1_volumn) TextView sell1Volumn;
    @BindView(R.id.sell_2_price) TextView sell2Price;
    @BindView(R.id.sell_2_volumn) TextView sell2Volumn;
    @BindView(R.id.sell_3_price) TextView sell3Price;
    @BindView(R.id.sell_3_volumn) TextView sell3Volumn;

    @BindView(R.id.lower_limit) TextView lowerLimit;

    @BindView(R.id.decrease_price) TextView decreasePrice;
    @BindView(R.id.increase_price) TextView increasePrice;
    @BindView(R.id.price) EditText priceInput;

    @BindView(R.id.decrease_volumn) TextView decreaseVolumn;
    @BindView(R.id.increase_volumn) TextView increaseVolumn;
    @BindView(R.id.volumn) EditText volumnInput;

    @BindView(R.id.sell_button) Button sellButton;

    @BindView(R.id.ready_wait_layout) RelativeLayout processingView;
    @BindView(R.id.position_list) ListView positionList;

    private int screenWidth;

    private View totalView;
    /**
     * True only when the latest onCreateView call inflated a new view; false when it returned the
     * cached totalView.
     */
    private boolean isViewRebuilt = true;

    private PositionDetailListAdapter positionAdapter;

    /**
     * Holding rows shown in positionList, indexed by list position; refreshHoldInfoList replaces
     * the whole list, and logout sets it to null, which the adapter's getCount turns into zero
     * rows.
     */
    private List<GetHoldingResponseModel.HoldingInfo> holdingData = new ArrayList<>();

    /**
     * Null until a typed or tapped code is found in CommodityManager; while null, the price and
     * volume step buttons do nothing and selling is refused.
     */
    private Commodity currentCommodityModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // On a repeat call the existing view is returned without rebinding or re-running
        // initControls, so listeners and the adapter are set up only once.
        if (totalView != null) {
            isViewRebuilt = false;
            view = totalView;
        }
        else {
            isViewRebuilt = true;

            screenWidth = ScreenUtils.getScreenWidth();

            view = inflater.inflate(R.layout.fragment_sell_layout, container, false);
            totalView = view;

            ButterKnife.bind(this, view);

            initControls();
        }

        return view;
    }

    /**
     * Needs onCreateView to have run first, since it writes to the bound instrumentName field;
     * marketID is not used, and the lookup goes by commodityCode alone.
     */
    public void setSellCommodity(String commodityCode, String marketID) {
        instrumentName.setText(commodityCode);
        selectCommodityByID(commodityCode);
    }

    /**
     * Wires the code input and the holdings list; holdings are only requested here when a user is
     * already logged in, otherwise the LoginEvent handler loads them later.
     */
    private void initControls() {

        instrumentName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                // Only the key-down half of Enter is handled and consumed; the key-up and every
                // other key return false so the EditText processes them as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of whatever view currently
                    // has focus in the activity.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    String inputContent = instrumentName.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty and shows a short prompt instead
                    // of a lookup.
                    if (inputContent.length() == 0) {
                        Toast.makeText(getContext(), "请输入品种代码", Toast.LENGTH_SHORT).show();
                    } else {
                        selectCommodityByID(inputContent);
                    }
                    result = true;
                }

                return result;
            }
        });

        positionAdapter = new PositionDetailListAdapter(getContext());
        positionList.setAdapter(positionAdapter);
        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions map straight into holdingData, so the adapter and this handler
                // must read the same list.
                GetHoldingResponseModel.HoldingInfo holdingInfo = holdingData.get(position);
                // The first two characters of the holding's ID are dropped to get the code
                // CommodityManager knows; the same trim is used in getSellAvailableVolumn and the
                // adapter.
                selectCommodityByID(holdingInfo.getCommodityID().substring(2));
                instrumentName.setText(holdingInfo.getCommodityID().substring(2));
            }
        });

        if (UserInfoManager.getInstance().isUserLogin()) {
            refreshHoldInfoList();
        }
    }

    /**
     * Sends the order with the logged-in user's ID and return code; the instrument is the market
     * code followed by the commodity code, and the price is narrowed to float for the request.
     */
    private void sell(double sellPrice, int sellVolumn) {
        TradeAPIUtil.trade(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                           UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                           TradeAPIUtil.TRADE_FLAG_SELL,
                           currentCommodityModel.getMarketCode() + currentCommodityModel.getCommodityCode(),
                           (float)sellPrice,
                           sellVolumn,
                           new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null body, an unparseable body and a non-zero return code each end in an
                // alert; the server's message is shown when it is present and non-empty, otherwise
                // a generic failure text.
                if (response != null) {
                    TradeResponseModel responseModel = TradeAPIUtil.parseTrade(response);
                    if (responseModel == null) {
                        displayDefaultAlert("转让失败", null);
                    }
                    else if (responseModel.getRetCode() != 0) {
                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                            displayDefaultAlert(responseModel.getRetMessage(), null);
                        }
                        else {
                            displayDefaultAlert("转让失败", null);
                        }
                    }
                    else {
                        displayDefaultToast("转让成功");

                        // After a successful sell, re-selecting the same code re-sends the quote
                        // subscription and redraws from the cache, which also resets the volume
                        // field from the holdings.
                        selectCommodityByID(currentCommodityModel.getCommodityCode());

                        // The posted event also reaches this fragment's own buySell handler while
                        // registered, which reloads the holdings list.
                        BuySellEvent buySellEvent = new BuySellEvent();
                        buySellEvent.setBuySell(true);
                        EventBusWrapper.post(buySellEvent);
                    }
                }
                else {
                    displayDefaultAlert("转让失败", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultAlert("转让失败", null);
            }
        });
    }

    private void selectCommodityByID(String commodityID) {
        // An unknown code leaves currentCommodityModel unchanged and only shows a toast, so any
        // earlier selection stays active.
        Commodity commodityModel = CommodityManager.getInstance().findCommodity(commodityID);
        if (commodityModel != null) {
            currentCommodityModel = commodityModel;

            // Subscribe to quote updates for the selected commodity
            FetchAndRegistQuoteMessage fetchQuoteMessage = new FetchAndRegistQuoteMessage();
            fetchQuoteMessage.setCommodityInfo(commodityModel);
            // Partial return is set on the request, and no response callback is passed; quote data
            // comes back through onProductQuoteDetailMessage.
            fetchQuoteMessage.setPartialReturn(true);
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(fetchQuoteMessage, null);

            ProductQuoteDetailMessage.ProductQuoteDetail cachedDetail = ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(
                    commodityModel.getMarketCode(),
                    commodityModel.getCommodityCode());
            // With no cached quote the panel is left as it was until the first matching quote
            // message arrives.
            if (cachedDetail != null) {
                updateInstrumentCodeDisplay(commodityModel, cachedDetail);
            }
        }
        else {
            Toast.makeText(getContext(), "您输入的代码有误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raises the price by one whole unit whatever the commodity's spread: with format "%.1f", 12.3
     * becomes 13.3; with whole-number prices, 12.7 becomes 13.7 and is cast down to "13".
     */
    @OnClick(R.id.increase_price)
    void increasePriceClicked(final TextView increasePrice) {
        if (currentCommodityModel != null) {
            String currPrice = priceInput.getText().toString().trim();
            // An empty field stays empty; unlike the volume buttons there is no starting value to
            // fall back on.
            if (currPrice.length() == 0) return;

            double priceDouble = 0.0;
            try {
                priceDouble = Double.parseDouble(currPrice);
            }
            catch (Exception e) {
                Logger.d("无法获取当前输入的价格", e);
                return;
            }

            // A negative typed price is not changed and gets a toast; zero is raised to 1.
            if (priceDouble >= 0.0) {
                priceDouble += 1.0;

                String priceFormat = getPriceFormat(currentCommodityModel);
                if (priceFormat == null) {
                    priceInput.setText(String.format("%d", (int) priceDouble));
                } else {
                    priceInput.setText(String.format(priceFormat, (float) priceDouble));
                }
            }
            else if (priceDouble < 0.0) {
                Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lowers the price by one whole unit only when it is above 1.0, so 2.5 becomes 1.5 while 1.0
     * or 0.4 is left unchanged with no message; only negatives get a toast.
     */
    @OnClick(R.id.decrease_price)
    void decreasePriceClicked(final TextView decreasePrice) {
        if (currentCommodityModel != null) {
            String currPrice = priceInput.getText().toString().trim();
            if (currPrice.length() == 0) return;

            double priceDouble = 0.0;
            try {
                priceDouble = Double.parseDouble(currPrice);
            }
            catch (Exception e) {
                Logger.d("无法获取当前输入的价格", e);
                return;
            }

            if (priceDouble > 1.0) {
                priceDouble -= 1.0;

                String priceFormat = getPriceFormat(currentCommodityModel);
                if (priceFormat == null) {
                    priceInput.setText(String.format("%d", (int) priceDouble));
                } else {
                    priceInput.setText(String.format(priceFormat, (float) priceDouble));
                }
            }
            else if (priceDouble < 0.0) {
                Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Volume is stepped in multiples of 60
    @OnClick(R.id.increase_volumn)
    void increateVolumnClicked(final TextView increaseVolumn) {
        if (currentCommodityModel != null) {
            String currVolumn = volumnInput.getText().toString().trim();
            if (currVolumn.length() == 0) {
                volumnInput.setText(Integer.valueOf(60).toString());
                return;
            }

            int volumnInteger = 0;
            try {
                volumnInteger = Integer.parseInt(currVolumn);
            }
            catch (Exception e) {
                Logger.d("无法获取当前输入的成交量", e);
                return;
            }

            if (volumnInteger >= 0) {
                int multi = volumnInteger / 60;
                if (multi > 0) {
                    int rest = volumnInteger % 60;
                    if (rest > 0) {
                        volumnInteger = volumnInteger - rest + 60;
                    }
                    else {
                        volumnInteger = volumnInteger + 60;
                    }
                }
                else {
                    volumnInteger = 60;
                }
                volumnInput.setText(Integer.valueOf(volumnInteger).toString());
            }
            else {
                Toast.makeText(getContext(), "请输入正确的成交量", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Zero stays zero with no message, while a negative value is left as typed and gets a toast.
     */
    @OnClick(R.id.decrease_volumn)
    void decreaseVolumnClicked(final TextView decreaseVolumn) {
        if (currentCommodityModel != null) {
            String currVolumn = volumnInput.getText().toString().trim();
            if (currVolumn.length() == 0) return;

            int volumnInteger = 0;
            try {
                volumnInteger = Integer.parseInt(currVolumn);
            }
            catch (Exception e) {
                Logger.d("无法获取当前输入的成交量", e);
                return;
            }

            // Exact multiples step down by one lot, so 180 becomes 120 and 60 becomes 0; others
            // round down to a multiple, so 130 becomes 120 and 30 becomes 0.
            if (volumnInteger > 0) {
                int multi = volumnInteger / 60;
                if (multi > 0) {
                    int rest = volumnInteger % 60;
                    if (rest > 0) {
                        volumnInteger = volumnInteger - rest;
                    }
                    else {
                        volumnInteger = volumnInteger - 60;
                    }
                }
                else {
                    volumnInteger = 0;
                }

                volumnInput.setText(Integer.valueOf(volumnInteger).toString());
            }
            else {
                if (volumnInteger != 0) {
                    Toast.makeText(getContext(), "请输入正确的成交量", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks run in order: selected commodity, non-empty price, parseable price, non-empty volume,
     * then a volume that parses and is above zero; the first failure shows a toast and stops.
     */
    @OnClick(R.id.sell_button)
    void sell() {
        String price = priceInput.getText().toString().trim();
        String volumn = volumnInput.getText().toString().trim();

        if (currentCommodityModel == null) {
            Toast.makeText(getContext(), "请输入品种代码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (price.length() == 0) {
            Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
            return;
        }

        double sellPrice = 0d;
        try {
            sellPrice = Double.parseDouble(price);
        }
        catch (NumberFormatException e) {
            Toast.makeText(getContext(), "您输入的价格有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (volumn.length() == 0) {
            Toast.makeText(getContext(), "请输入数量", Toast.LENGTH_SHORT).show();
            return;
        }

        // Declared final and assigned once inside the try, so the dialog's listener below can
        // capture it; the price is copied into a final local for the same reason.
        final int sellVolumn;

        try {
            sellVolumn = Integer.parseInt(volumn);
            if (sellVolumn <= 0) {
                Toast.makeText(getContext(), "您输入的数量有误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch (NumberFormatException e) {
            Toast.makeText(getContext(), "您输入的数量有误", Toast.LENGTH_SHORT).show();
            return;
        }

        final double finalSellPrice = sellPrice;
        // Nothing is sent until the user confirms in the dialog; its positive button calls the
        // two-argument sell with the checked values.
        displayDefaultAlert("是否确定卖出？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sell(finalSellPrice, sellVolumn);
                    }
                },
                null);
    }

    /**
     * Reads the login info without checking it, so callers only invoke it when a user is logged
     * in: at init when already logged in, after a successful login, or after a trade event.
     */
    private void refreshHoldInfoList() {
        TradeAPIUtil.getHoldingQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            GetHoldingResponseModel responseModel = TradeAPIUtil.parseGetHoldingQuery(response);
                            if (responseModel == null) {
                                displayDefaultAlert("获取持仓信息错误", null);
                            }
                            else if (responseModel.getRetCode() != 0) {
                                if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                    displayDefaultAlert(responseModel.getRetMessage(), null);
                                }
                                else {
                                    displayDefaultAlert("获取持仓信息错误", null);
                                }
                            }
                            else {
                                // The parsed list replaces holdingData outright, and the adapter
                                // reads that field directly, so notifying it is enough to redraw
                                // the rows.
                                holdingData = responseModel.getHoldingInfoList();
                                positionAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            displayDefaultAlert("获取持仓信息错误", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        displayDefaultAlert("获取持仓信息错误", null);
                    }
                }
        );
    }

    /**
     * All four handlers run on the main thread, so they can touch views directly; they only fire
     * while registered between startRefresh and endRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent event) {
        if (event.isLoginSucceeded()) {
            refreshHoldInfoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutResultEvent(LogoutEvent event) {
        if (event.isLogoutSucceeded()) {
            // Clearing to null empties the list view through getCount; the sell volume then falls
            // back to 0 on the next quote redraw.
            holdingData = null;
            positionAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buySell(BuySellEvent buySellEvent) {
        if (buySellEvent.isBuySell()) {
            refreshHoldInfoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductQuoteDetailMessage(ProductQuoteDetailMessage detailMessage) {
        // Quote messages that arrive before any commodity is chosen are dropped.
        if (currentCommodityModel == null) return;

        if (detailMessage.isDecodeSucceeded()) {
            if (detailMessage.getProductQuoteDetailList() != null && detailMessage.getProductQuoteDetailList().size() > 0) {
                // Only the first detail in a message is looked at, and it is drawn only when its
                // code equals the selected commodity's code; details for other codes are ignored.
                ProductQuoteDetailMessage.ProductQuoteDetail detailInfo = detailMessage.getProductQuoteDetailList().get(0);
                Logger.d("ProductQuoteDetail, code:" + detailInfo.getCode());

                if (detailInfo.getCode().equals(currentCommodityModel.getCommodityCode())) {
                    updateInstrumentCodeDisplay(currentCommodityModel, detailInfo);
                }
            }
        }
    }

    /**
     * Redraws the whole panel from one quote: price input, limits, name, three bid and three ask
     * levels, and the default sell volume, all using the price format from the commodity's spread.
     */
    private void updateInstrumentCodeDisplay(Commodity commodity, ProductQuoteDetailMessage.ProductQuoteDetail quoteDetail) {

        currentCommodityModel = commodity;

        String priceFormat = getPriceFormat(commodity);

        if (priceFormat == null) {
            // The price field is overwritten with the current price on every redraw, so a price
            // the user typed is replaced when a new quote for this commodity arrives.
            priceInput.setText(String.format("%d", (int) quoteDetail.getCurrentPrice()));

            // A limit of zero leaves that label unchanged, so it keeps whatever text it showed
            // before.
            if (commodity.getSpreadDown() != 0) {
                lowerLimit.setText(String.format("跌停价：%d", (int) commodity.getSpreadDown()));
            }
            if (commodity.getSpreadUp() != 0) {
                upperLimit.setText(String.format("涨停价：%d", (int) commodity.getSpreadUp()));
            }
        }
        else {
            priceInput.setText(String.format(priceFormat, quoteDetail.getCurrentPrice()));

            if (commodity.getSpreadDown() != 0) {
                lowerLimit.setText(String.format("跌停价：" + priceFormat, (float) commodity.getSpreadDown()));
            }

            if (commodity.getSpreadUp() != 0) {
                upperLimit.setText(String.format("涨停价：" + priceFormat, (float) commodity.getSpreadUp()));
            }
        }

        instrumentTextName.setText(commodity.getCommodityName());

        // Prices above yesterday's settlement are red, below are green
        double yesterBalancePrice = quoteDetail.getYesterdayBalancePrice();

        // A level is shown only when both the amount and price lists reach that index and its
        // price is above zero; otherwise both cells show a dash and keep their previous text
        // color.
        if (quoteDetail.getBuyAmount().size() > 0 && quoteDetail.getBuyPrice().size() > 0 && quoteDetail.getBuyPrice().get(0) > 0) {
            if (priceFormat == null) {
                buy1Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(0).intValue()));
            } else {
                buy1Price.setText(String.format(priceFormat, quoteDetail.getBuyPrice().get(0)));
            }
            buy1Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(0).intValue()));

            if (quoteDetail.getBuyPrice().get(0) > yesterBalancePrice) {
                buy1Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getBuyPrice().get(0) < yesterBalancePrice) {
                buy1Price.setTextColor(Color.GREEN);
            }
            else {
                buy1Price.setTextColor(Color.GRAY);
            }
        } else {
            buy1Price.setText("——");
            buy1Volumn.setText("——");
        }
        if (quoteDetail.getBuyAmount().size() > 1 && quoteDetail.getBuyPrice().size() > 1 && quoteDetail.getBuyPrice().get(1) > 0) {
            if (priceFormat == null) {
                buy2Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(1).intValue()));
            } else {
                buy2Price.setText(String.format(priceFormat, quoteDetail.getBuyPrice().get(1)));
            }
            buy2Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(1).intValue()));

            if (quoteDetail.getBuyPrice().get(1) > yesterBalancePrice) {
                buy2Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getBuyPrice().get(1) < yesterBalancePrice) {
                buy2Price.setTextColor(Color.GREEN);
            }
            else {
                buy2Price.setTextColor(Color.GRAY);
            }
        } else {
            buy2Price.setText("——");
            buy2Volumn.setText("——");
        }
        if (quoteDetail.getBuyAmount().size() > 2 && quoteDetail.getBuyPrice().size() > 2 && quoteDetail.getBuyPrice().get(2) > 0) {
            if (priceFormat == null) {
                buy3Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(2).intValue()));
            } else {
                buy3Price.setText(String.format(priceFormat, quoteDetail.getBuyPrice().get(2)));
            }
            buy3Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(2).intValue()));

            if (quoteDetail.getBuyPrice().get(2) > yesterBalancePrice) {
                buy3Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getBuyPrice().get(2) < yesterBalancePrice) {
                buy3Price.setTextColor(Color.GREEN);
            }
            else {
                buy3Price.setTextColor(Color.GRAY);
            }
        } else {
            buy3Price.setText("——");
            buy3Volumn.setText("——");
        }

        if (quoteDetail.getSellAmount().size() > 0 && quoteDetail.getSellPrice().size() > 0 && quoteDetail.getSellPrice().get(0) > 0) {
            if (priceFormat == null) {
                sell1Price.setText(String.format("%d", quoteDetail.getSellPrice().get(0).intValue()));
            } else {
                sell1Price.setText(String.format(priceFormat, quoteDetail.getSellPrice().get(0)));
            }
            sell1Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(0).intValue()));

            if (quoteDetail.getSellPrice().get(0) > yesterBalancePrice) {
                sell1Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getSellPrice().get(0) < yesterBalancePrice) {
                sell1Price.setTextColor(Color.GREEN);
            }
            else {
                sell1Price.setTextColor(Color.GRAY);
            }
        } else {
            sell1Price.setText("——");
            sell1Volumn.setText("——");
        }
        if (quoteDetail.getSellAmount().size() > 1 && quoteDetail.getSellPrice().size() > 1 && quoteDetail.getSellPrice().get(1) > 0) {
            if (priceFormat == null) {
                sell2Price.setText(String.format("%d", quoteDetail.getSellPrice().get(1).intValue()));
            } else {
                sell2Price.setText(String.format(priceFormat, quoteDetail.getSellPrice().get(1)));
            }
            sell2Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(1).intValue()));

            if (quoteDetail.getSellPrice().get(1) > yesterBalancePrice) {
                sell2Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getSellPrice().get(1) < yesterBalancePrice) {
                sell2Price.setTextColor(Color.GREEN);
            }
            else {
                sell2Price.setTextColor(Color.GRAY);
            }
        } else {
            sell2Price.setText("——");
            sell2Volumn.setText("——");
        }
        if (quoteDetail.getSellAmount().size() > 2 && quoteDetail.getSellPrice().size() > 2 && quoteDetail.getSellPrice().get(2) > 0) {
            if (priceFormat == null) {
                sell3Price.setText(String.format("%d", quoteDetail.getSellPrice().get(2).intValue()));
            } else {
                sell3Price.setText(String.format(priceFormat, quoteDetail.getSellPrice().get(2)));
            }
            sell3Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(2).intValue()));

            if (quoteDetail.getSellPrice().get(2) > yesterBalancePrice) {
                sell3Price.setTextColor(Color.RED);
            }
            else if (quoteDetail.getSellPrice().get(2) < yesterBalancePrice) {
                sell3Price.setTextColor(Color.GREEN);
            }
            else {
                sell3Price.setTextColor(Color.GRAY);
            }
        } else {
            sell3Price.setText("——");
            sell3Volumn.setText("——");
        }

        // With a current price above zero the volume field is preset to the whole available
        // holding; a zero or negative current price clears it.
        if (quoteDetail.getCurrentPrice() > 0) {
            long sellVolumn = getSellAvailableVolumn(currentCommodityModel);
            volumnInput.setText(String.format("%d", sellVolumn));
        }
        else {
            volumnInput.setText("");
        }
    }

    /**
     * Returns the available holding of the first holding whose trimmed ID matches the commodity
     * code, and 0 when nothing matches or no holdings are loaded.
     */
    private long getSellAvailableVolumn(Commodity commodity) {
        if (holdingData != null && holdingData.size() > 0) {
            for (GetHoldingResponseModel.HoldingInfo hi : holdingData) {
                if (hi.getCommodityID().substring(2).equals(commodity.getCommodityCode())) {
                    return hi.getBuyAvailableHolding();
                }
            }
        }
        else {
            return 0;
        }
        return 0;
    }

    // null means whole-number prices
    private String getPriceFormat(Commodity commodityModel) {
        String result;

        // Chosen from the spread: 1 or more gives whole numbers, 0.1 up to below 1 gives one
        // decimal, anything smaller gives two, so a spread of 0.05 formats 3.456 as "3.46".
        if (commodityModel.getSpread() >= 1) {
            result = null;
        }
        else if (commodityModel.getSpread() >= 0.1) {
            result = "%.1f";
        }
        else {
            result = "%.2f";
        }

        return result;
    }

    /**
     * Caches the looked-up text views of one list row so recycled rows skip findViewById.
     */
    private class PositionDetailViewHolder {
        public TextView instrumentCode;
        public TextView instrumentName;
        public TextView positionVolumn;
        public TextView positionAvailable;
        public TextView currentAmount;
        public TextView profitValue;
        public TextView profitPercentage;
    }

    /**
     * Inner, non-static adapter that reads the fragment's holdingData field on every call, so it
     * always shows the list currently held in that field.
     */
    public class PositionDetailListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public PositionDetailListAdapter(Context ctx) {
            this.context = ctx;
            this.layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return holdingData == null ? 0 : holdingData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index itself rather than the holding; callers that need the
            // row's data read holdingData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PositionDetailViewHolder holder;

            GetHoldingResponseModel.HoldingInfo holdingInfo =  holdingData.get(position);

            if (convertView == null) {
                // Rows are inflated without a parent, and the holder is stored as the view's tag
                // so a recycled convertView can reuse it.
                LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.position_detail_item, null);
                holder = new PositionDetailViewHolder();
                holder.instrumentCode = (TextView)view.findViewById(R.id.instrument_code);
                holder.instrumentName = (TextView)view.findViewById(R.id.instrument_name);
                holder.positionVolumn = (TextView)view.findViewById(R.id.position_volumn);
                holder.positionAvailable = (TextView)view.findViewById(R.id.position_available);
                holder.currentAmount = (TextView)view.findViewById(R.id.current_amount);
                holder.profitValue = (TextView)view.findViewById(R.id.profit_value);
                holder.profitPercentage = (TextView)view.findViewById(R.id.profit_percentage);

                view.setTag(holder);

                convertView = view;
            }
            else {
                holder = (PositionDetailViewHolder)convertView.getTag();
            }

            holder.instrumentCode.setText(holdingInfo.getCommodityID().substring(2));
            // The display name is looked up in CommodityManager by the trimmed code for each row
            // as it is drawn.
            holder.instrumentName.setText(CommodityManager.getInstance().findCommodity(holdingInfo.getCommodityID().substring(2)).getCommodityName());
            holder.positionVolumn.setText(String.format("%d", holdingInfo.getBuyHolding()));
            holder.positionAvailable.setText(String.format("%d", holdingInfo.getBuyAvailableHolding()));
            holder.currentAmount.setText(String.format("%.2f", (float)holdingInfo.getMarketValue()));
            // Profit and its percentage are both colored by the profit value's sign: negative is
            // green, zero or positive is red.
            holder.profitValue.setText(String.format("%.2f", (float)holdingInfo.getNewPriceLP()));
            if (holdingInfo.getNewPriceLP() < 0.0) {
                holder.profitValue.setTextColor(Color.GREEN);
            }
            else {
                holder.profitValue.setTextColor(Color.RED);
            }
            // The ratio is scaled to a percent with two decimals, so 0.0523 is shown as "5.23%".
            holder.profitPercentage.setText(String.format("%.2f", holdingInfo.getLpRatio() * 100.0) + "%");
            if (holdingInfo.getNewPriceLP() < 0.0) {
                holder.profitPercentage.setTextColor(Color.GREEN);
            }
            else {
                holder.profitPercentage.setTextColor(Color.RED);
            }

            return convertView;
        }
    }

    private void displayProcessingIcon() {
        processingView.setVisibility(View.VISIBLE);
    }

    private void hideProcessingIcon() {
        // INVISIBLE hides the overlay but keeps its space in the layout.
        processingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startRefresh() {
        EventBusWrapper.register(this);
    }

    @Override
    public void endRefresh() {
        EventBusWrapper.unregister(this);
    }
}
