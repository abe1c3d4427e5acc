/*
 * Keeps market-wide state in a shared instance created when the class loads: the current market
 * ID, trade date and trade time, plus lists of quote images, quote header information and
 * commodity channel entries. Once init registers the instance with EventBusWrapper, each
 * MarketDateMessage overwrites the market ID, date and time together. findQuoteImageByCode maps an
 * image id to its URL. The two channel methods read channelList, and getCommodityListByChannel
 * resolves each entry's commodity ID through CommodityManager.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.model.common.CommodityChannelModel;
import com.brilaria.timevalue.model.http.QuoteHeadInformationResponseModel;
import com.brilaria.timevalue.model.http.QuoteHeadInformationResponseModel.QuoteHeadInformation;
import com.brilaria.timevalue.model.http.QuoteImageResponseModel;
import com.brilaria.timevalue.model.http.QuoteImageResponseModel.QuoteImage;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.msg.MarketDateMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralInfoManager {
    
    /**
     * Market ID, trade date and trade time are written by the setters or by onMarketDateMessage,
     * whichever runs last.
     */
    private String marketID;
    
    private int tradeDate;
    
    private int tradeTime;
    
    private List<QuoteImage> quoteImageList;
    
    private List<QuoteHeadInformation> quoteHeadInformationList;
    
    private List<CommodityChannelModel> channelList;
    
    private static GeneralInfoManager instance = new GeneralInfoManager();

    public GeneralInfoManager() {
        this.quoteImageList = new ArrayList<QuoteImageResponseModel.QuoteImage>();
        this.quoteHeadInformationList = new ArrayList<QuoteHeadInformationResponseModel.QuoteHeadInformation>();
        this.channelList = new ArrayList<CommodityChannelModel>();
    }

    public static GeneralInfoManager getInstance() {
        return instance;
    }

    /**
     * Must run before onMarketDateMessage can receive anything. Until then the three market fields
     * keep their setter values or defaults.
     */
    public void init() {
        EventBusWrapper.register(this);
    }
    
    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public int getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(int tradeDate) {
        this.tradeDate = tradeDate;
    }

    public int getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(int tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * ThreadMode.MAIN delivers the message on the Android main thread, so these fields are written
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketDateMessage(MarketDateMessage marketDate) {
        this.marketID = marketDate.getMarketID();
        this.tradeDate = marketDate.getTradeDate();
        this.tradeTime = marketDate.getTradeTime();
    }

    public List<QuoteImage> getQuoteImageList() {
        return quoteImageList;
    }

    public void setQuoteImageList(List<QuoteImage> quoteImageList) {
        this.quoteImageList = quoteImageList;
    }

    public List<QuoteHeadInformation> getQuoteHeadInformationList() {
        return quoteHeadInformationList;
    }

    public void setQuoteHeadInformationList(
            List<QuoteHeadInformation> quoteHeadInformationList) {
        this.quoteHeadInformationList = quoteHeadInformationList;
    }
    
    /**
     * Returns the URL of the first image whose id equals code. It returns null when the list is
     * null or empty, or when no id matches.
     */
    public String findQuoteImageByCode(String code) {
        String url = null;
        if(quoteImageList == null || quoteImageList.size() == 0) {
            return url;
        }else {
            for(QuoteImage qi:quoteImageList) {
                if(qi.getId().equals(code)) {
                    url = qi.getImageUrl();
                    return url;
                }
            }
        }
        return url;
    }

    public List<CommodityChannelModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<CommodityChannelModel> channelList) {
        this.channelList = channelList;
    }
    
    /**
     * Collects distinct channel names in first-seen order. For example, entries named A, B, A give
     * [A, B]. Each contains call scans the result list.
     */
    public List<String> getAllChannels(){
        List<String> list = new ArrayList<String>();
        for(CommodityChannelModel m:channelList) {
            if(!list.contains(m.getChannelName())) {
                list.add(m.getChannelName());
            }
        }
        return list;
    }
    
    /**
     * Each entry in the channel is passed through findCommodity. An ID that CommodityManager does
     * not know adds null, so entries (X, c1) and (X, c9) with only c1 known give [c1's commodity,
     * null].
     */
    public List<Commodity> getCommodityListByChannel(String channel){
        List<Commodity> list = new ArrayList<Commodity>();
        for(CommodityChannelModel m:channelList) {
            if(m.getChannelName().equals(channel)) {
            	Commodity c = CommodityManager.getInstance().findCommodity(m.getCommodityID());
                list.add(c);
            }
        }
        return list;
    }
}
