/*
 * Decodes a transaction-detail reply for one instrument. The reply is a header (market ID, code, a
 * flag byte, two longs for the latest date and time, and a spare string) followed by a counted
 * list of tick records. checkData confirms the full layout is readable, then decodeResponseExecute
 * reads the same fields in the same order into the header fields and BillData entries.
 * needResponse returns isNeedResponse, which stays false until setNeedResponse(true) is called.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/***
 * 交易明细消息
 */
public class TransactDetailMessage extends MessageBase{	
	
	public TransactDetailMessage(){
		setCommandID(MessageConst.MESSAGE_ID_TRANSACT_DETAIL);
	}
	
	/**
	 * Caller-controlled: returns false unless setNeedResponse(true) was called first.
	 */
	@Override
	public boolean needResponse() {
		//是否需要响应
		return isNeedResponse;
	}

	public void setNeedResponse(boolean isNeedResponse) {
		this.isNeedResponse = isNeedResponse;
	}

	@Override
	public boolean checkData(ByteBuf bb) {
		// Header check: two strings, a byte, two longs and a string, matching marketID, code,
		// typeFlag, date, time and dummy in decodeResponseExecute.
		if(!checkString(bb)) return false;
		if(!checkString(bb)) return false;
		if(!checkByte(bb)) return false;
		if(!checkLong(bb)) return false;
		if(!checkLong(bb)) return false;
		if(!checkString(bb)) return false;
		// The int after the header is the record count, read back from checkedInt.
		if(!checkInt(bb)) return false;
		int length = checkedInt;
		for(int i=0;i<length;i++){
			// Each record is twelve fields of mixed widths; changing any type here, say a float to
			// a double, must be mirrored in decodeResponseExecute, or every later record is read
			// from the wrong offset.
			if(//日期
			   !checkInt(bb)||  
			   //时间
			   !checkInt(bb)||  
			   //保留小数位数
			   !checkInt(bb)||  
			   //买价
			   !checkFloat(bb)||  
			   //最新价
			   !checkFloat(bb)||  
			   //卖价
			   !checkFloat(bb)||	 
			   //成交量
			   !checkLong(bb)||
			   //成交金额
			   !checkDouble(bb)||
			   //开仓量
			   !checkInt(bb)||
			   //平仓量
			   !checkInt(bb)||
			   //平盘价
			   !checkFloat(bb)||
			   //交易类型
			   !checkString(bb)
			  ) return false;
	    }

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
		// Header fields are overwritten on each decode, while records are appended to
		// billDataList.
		marketID = getString(buf);
		code = getString(buf);
		typeFlag = getByte(buf);
		date = getLong(buf);
		time = getLong(buf);
		dummy = getString(buf);
		// A count of zero or less leaves billDataList unchanged.
		int length = getInt(buf);
		for(int i=0;i<length;i++){
			BillData bd = new BillData();
			bd.setDate(getInt(buf));
			bd.setTime(getInt(buf));
			// The decimal-place count is stored as received; the float prices that follow are not
			// rounded with it here.
			bd.setReserveCount(getInt(buf));			
			bd.setBuyPrice(getFloat(buf));
			bd.setCurrentPrice(getFloat(buf));
			bd.setSellPrice(getFloat(buf));
			bd.setTotalAmount(getLong(buf));
			bd.setTotalMoney(getDouble(buf));
			bd.setOpenAmount(getInt(buf));
			bd.setCloseAmount(getInt(buf));
			bd.setBalancePrice(getFloat(buf));
			bd.setTradeCode(getString(buf));
			
			billDataList.add(bd);
		}
		return true;
	}
	
	//市场号
	private String marketID;
	//商品代码
	private String code;
	//标识
	private byte typeFlag;
	//最新日期
	private long date;
	//最新时间
	private long time;
	//备用字段
	private String dummy;
	//账单数据列表
	private List<BillData> billDataList = new ArrayList<BillData>();
	
	//是否需要响应数据
	private boolean isNeedResponse = false;

	/***
	 * 账单数据
	 */
	public static class BillData {
		//日期
		private int date;
		//时间
		private int time;
		//保留小数位
		private int reserveCount;
		//买价
		private float buyPrice;
		//最新
		private float currentPrice;
		//卖价
		private float sellPrice;
		//成交量
		private long totalAmount;
		//成交金额
		private double totalMoney;
		//开仓量
		private int openAmount;
		//平仓量
		private int closeAmount;
		//平盘价
		private float balancePrice;
		//交易类型
		private String tradeCode;
		
		public float getBalancePrice() {
			return balancePrice;
		}

		public void setBalancePrice(float balancePrice) {
			this.balancePrice = balancePrice;
		}


		public float getBuyPrice() {
			return buyPrice;
		}

		public void setBuyPrice(float buyPrice) {
			this.buyPrice = buyPrice;
		}

		public int getCloseAmount() {
			return closeAmount;
		}

		public void setCloseAmount(int closeAmount) {
			this.closeAmount = closeAmount;
		}

		public float getCurrentPrice() {
			return currentPrice;
		}

		public void setCurrentPrice(float currentPrice) {
			this.currentPrice = currentPrice;
		}

		public int getDate() {
			return date;
		}

		public void setDate(int date) {
			this.date = date;
		}

		public int getOpenAmount() {
			return openAmount;
		}

		public void setOpenAmount(int openAmount) {
			this.openAmount = openAmount;
		}

		public int getReserveCount() {
			return reserveCount;
		}

		public void setReserveCount(int reserveCount) {
			this.reserveCount = reserveCount;
		}

		public float getSellPrice() {
			return sellPrice;
		}

		public void setSellPrice(float sellPrice) {
			this.sellPrice = sellPrice;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public long getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(long totalAmount) {
			this.totalAmount = totalAmount;
		}

		public double getTotalMoney() {
			return totalMoney;
		}

		public void setTotalMoney(double totalMoney) {
			this.totalMoney = totalMoney;
		}

		public String getTradeCode() {
			return tradeCode;
		}

		public void setTradeCode(String tradeCode) {
			this.tradeCode = tradeCode;
		}

	}
}
