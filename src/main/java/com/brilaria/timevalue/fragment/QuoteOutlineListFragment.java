/*
 * Displays a scrollable list of instruments with live prices, built in one of three modes:
 * commodities that appear in the channel list, the user's stored self-selected commodities, or one
 * named channel's commodities. The view is inflated once and cached; constructCommodityList picks
 * the mode, sortCommodity orders by the chosen header, and createOutlineListView inflates one row
 * per commodity while filling two index-aligned lists of codes and row views. QueryOutlineMessage
 * events and the cached last message flow through onQuoteOutlineMessage into
 * redisplayInstrumentView, which formats each row. Favorite toggles post a
 * SelfInstrumentChangeEvent that every registered instance, this one included, uses to update
 * icons or rebuild.
 */
package com.brilaria.timevalue.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.QuoteDetailMainActivity;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.SelfInstrumentChangeEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.manager.PrivateSettingManager;
import com.brilaria.timevalue.model.common.CommodityChannelModel;
import com.brilaria.timevalue.model.database.SelfCommodityEntity;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;
import com.brilaria.timevalue.socket.communication.msg.SetClientCodePageMessage;
import com.brilaria.timevalue.view.ObserverableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuoteOutlineListFragment extends Fragment {
    /**
     * Holds the views of one inflated row so that later quote updates can reach them without
     * repeated findViewById; each entry sits at the same index as its row's code in
     * commodityCodeList.
     */
    private static class InstrumentItemViewContainer {
        public LinearLayout itemView;
        public ImageView thumbImage;
        public ImageView addOrDelView;
        public TextView instrumentName;
        public TextView instrumentCode;
        public TextView price;
        public TextView priceDeltaPercentage;
        public TextView holdDelta;
    }

    private static class InstrumentItemRange {
        public int startIndex;
        public int endIndex;
    }

    /**
     * SortType_None keeps the order the source list gives; the other two sort descending, by last
     * price or by change against yesterday's balance price.
     */
    private enum SortType {
        SortType_None,
        SortType_Price,
        SortType_Percentage
    };

    private ObserverableScrollView instrumentScroller;

    /**
     * Text colours read once from resources in onCreateView, used for rising, falling and
     * unchanged values respectively.
     */
    private int plusColor, minusColor;
    private int grayColor;

    private View totalView;
    private LayoutInflater layoutInflater;
    private LinearLayout outlineListContainer;

    private LinearLayout current_price_layout;
    private LinearLayout CHG_layout;
    private ImageView current_price_iv;
    private ImageView CHG_iv;
    /**
     * Starts unsorted, and a header tap changes it before the list is rebuilt; nothing in this
     * class sets it back to SortType_None.
     */
    private SortType currentSort = SortType.SortType_None;

    private String channelName;
    private QuoteOutlineMessage lastOutlineMessage;

    /**
     * True only after a call to onCreateView that inflated a new view; false when the cached view
     * was handed back.
     */
    private boolean isViewRebuilt = false;

    //是否是行情列表
    private boolean isSelfDefinedQuoteList = false;
    /**
     * Mode flags read by constructCommodityList. isAllQuoteList is checked first, so it takes
     * precedence when both are true, and channelName is used only when both are false.
     */
    private boolean isAllQuoteList = false;

    /**
     * Codes of the rows currently shown, in display order; index i here and index i in
     * instrumentItemViewList refer to the same row.
     */
    private List<String> commodityCodeList = new ArrayList<>();

    private List<InstrumentItemViewContainer> instrumentItemViewList = new ArrayList<>();


    public boolean isAllQuoteList() {
        return isAllQuoteList;
    }

    public void setAllQuoteList(boolean allQuoteList) {
        isAllQuoteList = allQuoteList;
    }

    public boolean isSelfDefinedQuoteList() {
        return isSelfDefinedQuoteList;
    }

    public void setSelfDefinedQuoteList(boolean selfDefinedQuoteList) {
        isSelfDefinedQuoteList = selfDefinedQuoteList;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void startRefresh() {


    }

    public void stopRefresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and reused whenever onCreateView runs
        // again, so listeners, EventBus registration and rows carry over; only the first call
        // reaches the setup below.
        if(totalView != null) {
            isViewRebuilt = false;
            return totalView;
        }
        isViewRebuilt = true;
        totalView = inflater.inflate(R.layout.quote_outline_list_fragment, container, false);
        // Kept for createOutlineListView, which inflates rows long after this call, for example on
        // a sort change or a favorite event.
        layoutInflater = inflater;

        outlineListContainer = (LinearLayout)totalView.findViewById(R.id.instrument_container);
        instrumentScroller = (ObserverableScrollView)totalView.findViewById(R.id.instrument_scroller);

        current_price_layout = (LinearLayout) totalView.findViewById(R.id.current_price_layout);
        CHG_layout = (LinearLayout) totalView.findViewById(R.id.CHG_layout);
        current_price_iv = (ImageView) totalView.findViewById(R.id.current_price_iv);
        CHG_iv = (ImageView) totalView.findViewById(R.id.CHG_iv);

        plusColor = getResources().getColor(R.color.common_plus_font_color);
        minusColor = getResources().getColor(R.color.common_minus_font_color);
        grayColor = getResources().getColor(R.color.common_dark_font_color);

        EventBusWrapper.register(this);

        // Builds the rows in the initial unsorted order; the header listeners below rebuild them
        // for a chosen sort.
        constructCommodityList();

        current_price_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rebuild happens only when the sort type changes, so tapping the active header
                // again does nothing. Clearing first is required because createOutlineListView
                // appends to the lists rather than replacing them.
                if(currentSort != SortType.SortType_Price) {
                    clearAllCommodity();
                    currentSort = SortType.SortType_Price;
                    constructCommodityList();
                }
            }
        });
        CHG_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentSort != SortType.SortType_Percentage) {
                    clearAllCommodity();
                    currentSort = SortType.SortType_Percentage;
                    constructCommodityList();
                }
            }
        });

        return totalView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handed to the long-lived quote channel on every resume, carrying the outline-list code
        // page.
        SetClientCodePageMessage sccpm = new SetClientCodePageMessage();
        sccpm.setCodePage(SetClientCodePageMessage.CodePage.CodePage_QuoteOutlineList);
        QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(sccpm, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered once per instance along with the cached view, so released with the instance.
        EventBusWrapper.unregister(this);
    }

    /**
     * Resets both parallel lists and the visible rows together, so their indices stay aligned
     * before the next build appends to them.
     */
    private void clearAllCommodity() {
        commodityCodeList.clear();
        outlineListContainer.removeAllViews();
        instrumentItemViewList.clear();
    }

    /**
     * Linear scan of the latest outline message held by CommodityManager. It returns -1 when there
     * is no message or the code is absent, which sorts such a commodity after any with a price
     * above -1.
     */
    private float getLastPrice(String commodityCode) {
        if (CommodityManager.getInstance().getLastOutlineMessage() != null) {
            for (QuoteOutlineMessage.ProductData pd : CommodityManager.getInstance().getLastOutlineMessage().getProductDataList()) {
                if (pd.getCode().equals(commodityCode)) {
                    return pd.getCurrentPrice();
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as getLastPrice, but returns the whole product record, or null when there is
     * none.
     */
    private QuoteOutlineMessage.ProductData getLastCommodityQuoteData(String commodityCode) {
        if (CommodityManager.getInstance().getLastOutlineMessage() != null) {
            for (QuoteOutlineMessage.ProductData pd : CommodityManager.getInstance().getLastOutlineMessage().getProductDataList()) {
                if (pd.getCode().equals(commodityCode)) {
                    return pd;
                }
            }
        }
        return null;
    }

    /**
     * Sorts the given list in place with Collections.sort and returns that same list; with
     * SortType_None the list is left untouched.
     */
    private List<Commodity> sortCommodity(List<Commodity> commodityList) {
        if (currentSort == SortType.SortType_Price) {
            // Descending by last price: prices 10, 25 and a missing one (-1) come out as 25, 10,
            // missing. Each comparison scans the message twice, so sorting n items scans it on the
            // order of n log n times.
            Collections.sort(commodityList, new Comparator<Commodity>() {
                @Override
                public int compare(Commodity o1, Commodity o2) {
                    float p1 = getLastPrice(o1.getCommodityCode());
                    float p2 = getLastPrice(o2.getCommodityCode());
                    if (p1 < p2) {
                        return 1;
                    } else if (p1 > p2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (currentSort == SortType.SortType_Percentage) {
            Collections.sort(commodityList, new Comparator<Commodity> () {
                @Override
                public int compare(Commodity o1, Commodity o2)
                {
                    QuoteOutlineMessage.ProductData pd1 = getLastCommodityQuoteData(o1.getCommodityCode());
                    QuoteOutlineMessage.ProductData pd2 = getLastCommodityQuoteData(o2.getCommodityCode());
                    // Defaults to -1 when there is no quote, or when its open or yesterday balance
                    // price is within 0.001 of zero. That is the same condition under which the
                    // row shows a blank percentage, so such items rank below any change greater
                    // than -100%.
                    float percentage1 = -1;

                    if (pd1 != null) {
                        if (!(Math.abs(pd1.getOpenPrice()) <= 0.001f) && !(Math.abs(pd1.getYesterdayBalancePrice()) <= 0.001f)) {
                            // Change as a fraction of yesterday's balance price: current 105
                            // against 100 gives 0.05, and the comparator puts larger fractions
                            // first.
                            percentage1 = (pd1.getCurrentPrice() - pd1.getYesterdayBalancePrice()) / pd1.getYesterdayBalancePrice();
                        }
                    }

                    float percentage2 = -1;
                    if (pd2 != null) {
                        if (!(Math.abs(pd2.getOpenPrice()) <= 0.001f) && !(Math.abs(pd2.getYesterdayBalancePrice()) <= 0.001f)) {
                            percentage2 = (pd2.getCurrentPrice() - pd2.getYesterdayBalancePrice()) / pd2.getYesterdayBalancePrice();
                        }
                    }

                    if (percentage1 < percentage2) {
                        return 1;
                    } else if (percentage1 > percentage2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return commodityList;
    }

    private void constructCommodityList() {
        // Only this branch checks for a null source list; when CommodityManager's list is null,
        // nothing is built and the container stays empty.
        if(isAllQuoteList) {
            if (CommodityManager.getInstance().getCommodityList() != null) {
                // 所有品种, 只能品种号在channel是书上的品种列表

                List<Commodity> commodityList = CommodityManager.getInstance().getCommodityList();
                List<CommodityChannelModel> channelModels = GeneralInfoManager.getInstance().getChannelList();

                List<Commodity> commoditys = new ArrayList<>();

                // Keeps each commodity whose code matches any channel's commodity ID, at most once
                // thanks to the break, in CommodityManager's order. With commodities A, B, C and
                // channels for C and A, the result is A, C.
                for (Commodity commodity: commodityList) {
                    for (CommodityChannelModel channelModel: channelModels) {
                        if (commodity.getCommodityCode().equals(channelModel.getCommodityID())) {
                            commoditys.add(commodity);
                            break;
                        }
                    }
                }

                commodityList = commoditys;

                commodityList = sortCommodity(commodityList);
                createOutlineListView(commodityList);
            }
        } else if (isSelfDefinedQuoteList) {
            // The self-selected branch clears the rows itself, because it is also rebuilt directly
            // from favorite events.
            refreshSelfCommodityListView();
        }
        else if(!isAllQuoteList && !isSelfDefinedQuoteList) {
            List<Commodity> commodityList =
                    GeneralInfoManager.getInstance().getCommodityListByChannel(channelName);
            if(commodityList.size() > 0) {
                commodityList = sortCommodity(commodityList);
                createOutlineListView(commodityList);
            }
        }
    }

    /**
     * Rebuilds the rows from the persisted self-selected entries, dropping any entry whose
     * commodity CommodityManager cannot find, so a stored favorite with an unknown code gets no
     * row.
     */
    private void refreshSelfCommodityListView() {
        commodityCodeList.clear();
        outlineListContainer.removeAllViews();
        instrumentItemViewList.clear();

        List<SelfCommodityEntity> selfList = PrivateSettingManager.getInstance().getSelfCommodityList();
        if(selfList.size() > 0) {
            List<Commodity> commodityList = new ArrayList<Commodity>();
            for(SelfCommodityEntity e : selfList) {
                Commodity c = CommodityManager.getInstance().findCommodity(e.getCommodityID());
                if(c != null) {
                    commodityList.add(c);
                }
            }

            if(commodityList.size() > 0) {
                commodityList = sortCommodity(commodityList);
                createOutlineListView(commodityList);
            }
        }
    }

    private void createOutlineListView(List<Commodity> commodityList){
        for(Commodity comm : commodityList) {
            // All codes are recorded before any row is added, and the rows are then appended in
            // the same order, so row i in instrumentItemViewList matches code i here.
            commodityCodeList.add(comm.getCommodityCode());
        }

        for (Commodity comm : commodityList) {
            LinearLayout ll = (LinearLayout)layoutInflater.inflate(R.layout.quote_outline_item_view, null, false);
            TextView instrumentName = (TextView)ll.findViewById(R.id.instrument_name);
            instrumentName.setText(comm.getCommodityName());
            TextView instrumentCode = (TextView)ll.findViewById(R.id.instrument_code);
            instrumentCode.setText(comm.getCommodityCode());
            SimpleDraweeView instrumentImage = (SimpleDraweeView)ll.findViewById(R.id.instrument_image);
            String imageUrl = GeneralInfoManager.getInstance().findQuoteImageByCode(comm.getCommodityCode());
            // Without an image path, the row keeps the image view's layout default; otherwise the
            // path is appended to a fixed image host.
            if(imageUrl != null && imageUrl.length() > 0) {
                String fullImageUrl = "http://img.quotes.example:7027/" + imageUrl;
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(fullImageUrl))
                        .build();
                instrumentImage.setController(draweeController);
            }


            final String commodityCode = comm.getCommodityCode();
            final String marketID = comm.getMarketCode();
            final ImageView menuAddDelImage = (ImageView)ll.findViewById(R.id.menu_add_del_img);
            menuAddDelImage.setClickable(true);
            // The initial icon reflects the stored favorite state for this code and market at
            // build time.
            if(PrivateSettingManager.getInstance().isSelfInstrument(comm.getCommodityCode(), comm.getMarketCode())) {
                menuAddDelImage.setImageResource(R.drawable.ic_collect_p);
            }
            else {
                menuAddDelImage.setImageResource(R.drawable.ic_collect_n);
            }
            menuAddDelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfInstrumentChangeEvent event = new SelfInstrumentChangeEvent();
                    event.setMarketID(marketID);
                    event.setCommodityCode(commodityCode);
                    // The state is read again at click time rather than taken from the icon, so
                    // the toggle follows the stored setting even if another list changed it.
                    if(PrivateSettingManager.getInstance().isSelfInstrument(commodityCode, marketID)) {
                        PrivateSettingManager.getInstance().deleteSelfInstrument(commodityCode, marketID);
                        event.setAddOrDel(false);
                        menuAddDelImage.setImageResource(R.drawable.ic_collect_n);
                    }
                    else {
                        PrivateSettingManager.getInstance().addSelfInstrument(commodityCode, marketID);
                        menuAddDelImage.setImageResource(R.drawable.ic_collect_p);
                        event.setAddOrDel(true);
                    }

                    // Posted after the setting is saved. This fragment receives it too, and a
                    // self-selected list rebuilds its rows, so deleting a favorite there removes
                    // the row.
                    EventBusWrapper.post(event);
                }
            });

            outlineListContainer.addView(ll);

            InstrumentItemViewContainer viewContainer = new InstrumentItemViewContainer();
            viewContainer.addOrDelView = menuAddDelImage;
            viewContainer.itemView = ll;
            viewContainer.thumbImage = instrumentImage;
            viewContainer.instrumentName = instrumentName;
            viewContainer.instrumentCode = instrumentCode;
            viewContainer.price = (TextView)ll.findViewById(R.id.current_price);
            viewContainer.priceDeltaPercentage = (TextView)ll.findViewById(R.id.price_delta_percentage);

            instrumentItemViewList.add(viewContainer);

            ll.setClickable(true);
            final Commodity finalComm = comm;
            // The whole Commodity object travels in the intent, so it must be a type that an
            // Intent extra accepts, such as Parcelable or Serializable.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(QuoteOutlineListFragment.this.getContext(), QuoteDetailMainActivity.class);
                    intent.putExtra(QuoteDetailMainActivity.KEY_COMMODITY_INFO, finalComm);
                    startActivity(intent);
                }
            });
        }

        // Fills prices from the last cached outline message right away, so new rows don't stay
        // blank until the next quote message.
        if(CommodityManager.getInstance().getLastOutlineMessage() != null) {
            onQuoteOutlineMessage(CommodityManager.getInstance().getLastOutlineMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfCommodityEvent(SelfInstrumentChangeEvent event) {
        // For ordinary lists, only the icon of the first row with the event's code changes, and
        // the market ID is not compared. A self-selected list rebuilds entirely, re-reading the
        // stored favorites.
        if(!isSelfDefinedQuoteList) {
            String s = event.getCommodityCode();

            for(int i = 0; i < commodityCodeList.size(); i++) {
                if(commodityCodeList.get(i).equals(s)) {
                    if(event.isAddOrDel()) {
                        instrumentItemViewList.get(i).addOrDelView.setImageResource(R.drawable.ic_collect_p);
                    }
                    else {
                        instrumentItemViewList.get(i).addOrDelView.setImageResource(R.drawable.ic_collect_n);
                    }
                    return;
                }
            }
        }
        else {
            refreshSelfCommodityListView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteOutlineMessage(QuoteOutlineMessage msg) {
        QuoteOutlineMessage.ProductData model;

        for(int i=0;i<msg.getProductDataList().size();i++)
        {
            model = msg.getProductDataList().get(i);
            if(commodityCodeList.contains(model.getCode()))
            {
                updateInstrumentView(model);
            }
        }
    }

    private void updateInstrumentView(QuoteOutlineMessage.ProductData info) {
        // Relies on the codes and row containers sharing indices; with a duplicate code, only the
        // first row is updated.
        int index = commodityCodeList.indexOf(info.getCode());
        if(index >= 0) {
            redisplayInstrumentView(info, index);
        }
    }

    private void redisplayInstrumentView(QuoteOutlineMessage.ProductData data, int index) {
        Commodity comm = CommodityManager.getInstance().findCommodity(data.getCode());
        InstrumentItemViewContainer viewContainer = instrumentItemViewList.get(index);
        // A missing commodity, or a current price of exactly 0, leaves the row's previous text
        // untouched.
        if(comm != null && data.getCurrentPrice() != 0) {
            // The commodity's spread decides the decimals. A spread of 1.0 or more prints the
            // price cast to int, so 3456.7 shows as 3456; a spread of 0.5 gives one decimal, and
            // 0.01 gives two, so 12.3 shows as 12.30.
            if(comm.getSpread() >= 1.0){
                String format = getPriceFormatString(comm.getSpread());
                String printString = String.format(format, (int)data.getCurrentPrice());
                viewContainer.price.setText(printString);
            } else {
                String printString = String.format(getPriceFormatString(comm.getSpread()), data.getCurrentPrice());
                viewContainer.price.setText(printString);
            }
            // Price colour uses a dead band of 0.001 around yesterday's balance price, so 100.0005
            // against 100 stays gray.
            float deltaPrice = data.getCurrentPrice() - data.getYesterdayBalancePrice();

            if(deltaPrice > 0.001f) {
                viewContainer.price.setTextColor(plusColor);
            }
            else if(deltaPrice < -0.001f){
                viewContainer.price.setTextColor(minusColor);
            }
            else {
                viewContainer.price.setTextColor(grayColor);
            }

            // A near-zero open price or yesterday balance price blanks the percentage and resets
            // its colour to gray.
            if(Math.abs(data.getOpenPrice()) <= 0.001f || Math.abs(data.getYesterdayBalancePrice()) <= 0.001f) {
                viewContainer.priceDeltaPercentage.setText("");
                viewContainer.priceDeltaPercentage.setTextColor(grayColor);
            }
            else {
                String format2 = getPriceDeltaPercentageFormatString();
                // For a current price of 105 and yesterday's balance of 100, percentage is 0.05
                // and the text reads 5.00%.
                float percentage = (data.getCurrentPrice() - data.getYesterdayBalancePrice()) / data.getYesterdayBalancePrice();
                String priceDeltaString = String.format(format2, percentage * 100);
                viewContainer.priceDeltaPercentage.setText(priceDeltaString+"%");

                if(deltaPrice > 0.001f) {
                    viewContainer.priceDeltaPercentage.setTextColor(plusColor);
                }
                else if(deltaPrice < -0.001f){
                    viewContainer.priceDeltaPercentage.setTextColor(minusColor);
                }
                else {
                    viewContainer.priceDeltaPercentage.setTextColor(grayColor);
                }
            }
        }
    }

    protected void displayDefaultToast(String content)
    {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an alert titled with the app name and a single confirm button; the listener, if given,
     * runs when that button is pressed.
     */
    protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(content)
                .setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .show();
    }


    /**
     * Maps a price step to a format: 1.0 and above gives %d, from 0.1 up to 1.0 gives one decimal,
     * and below 0.1 gives two decimals. The %d case needs an integer argument, which is why
     * redisplayInstrumentView casts the price.
     */
    private String getPriceFormatString(double step) {
        return step >= 1.0 ? "%d" : (step >= 0.1 ? "%.1f" : "%.2f");
    }

    /**
     * Change percentages always use two decimals, whatever the commodity's spread.
     */
    private String getPriceDeltaPercentageFormatString() {
        return "%.2f";
    }
}
