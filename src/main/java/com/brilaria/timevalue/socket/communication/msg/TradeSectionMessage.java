/*
 * Decodes the server's trade-section reply: a counted list of market ID strings followed by a
 * counted list of trading-time rows of seven ints each. checkData walks the buffer with the check
 * helpers to confirm the whole layout is readable. decodeResponseExecute then reads it with the
 * matching get helpers, so the two must list the same fields in the same order. Decoded entries
 * land in marketInfoList and tradeTimeList, which callers read through the getters.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 交易分节点消息
 */
public class TradeSectionMessage extends MessageBase{	
	
	public TradeSectionMessage(){
		setCommandID(MessageConst.MESSAGE_ID_TRADE_SECTION);
	}
	
	/**
	 * Returns true for every instance, unlike the transaction-detail message, whose answer is set
	 * by the caller.
	 */
	@Override
	public boolean needResponse() {
		//响应
		return true;
	}
	
	@Override
	public boolean checkData(ByteBuf bb) {
		// The first int is the number of market ID strings; checkedInt holds the value that check
		// just read, and each string is then checked in turn.
		if(!checkInt(bb)) return false;
		int length = checkedInt;
		for(int i=0;i<length;i++){
			if(!checkString(bb)) return false;
		}
		// A second count, again taken from checkedInt, gives the number of trading-time rows.
		if(!checkInt(bb)) return false;
		length = checkedInt;
		for(int i=0;i<length;i++){
			// Each row is seven ints, and the first, unlabeled one is the order number that
			// decodeResponseExecute stores through setOrderID; any failed check returns false at
			// once.
			if(!checkInt(bb)||
			   //开始日期
			   !checkInt(bb)||  
			   //开始时间
			   !checkInt(bb)||  
			   //结束日期
			   !checkInt(bb)||  
			   //结束时间
			   !checkInt(bb)||  
			   //交易日
			   !checkInt(bb)||	 
			   //状态
			   !checkInt(bb)
			  ) return false;
	    }

	   // Reaching here means every counted item is present; a count of zero or less skips its
	   // loop.
	   return true;
	}
	
	/**
	 * Writes no request fields of its own.
	 */
	@Override
	protected void encodeRequestExecute(ByteBuf buf) {

	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		// Reads in the order checkData checked; entries are appended to the existing lists, so
		// decoding twice into one instance keeps the earlier rows.
		int count = getInt(buf);
		for(int i=0;i<count;i++){
			MarketInfoModel mim= new MarketInfoModel();
			mim.setMarketID(getString(buf));	
			marketInfoList.add(mim);
		}
		count = getInt(buf);
		for(int i=0;i<count;i++){
			TradeTimeModel ttm= new TradeTimeModel();
			ttm.setOrderID(getInt(buf));			
			ttm.setBeginDate(getInt(buf));
			ttm.setBeginTime(getInt(buf));
			ttm.setEndDate(getInt(buf));
			ttm.setEndTime(getInt(buf));
			ttm.setTradeDate(getInt(buf));
			ttm.setStatus(getInt(buf));
			tradeTimeList.add(ttm);
		}
		
		return true;
	}

	public List<MarketInfoModel> getMarketInfoList() {
		return marketInfoList;
	}
	public void setMarketInfoList(List<MarketInfoModel> marketInfoList) {
		this.marketInfoList = marketInfoList;
	}
	public List<TradeTimeModel> getTradeTimeList() {
		return tradeTimeList;
	}
	public void setTradeTimeList(List<TradeTimeModel> tradeTimeList) {
		this.tradeTimeList = tradeTimeList;
	} 
	
	//市场信息表
	private List<MarketInfoModel> marketInfoList = new ArrayList<>();
	//交易时间表
	private List<TradeTimeModel> tradeTimeList = new ArrayList<TradeTimeModel>();
		
	public static class MarketInfoModel {
		//市场号
		private String marketID;

		public String getMarketID() {
			return marketID;
		}

		public void setMarketID(String marketID) {
			this.marketID = marketID;
		}
		
	}
	
	/**
	 * One trading-time row, filled field by field in wire order by decodeResponseExecute; unlike
	 * MarketInfoModel it is Serializable.
	 */
	public static class TradeTimeModel implements Serializable{
		//开始日期
		private int beginDate;
		//开始时间
		private int beginTime;
		//结束日期
		private int endDate;
		//结束时间
		private int endTime;
		//表次序
		private int orderID;
		//状态
		private int status;
		//交易日
		private int tradeDate;
		public int getBeginDate() {
			return beginDate;
		}
		public void setBeginDate(int beginDate) {
			this.beginDate = beginDate;
		}
		public int getBeginTime() {
			return beginTime;
		}
		public void setBeginTime(int beginTime) {
			this.beginTime = beginTime;
		}
		public int getEndDate() {
			return endDate;
		}
		public void setEndDate(int endDate) {
			this.endDate = endDate;
		}
		public int getEndTime() {
			return endTime;
		}
		public void setEndTime(int endTime) {
			this.endTime = endTime;
		}
		public int getOrderID() {
			return orderID;
		}
		public void setOrderID(int orderID) {
			this.orderID = orderID;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getTradeDate() {
			return tradeDate;
		}
		public void setTradeDate(int tradeDate) {
			this.tradeDate = tradeDate;
		}
		
		
	}
}
