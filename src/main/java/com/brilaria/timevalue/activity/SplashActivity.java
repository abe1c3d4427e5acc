/*
 * Runs app startup behind a splash screen by firing six independent loading steps and counting
 * each one as it finishes. The steps are the quote images, the quote head info, the channel XML on
 * a worker thread, the code table, the trade sections and the quote outline. When incrementCounter
 * reaches six, it joins the code table with trade times by order ID into Commodity objects, stores
 * them in CommodityManager, initialises private settings and opens MainActivity. Long-connection
 * results arrive as EventBus events, so the activity registers in onCreate and unregisters on
 * completion or destroy.
 */
package com.brilaria.timevalue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LongConnectionStatusChangeEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.manager.PrivateSettingManager;
import com.brilaria.timevalue.model.common.CommodityChannelModel;
import com.brilaria.timevalue.model.http.QuoteHeadInformationResponseModel;
import com.brilaria.timevalue.model.http.QuoteImageResponseModel;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.SendMessageCallback;
import com.brilaria.timevalue.socket.communication.msg.MessageBase;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage;
import com.brilaria.timevalue.socket.communication.msg.UpdateCodeTableMessage;
import com.brilaria.timevalue.util.DateUtil;
import com.brilaria.timevalue.util.NetworkUtil;
import com.brilaria.timevalue.util.QuoteAPIUtil;
import com.brilaria.timevalue.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Filled by onTradeSectionMessage; tradeTimeList is then read by getTradeTimeByOrderID during
     * the final build.
     */
    private List<TradeSectionMessage.TradeTimeModel> tradeTimeList;
    private List<TradeSectionMessage.MarketInfoModel> marketInfoList;
    /**
     * Set by the code-table callback and read in incrementCounter once the count reaches six.
     */
    private UpdateCodeTableMessage updateCodeTableMessage;

    /**
     * Number of incrementCounter calls needed: two HTTP replies, the channel thread, the code
     * table reply, the trade section event and the quote outline event.
     */
    private static final int TOTAL_PROCESS_COUNTER = 6;

    /**
     * Touched from HTTP callbacks, the channel thread and EventBus handlers, which is why
     * incrementCounter is synchronized.
     */
    private int initCounter = 0;

    @BindView(R.id.main_progressing_icon)
    ProgressBar progressingIcon;
    @BindView(R.id.main_title)
    TextView splashTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skip a second splash when the existing task is brought back from the launcher
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // If this is not the task root but was launched as the MAIN/LAUNCHER entry, a task is
        // already running, so this copy finishes instead of loading again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(SplashActivity.this);
        EventBusWrapper.register(this);

        // When getNetworkType returns 0, an alert appears whose button ends the process; the
        // loading below starts regardless.
        if (NetworkUtil.getNetworkType(this) == 0) {
            displayDefaultAlert("请检查网络连接", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            });
        }

        // 网络请求图片数据
        QuoteAPIUtil.quoteImage(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    QuoteImageResponseModel responseModel = QuoteAPIUtil.parseQuoteImage(response);
                    if (responseModel.isSucceeded()) {
                        GeneralInfoManager.getInstance().setQuoteImageList(responseModel.getQuoteImageList());
                    }
                }
                // The count rises even when the response is null or parsing fails, so the step
                // finishes with no image list stored.
                incrementCounter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request still counts, so startup can reach six without this data.
                incrementCounter();
            }
        });
        // 网络请求报价页面的头部信息（行情界面的数据）
        QuoteAPIUtil.quoteHeadInformation(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    QuoteHeadInformationResponseModel responseModel = QuoteAPIUtil.parseQuoteHeadInformation(response);
                    if (responseModel.isSucceeded()) {
                        GeneralInfoManager.getInstance().setQuoteHeadInformationList(
                                responseModel.getQuoteHeadInformationList());
                    }
                }
                // As with the images, a null or unsuccessful reply still counts and leaves the
                // head list unset.
                incrementCounter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                incrementCounter();
            }
        });
        // 长连接服务开始连接
        QuoteServerLongCommunicationChannel.getInstance().startConnection("mb1.market-data.example", 7289);

        // 从 XML 文件中获取数据数据
        Thread fetchChannel = new Thread(new Runnable() {
            @Override
            public void run() {
                List<CommodityChannelModel> channelList = XMLUtil.getChannels("http://mb3.market-data.example:7027//hqApplet/data/CreateXMLClass.xml");
                GeneralInfoManager.getInstance().setChannelList(channelList);
                incrementCounter();
            }
        });
        fetchChannel.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongConnectionStatusChangeEvent(LongConnectionStatusChangeEvent event) {
        // Only an activated connection sends the requests; any other status shows an alert, and
        // the count then stays below six.
        if (event.getConnectionStatus()
                == LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Activated) {
            // 获取更新码表
            UpdateCodeTableMessage uctm = new UpdateCodeTableMessage();
            uctm.setRequestDate(DateUtil.getCurrentDateYYYYMMDD());
            uctm.setRequestTime(DateUtil.getCurrentTimeHHMMSS());
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(uctm, new
                    SendMessageCallback() {
                @Override
                public void onCallback(MessageBase mb) {
                    // Only a decoded reply is counted, so a null or undecodable code table leaves
                    // the splash waiting.
                    if (mb != null && mb.isDecodeSucceeded()) {
                        updateCodeTableMessage = (UpdateCodeTableMessage) mb;
                        incrementCounter();
                    }
                }
            });

            QuoteOutlineMessage qom = new QuoteOutlineMessage();
            // Sent with no callback; its step is counted by onQuoteOutlineMessage instead.
            qom.setNeedResponse(false);
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(qom, null);
        } else {
            displayDefaultAlert("长连接失败，请重新打开APP", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeSectionMessage(TradeSectionMessage message) {
        // An undecodable message neither stores lists nor counts.
        if (message.isDecodeSucceeded()) {
            tradeTimeList = message.getTradeTimeList();
            marketInfoList = message.getMarketInfoList();
            CommodityManager.getInstance().setMarketList(marketInfoList);
            CommodityManager.getInstance().setTradeTimeList(tradeTimeList);
            incrementCounter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteOutlineMessage(QuoteOutlineMessage message) {
        if (message.isDecodeSucceeded()) {
            incrementCounter();
        }
    }

    @Override
    protected void onDestroy() {
        // Also covers a splash closed, or stuck on a failed step, before all six steps finish.
        EventBusWrapper.unregister(this);
        super.onDestroy();
    }

    private synchronized void incrementCounter() {
        ++initCounter;
        // Equality rather than >= means the build and the MainActivity launch run once, even if
        // later calls push the counter past six.
        if (initCounter == TOTAL_PROCESS_COUNTER) {
            List<Commodity> commodityList = new ArrayList<>();
            List<UpdateCodeTableMessage.ProductInfoModel> list = updateCodeTableMessage.getProductInfoList();

            for (UpdateCodeTableMessage.ProductInfoModel pim : list) {
                Commodity comm = new Commodity();
                comm.setCommodityCode(pim.getCode());
                comm.setCommodityName(pim.getName());
                comm.setIndustry(pim.getIndustry());
                comm.setMarketCode(pim.getMarketID());
                comm.setMinimumPriceDelta(pim.getMinimumPrice());
                comm.setPyName(pim.getPyNameList());
                comm.setRegion(pim.getRegion());
                comm.setStatus(pim.getStatus());
                comm.setTradeUnit(pim.getUnit());

                // Each index is matched against TradeTimeModel.getOrderID, and indices with no
                // match are skipped. For example, indices [1, 3] checked against trade times with
                // order IDs 1 and 2 add only the model with ID 1.
                if (pim.getTradeSecList().size() > 0) {
                    for (int index : pim.getTradeSecList()) {
                        TradeSectionMessage.TradeTimeModel ttm = getTradeTimeByOrderID(index);
                        if (ttm != null) {
                            comm.getTradeTime().add(ttm);
                        }
                    }
                }
                commodityList.add(comm);
            }
            CommodityManager.getInstance().setCommodityList(commodityList);
            // Unregistering here stops later long-connection events from reaching this activity
            // after the handoff; onDestroy unregisters again.
            EventBusWrapper.unregister(this);

            PrivateSettingManager.getInstance().initAllData();

            Intent intent = new Intent(SplashActivity.this,MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * @param orderID 对应的交易时间
     *
     * @return 交易时间的模型
     */
    private TradeSectionMessage.TradeTimeModel getTradeTimeByOrderID(final int orderID) {
        // Linear search that returns the first model with a matching order ID, or null when the
        // list is unset, empty or lacks the ID.
        if (tradeTimeList != null && tradeTimeList.size() > 0) {
            for (TradeSectionMessage.TradeTimeModel model : tradeTimeList) {
                if (model.getOrderID() == orderID) {
                    return model;
                }
            }
        }
        return null;
    }

}
