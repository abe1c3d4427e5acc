/*
 * Lets the user buy a listed commodity: they enter a code, price and volume, confirm in a dialog,
 * and the order is sent through TradeAPIUtil. Choosing a commodity by code (typed, passed in, or
 * tapped in the holdings list) looks it up in CommodityManager and registers a quote request on
 * the long-lived quote socket channel. Quote updates then arrive as EventBus events and refill the
 * price, the limit labels, three bid and ask levels and a pre-filled volume. A successful buy
 * posts a BuySellEvent, which this fragment also handles to reload the holdings list. Events are
 * only received between startRefresh and endRefresh. The view and its bindings are built once and
 * reused across onCreateView calls.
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
import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.brilaria.timevalue.model.http.CanBuyAmountResponseModel;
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

public class TransactBuyFragment extends TransactBaseFragment {

    /**
     * Editable commodity code; pressing Enter runs the lookup, and setBuyCommodity and taps on a
     * holding row also write to it.
     */
    @BindView(R.id.instrument_name)
    EditText instrumentName;
    /**
     * Shows the selected commodity's name, set by updateInstrumentCodeDisplay.
     */
    @BindView(R.id.instrument_textname)
    TextView instrumentTextName;

    /**
     * The upper and lower limit labels are only written when the commodity's spreadUp or
     * spreadDown is non-zero; otherwise they keep their previous text.
     */
    @BindView(R.id.upper_limit)
    TextView upperLimit;
    @BindView(R.id.lower_limit)
    TextView lowerLimit;

    /**
     * Overwritten with the quote's current price each time a matching quote arrives, so a typed
     * price is replaced by the next update.
     */
    @BindView(R.id.price)
    EditText priceInput;
    @BindView(R.id.increase_price)
    TextView increasePrice;
    /**
     * Adds exactly 1 whatever the commodity's spread, then reformats. With format "%.2f", 12.34
     * becomes "13.34". With a null format the (int) cast truncates, so 12.7 becomes 13.7 and shows
     * as "13". An empty field, or no selected commodity, does nothing.
     */
    @OnClick(R.id.increase_price)
    void increasePriceClicked(TextView view) {
        if (currentCommodityModel != null) {
            String currPrice = priceInput.getText().toString().trim();
            if (currPrice.length() != 0) {
                double priceDouble;
                try {
                    priceDouble = Double.parseDouble(currPrice);
                } catch (Exception e) {
                    Logger.d("无法获取当前输入的价格", e);
                    return;
                }
                // Unparseable text was logged and dropped above; here zero counts as valid and a
                // negative value only shows a toast.
                if (priceDouble >= 0) {
                    priceDouble += 1;
                    String format = getPriceFormat(currentCommodityModel);
                    if (format == null) {
                        priceInput.setText(String.format("%d", (int)priceDouble));
                    } else {
                        priceInput.setText(String.format(format, (float)priceDouble));
                    }
                } else if (priceDouble < 0) {
                    Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @BindView(R.id.decrease_price)
    TextView decreasePrice;
    /**
     * Lowers by 1 only when the price is above 1, so prices from 0 up to 1 are left unchanged with
     * no message. Example with "%.2f": 5.25 becomes "4.25". With a null format, 3.9 becomes 2.9
     * and shows as "2".
     */
    @OnClick(R.id.decrease_price)
    void decreasePriceClicked(TextView view) {
        if (currentCommodityModel != null) {
            String currPrice = priceInput.getText().toString().trim();
            if (currPrice.length() != 0) {
                double priceDouble;
                try {
                    priceDouble = Double.parseDouble(currPrice);
                } catch (Exception e) {
                    Logger.d("无法获取当前输入的价格", e);
                    return;
                }
                if (priceDouble > 1) {
                    priceDouble -= 1;
                    String format = getPriceFormat(currentCommodityModel);
                    if (format == null) {
                        priceInput.setText(String.format("%d", (int)priceDouble));
                    } else {
                        priceInput.setText(String.format(format, (float)priceDouble));
                    }
                } else if (priceDouble < 0) {
                    Toast.makeText(getContext(), "请输入正确的价格。价格不能小于0", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Cleared by selectCommodityByID, and then pre-filled by the can-buy query in
     * updateInstrumentCodeDisplay.
     */
    @BindView(R.id.volumn)
    EditText volumnInput;
    @BindView(R.id.increase_volumn)
    TextView increaseVolumn;
    // Volume is stepped in lots of 60
    @OnClick(R.id.increase_volumn)
    void increateVolumnClicked(TextView view) {
        // Rounds up to the next multiple of 60, so a value already on a multiple moves a whole
        // lot: 150 gives 180, 120 gives 180, and both 30 and 0 give 60. An empty field is set to
        // 60, unlike the decrease handler, which ignores an empty field.
        if (currentCommodityModel != null) {
            String currVolumn = volumnInput.getText().toString().trim();
            if (currVolumn.length() != 0) {
                int volumnInteger;
                try {
                    volumnInteger = Integer.parseInt(currVolumn);
                } catch (Exception e) {
                    Logger.d("无法获取当前输入的成交量", e);
                    return;
                }
                // Values under one lot (lots == 0) jump straight to a single lot of 60 instead of
                // being rounded.
                if (volumnInteger >= 0) {
                    int lots = volumnInteger / 60;
                    if (lots > 0) {
                        int rest = volumnInteger % 60;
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
            } else {
                volumnInput.setText(Integer.valueOf(60).toString());
            }
        }
    }
    @BindView(R.id.decrease_volumn)
    TextView decreaseVolumn;
    @OnClick(R.id.decrease_volumn)
    void decreaseVolumnClicked(TextView view) {
        // With no commodity selected, or an empty field, this handler does nothing.
        if (currentCommodityModel != null) {
            String currVolumn = volumnInput.getText().toString().trim();
            if (currVolumn.length() != 0) {
                int volumnInteger;
                try {
                    volumnInteger = Integer.parseInt(currVolumn);
                } catch (Exception e) {
                    Logger.d("无法获取当前输入的成交量", e);
                    return;
                }
                // Zero returns without change, and negatives show a toast. Worked numbers for
                // whole lots: 120 gives 60, 60 gives 0; others round down: 150 gives 120, 30 gives 0.
                if (volumnInteger > 0) {
                    int lots = volumnInteger / 60;
                    if (lots > 0) {
                        int rest = volumnInteger % 60;
                        if (rest > 0) {
                            volumnInteger = volumnInteger - rest;
                        } else {
                            volumnInteger -= 60;
                        }
                    } else {
                        volumnInteger = 0;
                    }
                    volumnInput.setText(Integer.valueOf(volumnInteger).toString());
                } else {
                    if (volumnInteger == 0) {
                        return;
                    } else {
                        Toast.makeText(getContext(), "请输入正确的成交量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @BindView(R.id.buy_button)
    Button buyButton;

    /**
     * The buy and sell price/volume pairs are levels 1 to 3, filled from indices 0 to 2 of the
     * quote's price and amount lists.
     */
    @BindView(R.id.buy_1_price)
    TextView buy1Price;
    @BindView(R.id.buy_1_volumn)
    TextView buy1Volumn;
    @BindView(R.id.buy_2_price)
    TextView buy2Price;
    @BindView(R.id.buy_2_volumn)
    TextView buy2Volumn;
    @BindView(R.id.buy_3_price)
    TextView buy3Price;
    @BindView(R.id.buy_3_volumn)
    TextView buy3Volumn;
    @BindView(R.id.sell_1_price)
    TextView sell1Price;
    @BindView(R.id.sell_1_volumn)
    TextView sell1Volumn;
    @BindView(R.id.sell_2_price)
    TextView sell2Price;
    @BindView(R.id.sell_2_volumn)
    TextView sell2Volumn;
    @BindView(R.id.sell_3_price)
    TextView sell3Price;
    @BindView(R.id.sell_3_volumn)
    TextView sell3Volumn;
    /**
     * Backed by PositionDetailListAdapter, which reads holdingData directly.
     */
    @BindView(R.id.position_list)
    ListView positionList;
    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;

    /**
     * Checks run in a fixed order and stop at the first failure: a commodity must be selected, the
     * price must be non-empty and parse, and the volume must be non-empty, parse and be positive.
     * The price is not checked here for sign or against the limits. The order is only sent once
     * the user confirms the dialog.
     */
    @OnClick(R.id.buy_button)
    void buy() {
        String price = priceInput.getText().toString().trim();
        String volumn = volumnInput.getText().toString().trim();
        if (currentCommodityModel == null) {
            Toast.makeText(getContext(), "请输入品种代码", Toast.LENGTH_SHORT).show();
        } else if (price.length() == 0) {
            Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
        } else {
            double buyPrice;
            try {
                buyPrice = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "您输入的价格有误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (volumn.length() == 0) {
                Toast.makeText(getContext(), "请输入数量", Toast.LENGTH_SHORT).show();
            } else {
                int buyVolumn;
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
                // The anonymous dialog listener needs final copies of the parsed values to capture
                // them.
                final double finalBuyPrice = buyPrice;
                final int finalBuyVolumn = buyVolumn;
                displayDefaultAlert("是否确定买入？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buy(finalBuyPrice, finalBuyVolumn);
                    }
                }, null);
            }
        }
    }

    /**
     * Null until a code lookup succeeds; the steppers and buy all check it first. It is only set
     * by selectCommodityByID and updateInstrumentCodeDisplay.
     */
    private Commodity currentCommodityModel;

    private PositionDetailListAdapter positionAdapter;

    /**
     * Holds the inflated root so later onCreateView calls return the same view, and the bindings,
     * adapter and listeners are set up only once.
     */
    private View totalView;
    /**
     * True when the latest onCreateView inflated a new view, false when it reused totalView.
     */
    private boolean isViewRebuilt = true;

    private int screenWidth;

    /**
     * Replaced as a whole by each successful holdings query and set to null on logout; the adapter
     * treats null as an empty list.
     */
    private List<GetHoldingResponseModel.HoldingInfo> holdingData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A cached view is returned as is, so initControls and the first holdings fetch do not run
        // again.
        if (totalView != null) {
            isViewRebuilt = false;
            view = totalView;
        } else {
            isViewRebuilt = true;

            screenWidth = ScreenUtils.getScreenWidth();

            view = inflater.inflate(R.layout.fragment_buy_layout, container, false);

            totalView = view;
            // Binding has to happen before initControls, because initControls uses the bound
            // views.
            ButterKnife.bind(this, view);

            initControls();
        }

        return view;
    }

    /**
     * Needs the view to exist first, because instrumentName is only bound in onCreateView. The
     * lookup uses the commodity code alone.
     */
    public void setBuyCommodity(String commodityCode, String marketID) {
        instrumentName.setText(commodityCode);
        selectCommodityByID(commodityCode);
    }

    private void initControls() {
        instrumentName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Reacts only to ACTION_DOWN of Enter, so the lookup runs once per key press; the
                // key-up event returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of whichever view currently
                    // has focus.
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String s = instrumentName.getText().toString().trim();
                    if (s.length() == 0) {
                        Toast.makeText(getContext(), "请输入品种代码", Toast.LENGTH_SHORT).show();
                    } else {
                        selectCommodityByID(s);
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
                // The row position indexes holdingData directly, the same way getView reads it.
                GetHoldingResponseModel.HoldingInfo holdingInfo = holdingData.get(position);
                // Drops the first two characters of the holding's commodity ID before the lookup,
                // the same trimming getView uses for the code column.
                selectCommodityByID(holdingInfo.getCommodityID().substring(2));
                instrumentName.setText(holdingInfo.getCommodityID().substring(2));
            }
        });

        // Holdings are fetched here only if the user is already logged in; a later login reloads
        // them through onUserLoginResultEvent.
        if (UserInfoManager.getInstance().isUserLogin()) {
            refreshHoldInfoList();
        }
    }

    /**
     * Sends the logged-in user's ID and retCode together with market code plus commodity code as
     * one string, and narrows the price to float. A null response, an unparseable model or a
     * non-zero retCode gives an alert, using the server message when it is non-empty. On success
     * it shows a toast, selects the commodity again, and posts a BuySellEvent.
     */
    private void buy(double buyPrice, int buyVolumn) {
        TradeAPIUtil.trade(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                TradeAPIUtil.TRADE_FLAG_BUY, currentCommodityModel.getMarketCode() + currentCommodityModel.getCommodityCode(), (float) buyPrice, buyVolumn,
                new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    TradeResponseModel responseModel = TradeAPIUtil.parseTrade(response);
                    if (responseModel == null) {
                        displayDefaultAlert("购买失败", null);
                    } else {
                        if (responseModel.getRetCode() != 0) {
                            if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                displayDefaultAlert(responseModel.getRetMessage(), null);
                            } else {
                                displayDefaultAlert("购买失败", null);
                            }
                        } else {
                            displayDefaultToast("购买成功");

                            // Selecting again clears the volume and asks for a fresh quote, so the
                            // can-buy amount is queried again for the next order.
                            selectCommodityByID(currentCommodityModel.getCommodityCode());

                            BuySellEvent buySellEvent = new BuySellEvent();
                            buySellEvent.setBuySell(true);
                            // This fragment's own buySell subscriber receives this while it is
                            // registered and reloads the holdings.
                            EventBusWrapper.post(buySellEvent);
                        }
                    }
                } else {
                    displayDefaultAlert("购买失败", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                displayDefaultAlert("购买失败", null);
            }
        });
    }

    /**
     * On a hit, sets the current commodity, clears the volume and sends a fetch-and-register quote
     * request with no callback. The reply comes back later as a ProductQuoteDetailMessage event. A
     * cached detail, if one exists, is shown right away. On a miss it shows a toast and keeps the
     * previous selection.
     */
    private void selectCommodityByID(String commodityID) {
        Commodity commodityModel = CommodityManager.getInstance().findCommodity(commodityID);
        if (commodityModel != null) {
            currentCommodityModel = commodityModel;
            // Clearing the field is needed because updateInstrumentCodeDisplay only pre-fills the
            // volume when it is empty.
            volumnInput.setText("");

            FetchAndRegistQuoteMessage fetchQuoteMessage = new FetchAndRegistQuoteMessage();
            fetchQuoteMessage.setCommodityInfo(commodityModel);
            fetchQuoteMessage.setPartialReturn(true);
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(fetchQuoteMessage, null);

            ProductQuoteDetailMessage.ProductQuoteDetail cachedDetail = ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(commodityModel.getMarketCode(), commodityModel.getCommodityCode());
            if (cachedDetail != null) {
                updateInstrumentCodeDisplay(commodityModel, cachedDetail);
            }
        } else {
            Toast.makeText(getContext(), "您输入的代码有误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same error handling as the buy callback. On a zero retCode it replaces holdingData
     * with the returned list and notifies the adapter.
     */
    private void refreshHoldInfoList() {
        TradeAPIUtil.getHoldingQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            GetHoldingResponseModel responseModel = TradeAPIUtil.parseGetHoldingQuery(response);
                            if (responseModel == null) {
                                displayDefaultAlert("获取持仓信息错误", null);
                            } else {
                                if (responseModel.getRetCode() != 0) {
                                    if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                        displayDefaultAlert(responseModel.getRetMessage(), null);
                                    } else {
                                        displayDefaultAlert("获取持仓信息错误", null);
                                    }
                                } else {
                                    // The adapter reads the field on every call, so replacing the
                                    // reference and then notifying is enough.
                                    holdingData = responseModel.getHoldingInfoList();
                                    positionAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            displayDefaultAlert("获取持仓信息错误", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        displayDefaultAlert("获取持仓信息错误", null);
                    }
                });
    }

    /**
     * Reloads holdings after a successful login; a failed login is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent event){
        if(event.isLoginSucceeded()){
            refreshHoldInfoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutResultEvent(LogoutEvent event){
        if(event.isLogoutSucceeded()){
            holdingData = null;
            positionAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buySell(BuySellEvent buySellEvent){
        if(buySellEvent.isBuySell()){
            refreshHoldInfoList();
        }
    }

    /**
     * Ignored when nothing is selected or decoding failed. Only the first detail in the message is
     * looked at, and it is matched to the selection by commodity code alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductQuoteDetailMessage(ProductQuoteDetailMessage detailMessage) {
        if (currentCommodityModel != null && detailMessage.isDecodeSucceeded()) {
            if (detailMessage.getProductQuoteDetailList() != null && detailMessage.getProductQuoteDetailList().size() > 0) {
                ProductQuoteDetailMessage.ProductQuoteDetail detailInfo = detailMessage.getProductQuoteDetailList().get(0);

                Logger.d("ProductQuoteDetail, code:" + detailInfo.getCode());

                if (detailInfo.getCode().equals(currentCommodityModel.getCommodityCode())) {
                    updateInstrumentCodeDisplay(currentCommodityModel, detailInfo);
                }
            }
        }
    }

    /**
     * Shows the price, the limits, the name and three bid and ask levels. Each level price is
     * coloured red above yesterday's balance price, green below it and gray when equal. A missing
     * level, or one with a price of 0 or less, shows dashes. The volume is then pre-filled as
     * described below.
     */
    private void updateInstrumentCodeDisplay(Commodity commodity, ProductQuoteDetailMessage.ProductQuoteDetail quoteDetail) {
        currentCommodityModel = commodity;

        // Example: with a spread of 0.05 the format is "%.2f", so a current price of 3.456 shows
        // as "3.46". With a spread of 1 or more it is null and the (int) cast shows 3.
        String format = getPriceFormat(commodity);
        if (format == null) {
            priceInput.setText(String.format("%d", (int)quoteDetail.getCurrentPrice()));
            if (commodity.getSpreadDown() != 0) {
                lowerLimit.setText(String.format("跌停价：%d", (int)commodity.getSpreadDown()));
            }
            if (commodity.getSpreadUp() != 0) {
                upperLimit.setText(String.format("涨停价：%d", (int)commodity.getSpreadUp()));
            }
        } else {
            priceInput.setText(String.format(format, (float)quoteDetail.getCurrentPrice()));
            if (commodity.getSpreadDown() != 0) {
                lowerLimit.setText(String.format("跌停价：" + format, (float)commodity.getSpreadDown()));
            }
            if (commodity.getSpreadUp() != 0) {
                upperLimit.setText(String.format("涨停价：" + format, (float)commodity.getSpreadUp()));
            }
        }

        instrumentTextName.setText(commodity.getCommodityName());

        double yesterBalancePrice = quoteDetail.getYesterdayBalancePrice();
        // A level is shown only when both lists reach that index and its price is positive; the
        // amount itself is not checked.
        if (quoteDetail.getBuyAmount().size() > 0 && quoteDetail.getBuyPrice().size() > 0 && quoteDetail.getBuyPrice().get(0) > 0) {

            if (format == null) {
                buy1Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(0).intValue()));
            } else {
                buy1Price.setText(String.format(format, quoteDetail.getBuyPrice().get(0).floatValue()));
            }
            buy1Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(0).intValue()));

            if (quoteDetail.getBuyPrice().get(0).floatValue() > yesterBalancePrice) {
                buy1Price.setTextColor(Color.RED);
            } else if (quoteDetail.getBuyPrice().get(0).floatValue() < yesterBalancePrice) {
                buy1Price.setTextColor(Color.GREEN);
            } else {
                buy1Price.setTextColor(Color.GRAY);
            }
        } else {
            // The dash branch does not reset the text colour, so the colour from the last shown
            // price remains.
            buy1Price.setText("——");
            buy1Volumn.setText("——");
        }

        if (quoteDetail.getBuyAmount().size() > 1 && quoteDetail.getBuyPrice().size() > 1 && quoteDetail.getBuyPrice().get(1) > 0) {
            if (format == null) {
                buy2Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(1).intValue()));
            } else {
                buy2Price.setText(String.format(format, quoteDetail.getBuyPrice().get(1).floatValue()));
            }
            buy2Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(1).intValue()));

            if (quoteDetail.getBuyPrice().get(1).floatValue() > yesterBalancePrice) {
                buy2Price.setTextColor(Color.RED);
            } else if (quoteDetail.getBuyPrice().get(1).floatValue() < yesterBalancePrice) {
                buy2Price.setTextColor(Color.GREEN);
            } else {
                buy2Price.setTextColor(Color.GRAY);
            }
        } else {
            buy2Price.setText("——");
            buy2Volumn.setText("——");
        }

        if (quoteDetail.getBuyAmount().size() > 2 && quoteDetail.getBuyPrice().size() > 2 && quoteDetail.getBuyPrice().get(2) > 0) {
            if (format == null) {
                buy3Price.setText(String.format("%d", quoteDetail.getBuyPrice().get(2).intValue()));
            } else {
                buy3Price.setText(String.format(format, quoteDetail.getBuyPrice().get(2).floatValue()));
            }
            buy3Volumn.setText(String.format("%d", quoteDetail.getBuyAmount().get(2).intValue()));

            if (quoteDetail.getBuyPrice().get(2).floatValue() > yesterBalancePrice) {
                buy3Price.setTextColor(Color.RED);
            } else if (quoteDetail.getBuyPrice().get(2).floatValue() < yesterBalancePrice) {
                buy3Price.setTextColor(Color.GREEN);
            } else {
                buy3Price.setTextColor(Color.GRAY);
            }
        } else {
            buy3Price.setText("——");
            buy3Volumn.setText("——");
        }

        if (quoteDetail.getSellAmount().size() > 0 && quoteDetail.getSellPrice().size() > 0 && quoteDetail.getSellPrice().get(0) > 0) {
            if (format == null) {
                sell1Price.setText(String.format("%d", quoteDetail.getSellPrice().get(0).intValue()));
            } else {
                sell1Price.setText(String.format(format, quoteDetail.getSellPrice().get(0).floatValue()));
            }
            sell1Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(0).intValue()));

            if (quoteDetail.getSellPrice().get(0).floatValue() > yesterBalancePrice) {
                sell1Price.setTextColor(Color.RED);
            } else if (quoteDetail.getSellPrice().get(0).floatValue() < yesterBalancePrice) {
                sell1Price.setTextColor(Color.GREEN);
            } else {
                sell1Price.setTextColor(Color.GRAY);
            }
        } else {
            sell1Price.setText("——");
            sell1Volumn.setText("——");
        }

        if (quoteDetail.getSellAmount().size() > 1 && quoteDetail.getSellPrice().size() > 1 && quoteDetail.getSellPrice().get(1) > 0) {
            if (format == null) {
                sell2Price.setText(String.format("%d", quoteDetail.getSellPrice().get(1).intValue()));
            } else {
                sell2Price.setText(String.format(format, quoteDetail.getSellPrice().get(1).floatValue()));
            }
            sell2Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(1).intValue()));

            if (quoteDetail.getSellPrice().get(1).floatValue() > yesterBalancePrice) {
                sell2Price.setTextColor(Color.RED);
            } else if (quoteDetail.getSellPrice().get(1).floatValue() < yesterBalancePrice) {
                sell2Price.setTextColor(Color.GREEN);
            } else {
                sell2Price.setTextColor(Color.GRAY);
            }
        } else {
            sell2Price.setText("——");
            sell2Volumn.setText("——");
        }

        if (quoteDetail.getSellAmount().size() > 2 && quoteDetail.getSellPrice().size() > 2 && quoteDetail.getSellPrice().get(2) > 0) {
            if (format == null) {
                sell3Price.setText(String.format("%d", quoteDetail.getSellPrice().get(2).intValue()));
            } else {
                sell3Price.setText(String.format(format, quoteDetail.getSellPrice().get(2).floatValue()));
            }
            sell3Volumn.setText(String.format("%d", quoteDetail.getSellAmount().get(2).intValue()));

            if (quoteDetail.getSellPrice().get(2).floatValue() > yesterBalancePrice) {
                sell3Price.setTextColor(Color.RED);
            } else if (quoteDetail.getSellPrice().get(2).floatValue() < yesterBalancePrice) {
                sell3Price.setTextColor(Color.GREEN);
            } else {
                sell3Price.setTextColor(Color.GRAY);
            }
        } else {
            sell3Price.setText("——");
            sell3Volumn.setText("——");
        }

        // The volume is only pre-filled when the field is empty and the quote carries a positive
        // current price; a quote without one clears the field. A volume in the field is kept;
        // choosing a commodity empties it, so the new one's volume is pre-filled.
        if (quoteDetail.getCurrentPrice() > 0 && volumnInput.getText().toString().trim().length() == 0) {
            // Queries with the quote's current price and the commodity code. On success the
            // response's realFund, truncated to int, becomes the volume; any error or failure
            // writes "0".
            TradeAPIUtil.canBuyAmountQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                    UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), quoteDetail.getCurrentPrice(), commodity.getCommodityCode(),
                    new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        CanBuyAmountResponseModel responseModel = TradeAPIUtil.parseCanBuyAmountQuery(response);
                        if (responseModel == null) {
                            volumnInput.setText("0");
                        } else {
                            if (responseModel.getRetCode() != 0) {
                                volumnInput.setText("0");
                            } else {
                                volumnInput.setText(String.format("%d", (int)responseModel.getRealFund()));
                            }
                        }
                    } else {
                        volumnInput.setText("0");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    volumnInput.setText("0");
                }
            });
        } else if (quoteDetail.getCurrentPrice() <= 0) {
            volumnInput.setText("");
        }
    }

    // Returns null when prices are shown as whole numbers
    private String getPriceFormat(Commodity commodity) {
        // Spread 1 or more gives null; from 0.1 up to 1 gives "%.1f"; below 0.1, including 0,
        // gives "%.2f". A spread of 0.5 formats 12.34 as "12.3".
        return commodity.getSpread() >= 1 ? null : (commodity.getSpread() >= 0.1 ? "%.1f" : "%.2f");
    }

    /**
     * Shows the overlay; hideProcessingIcon uses INVISIBLE, which keeps its layout space.
     */
    private void displayProcessingIcon() {
        processingView.setVisibility(View.VISIBLE);
    }

    private void hideProcessingIcon() {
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

    /**
     * Reads the enclosing fragment's holdingData on every call instead of keeping its own copy, so
     * a refresh only needs notifyDataSetChanged.
     */
    public class PositionDetailListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public PositionDetailListAdapter(Context ctx) {
            context = ctx;
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return holdingData == null ? 0 : holdingData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the holding; the click handler reads holdingData
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetHoldingResponseModel.HoldingInfo holdingInfo = holdingData.get(position);
            PositionDetailViewHolder holder;
            if (convertView == null) {
                // Row views are recycled: a new row caches its child views in a holder stored as
                // the tag, and later binds reuse that holder.
                LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.position_detail_item, null);
                holder = new PositionDetailViewHolder();
                holder.instrumentCode = (TextView) view.findViewById(R.id.instrument_code);
                holder.instrumentName = (TextView) view.findViewById(R.id.instrument_name);
                holder.positionVolumn = (TextView) view.findViewById(R.id.position_volumn);
                holder.positionAvailable = (TextView) view.findViewById(R.id.position_available);
                holder.currentAmount = (TextView) view.findViewById(R.id.current_amount);
                holder.profitValue = (TextView) view.findViewById(R.id.profit_value);
                holder.profitPercentage = (TextView) view.findViewById(R.id.profit_percentage);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (PositionDetailViewHolder) convertView.getTag();
            }
            // The code column drops the first two characters of the commodity ID, and the name
            // lookup uses that same trimmed code.
            holder.instrumentCode.setText(holdingInfo.getCommodityID().substring(2));
            Commodity commodity = CommodityManager.getInstance().findCommodity(holdingInfo.getCommodityID().substring(2));
            // When the lookup fails, the name view is left as it was.
            if (commodity != null) {
                holder.instrumentName.setText(commodity.getCommodityName());
            }
            holder.positionVolumn.setText(String.format("%d", holdingInfo.getBuyHolding()));
            holder.positionAvailable.setText(String.format("%d", holdingInfo.getBuyAvailableHolding()));
            holder.currentAmount.setText(String.format("%.2f", (float)holdingInfo.getMarketValue()));
            holder.profitValue.setText(String.format("%.2f", (float)holdingInfo.getNewPriceLP()));
            // Colouring depends on newPriceLP: below zero is green, and zero or above is red. The
            // percentage below uses the same test rather than lpRatio.
            if (holdingInfo.getNewPriceLP() < 0) {
                holder.profitValue.setTextColor(Color.GREEN);
            } else {
                holder.profitValue.setTextColor(Color.RED);
            }
            // The ratio is scaled to a percentage, so an lpRatio of 0.0523 shows as "5.23%".
            holder.profitPercentage.setText(String.format("%.2f", holdingInfo.getLpRatio() * 100.0) + "%");
            if (holdingInfo.getNewPriceLP() < 0) {
                holder.profitPercentage.setTextColor(Color.GREEN);
            } else {
                holder.profitPercentage.setTextColor(Color.RED);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so rebinding a recycled row does not repeat findViewById.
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
    }
}
