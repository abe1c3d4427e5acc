/*
 * Holds the commodity, market and trade-time lists and the last quote outline message in a shared
 * instance created when the class loads. Getters hand out the stored lists themselves, so callers
 * that change them change the shared state. Setters replace the lists outright. findCommodity
 * searches the commodity list by code, and GeneralInfoManager uses it to turn channel entries into
 * Commodity objects.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage.MarketInfoModel;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage.TradeTimeModel;

import java.util.ArrayList;
import java.util.List;

public class CommodityManager {
    
    /*保存所有的有效品种*/
    private List<Commodity> commodityList;
    
    /*保存所有的市场*/
    private List<MarketInfoModel> marketList;
    
    /*保存所有的交易时间*/
    private List<TradeTimeModel> tradeTimeList;
    
    /**
     * Only stored and returned here, with no processing.
     */
    private QuoteOutlineMessage lastOutlineMessage;
    
    private static CommodityManager instance = new CommodityManager();

    public CommodityManager() {
        this.commodityList = new ArrayList<Commodity>();
        this.marketList = new ArrayList<TradeSectionMessage.MarketInfoModel>();
        this.tradeTimeList = new ArrayList<TradeSectionMessage.TradeTimeModel>();
    }
    
    public static CommodityManager getInstance() {
        return instance;
    }

    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    /**
     * The new list replaces the old one by reference. A null list is allowed, because
     * findCommodity checks for null before it iterates.
     */
    public void setCommodityList(List<Commodity> commodityList) {
        this.commodityList = commodityList;
    }
    
    /**
     * Linear search that returns the first commodity whose code equals commodityCode. It returns
     * null when the list is null or empty or when nothing matches. A null argument also yields
     * null, since equals(null) is false for every element.
     */
    public Commodity findCommodity(String commodityCode) {
        if(commodityList == null || commodityList.size() == 0) {
            return null;
        }else {
            for(Commodity c:commodityList) {
                if(c.getCommodityCode().equals(commodityCode)) {
                    return c;
                }
            }
        }
        return null;
    }

    public List<MarketInfoModel> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketInfoModel> marketList) {
        this.marketList = marketList;
    }

    public List<TradeTimeModel> getTradeTimeList() {
        return tradeTimeList;
    }

    public void setTradeTimeList(List<TradeTimeModel> tradeTimeList) {
        this.tradeTimeList = tradeTimeList;
    }

    public QuoteOutlineMessage getLastOutlineMessage() {
        return lastOutlineMessage;
    }

    public void setLastOutlineMessage(QuoteOutlineMessage lastOutlineMessage) {
        this.lastOutlineMessage = lastOutlineMessage;
    }
    
}
