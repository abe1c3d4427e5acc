/*
 * Static helpers that send form-encoded POST requests to one trade server and turn its JSON
 * replies into model objects. Each request method fills a RequestParams, always including
 * ContextType=json and, for most calls, USER_ID and SESSION_ID. It then hands them with the
 * caller's JsonHttpResponseHandler to HttpUtil.post and returns nothing, so the handler must pass
 * the JSON it receives to the matching parse method. Each parser looks for RetCode in the
 * top-level Result object; parsers for data-carrying replies require RetCode 0 before reading
 * arrays from the sibling ResultList object. Parsers catch exceptions, log them and return null
 * rather than throwing.
 */
package com.brilaria.timevalue.util;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.api.model.DeliverApply;
import com.brilaria.timevalue.api.model.DeliverOrder;
import com.brilaria.timevalue.model.common.CommodityModel;
import com.brilaria.timevalue.model.http.ApplyResponseModel;
import com.brilaria.timevalue.model.http.CanBuyAmountResponseModel;
import com.brilaria.timevalue.model.http.ChangePasswordResponseModel;
import com.brilaria.timevalue.model.http.CommodityQueryResponseModel;
import com.brilaria.timevalue.model.http.CommodityQuoteResponseModel;
import com.brilaria.timevalue.model.http.GetFirmInfoResponseModel;
import com.brilaria.timevalue.model.http.GetHoldingResponseModel;
import com.brilaria.timevalue.model.http.GetWeekOrderResponseModel;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.model.http.LogoffResponseModel;
import com.brilaria.timevalue.model.http.LogonResponseModel;
import com.brilaria.timevalue.model.http.OrderCancelResponseModel;
import com.brilaria.timevalue.model.http.SCommodityQueryResponseModel;
import com.brilaria.timevalue.model.http.TradeQueryResponseModel;
import com.brilaria.timevalue.model.http.TradeResponseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class TradeAPIUtil {

    /**
     * 登录来源标识(Android)
     */
    public static final String LOGIN_TYPE_ANDROID = "android";
    /**
     * 登录来源标识(IOS)
     */
    public static final String LOGIN_TYPE_IPHONE = "iphone";

    /** 交易通用 */
    /** 用户登录 */
    public static void userLogin(String loginType, String userID, String password, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        // toLowerCase normalises the caller's value, so passing "IPHONE" sends "iphone", the same
        // text as LOGIN_TYPE_IPHONE; a null loginType throws NullPointerException before any
        // request is built.
        rp.put("LOGONTYPE", loginType.toLowerCase());  
        rp.put("PASSWORD", password);
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        // The method is void, so the login outcome reaches the app only through handler, whose
        // JSON parseUserLogin converts into a LogonResponseModel.
        HttpUtil.post("http://trade-server.example:7027/API/logon", rp, handler);
    }

    /**
     * Unlike most parsers here, a reply without a Result object still yields a non-null model
     * whose fields keep their defaults, and RetCode is stored as a string rather than an int; only
     * an exception, such as a null jsonObj raising NullPointerException, makes it return null.
     */
    public static LogonResponseModel parseUserLogin(JSONObject jsonObj) {
        LogonResponseModel lm = new LogonResponseModel();
        try {
            // optJSONObject returns null instead of throwing when Result is absent or not an
            // object, which is what the null check below relies on.
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                lm.setLastIP(retObj.optString("LastIP"));
                lm.setLastTime(retObj.optString("LastTime"));
                lm.setRetCode(retObj.optString("RetCode"));
                lm.setRetMessage(retObj.optString("RetMessage"));
                // optInt yields 0 when TradeSite is missing or not numeric, and optString yields
                // an empty string for absent text fields, so absent keys never throw.
                lm.setTradeSite(retObj.optInt("TradeSite"));
                lm.setUserID(retObj.optString("UserID"));
            }
        } catch (Exception e) {
            Logger.e("在解析用户登录返回值时发生错误", e);
            // Nulling the model here means callers must null-check the return value instead of
            // catching exceptions.
            lm = null;
        }
        return lm;
    }

    /** END */

    
    /** 用户注销 */
    public static void userLogoff(String userID, String cookie, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        // The caller's session value travels as the SESSION_ID form field; every session-bound
        // call below sends it the same way.
        rp.put("SESSION_ID", cookie);
        rp.put("ContextType", "json");
        HttpUtil.post("http://trade-server.example:7027/API/logoff", rp, handler);
    }

    /**
     * Reads only RetCode, as an int this time, and RetMessage; success is not tested, so the
     * caller decides from RetCode, and a missing Result still returns a model with default values.
     */
    public static LogoffResponseModel parseUserLogoff(JSONObject jsonObj) {
        LogoffResponseModel lm = new LogoffResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                lm.setRetCode(retObj.optInt("RetCode"));
                lm.setRetMessage(retObj.optString("RetMessage"));
            }
        } catch (Exception e) {
            Logger.e("在解析用户注销返回值时发生错误", e);
            lm = null;
        }
        return lm;
    }

    /** END */

    /** 用户密码修改 */
    public static void changePassword(String userID, String oldPassword, String newPassword,
            JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        // Both the old and new password travel as plain form fields next to USER_ID; this request
        // sends no SESSION_ID.
        rp.put("NEW_PASSWORD", newPassword);
        rp.put("OLD_PASSWORD", oldPassword);
        HttpUtil.post("http://trade-server.example:7027/API/change_password", rp, handler);
    }

    /**
     * Same contract as parseUserLogoff: non-null whenever no exception occurs, with RetCode left
     * for the caller to test.
     */
    public static ChangePasswordResponseModel parseChangePassword(JSONObject jsonObj) {
        ChangePasswordResponseModel lm = new ChangePasswordResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                lm.setRetCode(retObj.optInt("RetCode"));
                lm.setRetMessage(retObj.optString("RetMessage"));
            }
        } catch (Exception e) {
            Logger.e("在解析用户密码修改的返回值时发生错误", e);
            lm = null;
        }
        return lm;
    }

    /** END */
    
    
    /** 交易账户资金查询 */
    public static void getFirmInfo(String userID, String cookie,  JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/firm_info", rp, handler);
    }

    /**
     * Returns null when Result is missing or RetCode is absent or non-zero. When ResultList,
     * FirmInfoList or its first entry is missing it still returns the model, but
     * setHasFirmInfo(true) is never called, so callers should test that flag before trusting the
     * fund values.
     */
    public static GetFirmInfoResponseModel parseGetFirmInfo(JSONObject jsonObj) {
        GetFirmInfoResponseModel lm = new GetFirmInfoResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                lm.setRetCode(retObj.optInt("RetCode"));
                lm.setRetMessage(retObj.optString("RetMessage"));
                // The has check matters because optInt would report a missing RetCode as 0, which
                // would otherwise pass as success.
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    lm.setRetCode(retObj.optInt("RetCode"));
                    lm.setRetMessage(retObj.optString("RetMessage"));
                    // ResultList is read from the top-level jsonObj, not from Result: the data
                    // arrays sit beside Result in the reply.
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray firmInfoObj = resultObj.optJSONArray("FirmInfoList");
                        if(firmInfoObj != null){
                            // Only the first account entry is used; any further entries in
                            // FirmInfoList are ignored.
                            JSONObject obj = firmInfoObj.optJSONObject(0);
                            if(obj != null){
                                lm.setHasFirmInfo(true);
                                // optDouble yields NaN for a missing or non-numeric field, so an
                                // absent amount shows up as NaN rather than 0.
                                lm.setCollectionPL(obj.optDouble("CollectionPL"));
                                lm.setCommodityValue(obj.optDouble("CommodityValue"));
                                lm.setCurrentFund(obj.optDouble("CurrentFund"));
                                lm.setCurrentRight(obj.optDouble("CurrentRight"));
                                lm.setFee(obj.optDouble("Fee"));
                                lm.setGoodsFund(obj.optDouble("GoodsFund"));
                                lm.setInitFund(obj.optDouble("InitFund"));
                                lm.setInOutFund(obj.optDouble("InOutFund"));
                                lm.setIssueFund(obj.optDouble("IssueFund"));
                                lm.setOrderFrozenFund(obj.optDouble("OrderFrozenFund"));
                                lm.setRealFund(obj.optDouble("RealFund"));
                                lm.setRegWarHoseFee(obj.optDouble("RegWarHoseFee"));
                                lm.setTransferPL(obj.optDouble("TransferPL"));
                            }
                        } else {
                            // A missing FirmInfoList only logs; the returned model still carries
                            // RetCode 0 with the flag unset.
                            Logger.e("没有FirmInfoList");
                        }
                    } else {
                        Logger.e("没有ResultList");
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    // A non-zero code discards the whole model, so the server's RetMessage never
                    // reaches the caller in this case.
                    lm = null;
                }
            } else {
                Logger.e("没有Result");
                lm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析交易账户资金查询的返回值时发生错误", e);
            lm = null;
        }
        return lm;
    }

    /** END */
    
    /** 加载所有商品信息接口 */
    public static void commodityQuery(String userID, String cookie,  JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        // This request carries only ContextType; it is the one call in the class that sends
        // neither USER_ID nor SESSION_ID.
        HttpUtil.post("http://trade-server.example:7027/API/commodity_query", rp, handler);
    }

    /**
     * Builds one CommodityModel per object in CommodityList and appends it to the model's list. It
     * returns null only on a missing Result, a non-zero or absent RetCode, or an exception; a
     * missing ResultList or CommodityList just logs and returns the model with nothing added.
     */
    public static CommodityQueryResponseModel parseCommodityQuery(JSONObject jsonObj) {
        CommodityQueryResponseModel cqrm = new CommodityQueryResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray commodityList = resultObj.optJSONArray("CommodityList");
                        if (commodityList != null){
                            // Entries that are not JSON objects make optJSONObject return null and
                            // are skipped, so the list can be shorter than the array: a
                            // three-element array holding one string yields two commodities.
                            for(int i = 0;i < commodityList.length(); ++i) {
                                JSONObject obj = commodityList.optJSONObject(i);
                                if (obj != null) {
                                    CommodityModel cm = new CommodityModel();
                                    cm.setMarketID(obj.optString("MarketID"));
                                    cm.setCommodityID(obj.optString("CommodityID"));
                                    cm.setCommodityName(obj.optString("CommodityName"));
                                    cm.setStatus(obj.optInt("Status")); 
                                    // The server's CtrtSize field feeds the trade size, and
                                    // PrevClear feeds the previous clearing price.
                                    cm.setTradeSize(obj.optInt("CtrtSize"));
                                    cm.setSpread(obj.optDouble("Spread"));
                                    cm.setSpreadUp(obj.optDouble("SpreadUp"));
                                    cm.setSpreadDown(obj.optDouble("SpreadDown"));
                                    cm.setPreviousClear(obj.optDouble("PrevClear"));
                                    cqrm.getCommodityList().add(cm);
                                }
                            }
                        } else {
                            Logger.e("没有CommodityList");
                        }
                    } else {
                        Logger.e("没有ResultList");
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析加载所有商品信息的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 查询商品行情 */
    public static void commodityQuoteQuery(String userID, String cookie,String marketID, String commodityCode, final JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        // Market and commodity codes are joined with no separator, so marketID "10" and
        // commodityCode "001" send COMMODITY_ID "10001"; by Java string concatenation a null part
        // becomes the text "null".
        rp.put("COMMODITY_ID", marketID + commodityCode);
        HttpUtil.post("http://trade-server.example:7027/API/commodity_data_query", rp, handler);
    
    }
    
    /**
     * Copies quote fields straight onto the response model from the first CommDataList entry only.
     * A missing list or entry leaves those fields unset but still returns the model, whereas a
     * missing Result or a non-zero RetCode returns null.
     */
    public static CommodityQuoteResponseModel parseCommodityQuoteQuery(JSONObject jsonObj) {
        CommodityQuoteResponseModel cqrm = new CommodityQuoteResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray commodityList = resultObj.optJSONArray("CommDataList");
                        if (commodityList != null){
                            JSONObject obj = commodityList.optJSONObject(0);
                            if (obj != null) {
                                cqrm.setCommodityID(obj.optString("CommodityID"));
                                cqrm.setCommodityName(obj.optString("CommodityName"));
                                cqrm.setAveragePrice(obj.optDouble("Avg"));
                                // Three price levels are read on each side: BPrice1 to BPrice3
                                // with volumes BValue1 to BValue3 for bids, and SPrice1 to SPrice3
                                // with SValue1 to SValue3 for offers; volumes go through optInt,
                                // so missing ones read as 0.
                                cqrm.setBidVolumn(obj.optInt("BidVol"));
                                cqrm.setBidPrice(obj.optDouble("Bid"));
                                cqrm.setBidPrice1(obj.optDouble("BPrice1"));
                                cqrm.setBidPrice2(obj.optDouble("BPrice2"));
                                cqrm.setBidPrice3(obj.optDouble("BPrice3"));
                                cqrm.setBidVolumn1(obj.optInt("BValue1"));
                                cqrm.setBidVolumn2(obj.optInt("BValue2"));
                                cqrm.setBidVolumn3(obj.optInt("BValue3"));
                                cqrm.setChangePrice(obj.optDouble("Change"));
                                cqrm.setCount(obj.optInt("Count"));
                                cqrm.setHighPrice(obj.optDouble("High"));
                                cqrm.setLastPrice(obj.optDouble("Last"));
                                cqrm.setLowPrice(obj.optDouble("Low"));
                                cqrm.setSellVolumn(obj.optInt("OfferVol"));
                                cqrm.setSellPrice(obj.optDouble("Offer"));
                                cqrm.setSellPrice1(obj.optDouble("SPrice1"));
                                cqrm.setSellPrice2(obj.optDouble("SPrice2"));
                                cqrm.setSellPrice3(obj.optDouble("SPrice3"));
                                cqrm.setSellVolumn1(obj.optInt("SValue1"));
                                cqrm.setSellVolumn2(obj.optInt("SValue2"));
                                cqrm.setSellVolumn3(obj.optInt("SValue3"));
                                cqrm.setTotalOpen(obj.optDouble("TTOpen"));
                                // Today's volume is read with optLong, unlike the other volumes,
                                // so it is not limited to int range.
                                cqrm.setVolumnToday(obj.optLong("VolToday"));
                                cqrm.setYesterdayClosePrice(obj.optDouble("yesterClosePrice"));
                            }
                        } else {
                            Logger.e("CommDataList");
                        }
                    } else {
                        Logger.e("没有ResultList");
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析查询商品行情返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 查询大约可买数接口 */
    public static void canBuyAmountQuery(String userID, String cookie,double price, String commodityCode, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        // PRICE is sent as a double and COMMODITY_ID is sent exactly as given, with no market code
        // joined on as commodityQuoteQuery does.
        rp.put("PRICE", price);
        rp.put("COMMODITY_ID", commodityCode);
        HttpUtil.post("http://trade-server.example:7027/API/CanBuyAmount", rp, handler);
    }
    
    /**
     * Stricter than the other parsers: any gap along Result, RetCode 0, ResultList, FirmInfoList
     * and its first entry returns null, so a non-null result has always had setRealFund called
     * from that first entry.
     */
    public static CanBuyAmountResponseModel parseCanBuyAmountQuery(JSONObject jsonObj) {
        CanBuyAmountResponseModel cqrm = new CanBuyAmountResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray firmInfoList = resultObj.optJSONArray("FirmInfoList");
                        if (firmInfoList != null){
                            JSONObject obj = firmInfoList.optJSONObject(0);
                            if (obj != null) {
                                // The key here is RealFunds with a trailing s, which is not the
                                // RealFund key that parseGetFirmInfo reads.
                                cqrm.setRealFund(obj.optDouble("RealFunds"));
                            } else {
                                cqrm = null;
                            }
                        } else {
                            Logger.e("FirmInfoList");
                            cqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        cqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析大约可买数的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 持仓汇总查询 */
    public static void getHoldingQuery(String userID, String cookie,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/holding_query", rp, handler);
    }
    
    /**
     * Returns null when HoldingInfoList is missing, but a present, empty array gives a non-null
     * model with no holdings, so callers can tell an account without holdings from a failed reply.
     */
    public static GetHoldingResponseModel parseGetHoldingQuery(JSONObject jsonObj) {
        GetHoldingResponseModel cqrm = new GetHoldingResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray holdingInfoList = resultObj.optJSONArray("HoldingInfoList");
                        if (holdingInfoList != null){
                            for(int i = 0;i < holdingInfoList.length(); ++i){
                                JSONObject obj = holdingInfoList.optJSONObject(i);
                                if (obj != null) {
                                    GetHoldingResponseModel.HoldingInfo cm = new GetHoldingResponseModel.HoldingInfo();
                                    cm.setBuyAverage(obj.optDouble("BuyAverage"));
                                    // Holding counts use optLong; BuyVHolding feeds the available
                                    // holding, and LPRadio, spelled as the server sends it, feeds
                                    // the ratio.
                                    cm.setBuyHolding(obj.optLong("BuyHolding"));
                                    cm.setBuyAvailableHolding(obj.optLong("BuyVHolding"));
                                    cm.setBail(obj.optDouble("Bail"));
                                    cm.setCommodityID(obj.optString("CommodityID"));
                                    cm.setLpRatio(obj.optDouble("LPRadio"));
                                    cm.setMarketValue(obj.optDouble("MarketValue"));
                                    cm.setNewPriceLP(obj.optDouble("NewPriceLP"));
                                    cqrm.getHoldingInfoList().add(cm);
                                }
                            }
                        } else {
                            Logger.e("HoldingInfoList");
                            cqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        cqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析持仓汇总查询的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 委托订单查询 */
    public static void getWeekorderQuery(String userID, String cookie,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/my_weekorder_query", rp, handler);
    }
    
    /**
     * Builds one OrderInfo per object in WeekOrderList, in array order. A missing ResultList or
     * list returns null, and an empty list returns a model with no orders.
     */
    public static GetWeekOrderResponseModel parseGetWeekOrderQuery(JSONObject jsonObj) {
        GetWeekOrderResponseModel cqrm = new GetWeekOrderResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                // TotalRecord is copied before the RetCode test, but a non-zero code still
                // discards it by returning null.
                cqrm.setTotalRecord(retObj.optInt("TotalRecord"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray orderList = resultObj.optJSONArray("WeekOrderList");
                        if (orderList != null){
                            for(int i = 0;i < orderList.length(); ++i){
                                JSONObject obj = orderList.optJSONObject(i);
                                if (obj != null) {
                                    GetWeekOrderResponseModel.OrderInfo cm = new GetWeekOrderResponseModel.OrderInfo();
                                    cm.setOrderNo(obj.optString("OrderNO"));
                                    // The time key is lowercase here, unlike the Time key read in
                                    // parseTradeQuery.
                                    cm.setTime(obj.optString("time"));
                                    cm.setBuyOrSell(obj.optInt("BuySell"));
                                    // OrderPrice is narrowed from double to float, which keeps
                                    // only about seven significant digits, so a price such as
                                    // 12345.6789 loses its last decimal places; a missing price
                                    // becomes float NaN.
                                    cm.setOrderPrice((float)obj.optDouble("OrderPrice"));
                                    cm.setCommodityID(obj.optString("CommodityID"));
                                    cm.setOrderQuantity(obj.optInt("OrderQuantity"));
                                    cm.setStatus(obj.optInt("State"));
                                    cqrm.getOrderList().add(cm);
                                }
                            }
                        } else {
                            Logger.e("HoldingInfoList");
                            cqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        cqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析委托订单查询的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 撤销委托 */
    public static void orderCancel(String userID, String cookie,String orderNo,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        rp.put("ORDER_NO", orderNo);
        HttpUtil.post("http://trade-server.example:7027/API/order_wd", rp, handler);
    }
    
    /**
     * Does not test RetCode: any reply with a Result object yields a model, even a rejected
     * cancel, so the caller must check RetCode itself. Only a missing Result or an exception gives
     * null.
     */
    public static OrderCancelResponseModel parseOrderCancel(JSONObject jsonObj) {
        OrderCancelResponseModel cqrm = new OrderCancelResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
            }  else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析撤销委托的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END */
    
    /** 当日成交查询接口 */
    public static void tradeQuery(String userID, String cookie, String begin,String end,String apiName,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        rp.put("Start", begin);
        rp.put("End", end);
        // apiName is appended to the API base path and so picks the endpoint; Start and End are
        // forwarded as plain strings with no format check. Pass the same apiName to
        // parseTradeQuery when handling the reply.
        HttpUtil.post("http://trade-server.example:7027/API/" + apiName, rp, handler);
    }
    
    /**
     * apiName selects the array that holds the rows: "tradequery" reads TradeInfoList and
     * "HisTradeOrderQuery" reads OrderList, compared case-sensitively. Any other name leaves the
     * array null, so the method logs and returns null even for a successful reply.
     */
    public static TradeQueryResponseModel parseTradeQuery(String apiName,JSONObject jsonObj) {
        TradeQueryResponseModel cqrm = new TradeQueryResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray tradeInfoList = null;
                        if("tradequery".equals(apiName)){
                           tradeInfoList = resultObj.optJSONArray("TradeInfoList");
                        } else if("HisTradeOrderQuery".equals(apiName)){
                            tradeInfoList = resultObj.optJSONArray("OrderList");
                        }
                        if (tradeInfoList != null){
                            for(int i = 0;i < tradeInfoList.length(); ++i){
                                JSONObject obj = tradeInfoList.optJSONObject(i);
                                if (obj != null) {
                                    // Each row fills both trade fields and order fields; keys that
                                    // a given endpoint does not send read as empty strings, 0 or
                                    // NaN.
                                    TradeQueryResponseModel.TradeInfo cm = new TradeQueryResponseModel.TradeInfo();
                                    cm.setTradeNo(obj.optString("TradeNO"));
                                    cm.setTradeTime(obj.optString("TradeTime"));
                                    cm.setBuyOrSell(obj.optInt("BuySell"));
                                    cm.setTradePrice((float)obj.optDouble("TradePrice"));
                                    cm.setCommodityID(obj.optString("CommodityID"));
                                    cm.setTradeQuantity(obj.optInt("TradeQuantity"));
                                    cm.setTransferPL((float)obj.optDouble("TransferPL"));
                                    cm.setTransferPrice((float)obj.optDouble("TransferPrice"));
                                    // The server's Comm field becomes the transfer fee; trade
                                    // price, transfer P/L, transfer price and fee are narrowed to
                                    // float, while OrderPrice and OrderQuantity stay double.
                                    cm.setTransferFee((float)obj.optDouble("Comm"));
                                    cm.setCommodityName(obj.optString("CommodityName"));
                                    cm.setOrderNO(obj.optString("OrderNO"));
                                    cm.setDate(obj.optString("Date"));
                                    cm.setTime(obj.optString("Time"));
                                    cm.setOrderPrice(obj.optDouble("OrderPrice"));
                                    cm.setStatus(obj.optInt("Status"));
                                    cm.setOrderQuantity(obj.optDouble("OrderQuantity"));
                                    cqrm.getTradeInfoList().add(cm);
                                }
                            }
                        } else {
                            Logger.e("没有TradeInfoList");
                            cqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        cqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析当日成交查询的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END  */
    
    /** 获取历史成交 */
    public static void tradeHisQuery(String userID, String cookie, String begin,String end,String apiName,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        rp.put("Start", begin);
        rp.put("End", end);
        // Sends exactly the same parameters as tradeQuery, with apiName again choosing the
        // endpoint; parseTradeQuery has an OrderList branch for the name "HisTradeOrderQuery".
        HttpUtil.post("http://trade-server.example:7027/API/" + apiName, rp, handler);
    }
    
    /** END  */
    
    /** 委托下单 */
    public static void trade(String userID, String cookie,int buyOrSell,String commodityID,float price, int quantity,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        // buyOrSell is sent unchanged as BUY_SELL; nothing here checks it against TRADE_FLAG_BUY
        // (1) or TRADE_FLAG_SELL (2).
        rp.put("BUY_SELL", buyOrSell);
        rp.put("COMMODITY_ID", commodityID);
        // price is sent as a float here, whereas canBuyAmountQuery sends a double PRICE; QTY is an
        // int count.
        rp.put("PRICE", price);
        rp.put("QTY", quantity);
        HttpUtil.post("http://trade-server.example:7027/API/order", rp, handler);
    }
    
    public static int TRADE_FLAG_BUY = 1;
    public static int TRADE_FLAG_SELL = 2;
    
    /**
     * Same contract as parseOrderCancel: the result is non-null whenever Result exists, whatever
     * RetCode says.
     */
    public static TradeResponseModel parseTrade(JSONObject jsonObj) {
        TradeResponseModel cqrm = new TradeResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
            }  else {
                Logger.e("没有Result");
                cqrm = null;
            } 
        } catch (Exception e) {
            Logger.e("在解析当日成交查询的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }

    /** END  */
    
    /** S商品一览 */
    public static void sCommodityQuery(String userID, String cookie, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/scommodity_query", rp, handler);
    }

    /**
     * Returns null on a missing Result, a non-zero or absent RetCode, a missing ResultList or a
     * missing CommodityList; an empty CommodityList gives a model with no entries.
     */
    public static SCommodityQueryResponseModel parseSCommodityQuery(JSONObject jsonObj) {
        SCommodityQueryResponseModel scqrm = new SCommodityQueryResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                scqrm.setRetCode(retObj.optInt("RetCode"));
                scqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray commodityList = resultObj.optJSONArray("CommodityList");
                        if (commodityList != null){
                            for(int i = 0;i < commodityList.length(); ++i) {
                                JSONObject obj = commodityList.optJSONObject(i);
                                if (obj != null) {
                                    SCommodityQueryResponseModel.SCommodity cm = new SCommodityQueryResponseModel.SCommodity();
                                    // The server's Code field supplies the commodity ID, and the
                                    // price key is lowercase, unlike the capitalised keys around
                                    // it.
                                    cm.setCommodityID(obj.optString("Code"));
                                    cm.setProName(obj.optString("ProName"));
                                    cm.setPrice(obj.optDouble("price"));
                                    cm.setStartDate(obj.optString("StartDate"));
                                    cm.setEndDate(obj.optString("EndDate"));
                                    cm.setAmount(obj.optLong("Amount"));
                                    scqrm.getsCommodityList().add(cm);
                                }
                            }
                        } else {
                            Logger.e("CommodityList不存在");
                            scqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        scqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    scqrm = null;
                }
            } else {
                Logger.e("没有Result");
                scqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析申购商品一览的返回值时发生错误", e);
            scqrm = null;
        }
        return scqrm;
    }
    
    
    /** END */
    
    /** IPO申购请求 */
    public static void ipoOrder(String userID, String cookie,String commodityID,float price,int quantity,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        rp.put("COMMODITY_ID", commodityID);
        // Uses the same float price and int quantity types as trade, but this request sends no
        // BUY_SELL field.
        rp.put("PRICE", price);
        rp.put("QTY", quantity);
        HttpUtil.post("http://trade-server.example:7027/API/ipo_order", rp, handler);
    }

    /**
     * Reports the outcome without judging it; the caller reads RetCode to see whether the request
     * was accepted, since only a missing Result or an exception yields null.
     */
    public static IPOOrderResponseModel parseIPOOrder(JSONObject jsonObj) {
        IPOOrderResponseModel orm = new IPOOrderResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                orm.setRetCode(retObj.optInt("RetCode"));
                orm.setRetMessage(retObj.optString("RetMessage"));
            } else {
                Logger.e("没有Result");
                orm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析申购请求的返回值时发生错误", e);
            orm = null;
        }
        return orm;
    }
    
    
    /** END */
    
    /** IPO撤单请求 */
    public static void ipoOrderWd(String userID, String cookie,String orderNo,JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        rp.put("ORDER_NO", orderNo);
        // Sends ORDER_NO as orderCancel does, but to the IPO cancel endpoint; this class defines
        // no parser for the reply, so the handler must read Result itself.
        HttpUtil.post("http://trade-server.example:7027/API/ipo_order_wd", rp, handler);
    }

    /** END */
    /** 提加申请 */
    public static void deliverApply(String userID, String cookie, DeliverApply deliverApply, JsonHttpResponseHandler handler) {
        // Copies eight public fields of DeliverApply into form fields of the same names; a null
        // deliverApply throws NullPointerException before the request is sent.
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        rp.put("COMMODITY_ID", deliverApply.COMMODITY_ID);
        rp.put("Amount", deliverApply.Amount);
        rp.put("Address", deliverApply.Address);
        rp.put("Date", deliverApply.Date);
        rp.put("Taker", deliverApply.Taker);
        rp.put("TakeType", deliverApply.TakeType);
        rp.put("Tel", deliverApply.Tel);
        rp.put("Warehouse", deliverApply.Warehouse);
        HttpUtil.post("http://trade-server.example:7027/API/DeliverApply", rp, handler);
    }

    /** 查询提加申请 */
    public static void queryDeliverApply(String userID, String cookie, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/QueryDeliverApply", rp, handler);
    }

    /**
     * Returns a list of DeliverOrder rather than a response model, and null for every failure,
     * including a missing Result, a non-zero RetCode or a missing List array. RetMessage is never
     * read, so a caller cannot tell these cases apart.
     */
    public static ArrayList<DeliverOrder> parseDeliverOrder(JSONObject jsonObj) {
        ArrayList<DeliverOrder> list = null;
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray deliverOrderList = resultObj.optJSONArray("List");
                        if (deliverOrderList != null){
                            // The List array is serialised back to text and handed to
                            // JacksonObjUtil.json2ArrayList with DeliverOrder as the element type.
                            // The unchecked cast expects that helper to return an ArrayList, and
                            // any conversion exception is caught below, leaving list null.
                            list = (ArrayList<DeliverOrder>) JacksonObjUtil.json2ArrayList(deliverOrderList.toString(), ArrayList.class, DeliverOrder.class);
                        } else {
                            Logger.e("List不存在");
                        }
                    } else {
                        Logger.e("没有ResultList");
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                }
            } else {
                Logger.e("没有Result");
            }
        } catch (Exception e) {
            Logger.e("在解析我约的名人信息的返回值时发生错误", e);
        }
        return list;
    }
    /** END */

    /** 删除提加申请 */
    public static void deliverApplyRevoke(String userID, String cookie, String orderNo, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        // The order number goes out under the name OrderNo, not the ORDER_NO used by orderCancel
        // and ipoOrderWd.
        rp.put("OrderNo", orderNo);
        HttpUtil.post("http://trade-server.example:7027/API/DeliverRevoke", rp, handler);
    }
    /** END */

    /** 设置我的名师 */
    public static void setReferee(String userID, String cookie, String refereeId, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("ContextType", "json");
        rp.put("USER_ID", userID);
        rp.put("SESSION_ID", cookie);
        // The referee ID is sent under the lowercase, underscore-separated name referee_id.
        rp.put("referee_id", refereeId);
        HttpUtil.post("http://trade-server.example:7027/API/SetMyClient", rp, handler);
    }
    /** END */

    /** 查询申请订单信息 */
    public static void queryApplyInfo(String userID, String cookie, JsonHttpResponseHandler handler) {
        RequestParams rp = new RequestParams();
        rp.put("USER_ID", userID);
        rp.put("ContextType", "json");
        rp.put("SESSION_ID", cookie);
        HttpUtil.post("http://trade-server.example:7027/API/QueryApply", rp, handler);
    }

    /**
     * Builds one ApplyInfo per object in OrderList. It returns null when Result, ResultList or
     * OrderList is missing or RetCode is not 0, while an empty OrderList yields a model with no
     * entries.
     */
    public static ApplyResponseModel parseQueryApplyInfo(JSONObject jsonObj) {
        ApplyResponseModel cqrm = new ApplyResponseModel();
        try {
            JSONObject retObj = jsonObj.optJSONObject("Result");
            if (retObj != null) {
                cqrm.setRetCode(retObj.optInt("RetCode"));
                cqrm.setRetMessage(retObj.optString("RetMessage"));
                if(retObj.has("RetCode") && retObj.optInt("RetCode") ==0){
                    JSONObject resultObj = jsonObj.optJSONObject("ResultList");
                    if(resultObj != null) {
                        JSONArray applyInfoList = resultObj.optJSONArray("OrderList");
                        if (applyInfoList != null){
                            for(int i = 0;i < applyInfoList.length(); ++i){
                                JSONObject obj = applyInfoList.optJSONObject(i);
                                if (obj != null) {
                                    ApplyResponseModel.ApplyInfo applyInfo = new ApplyResponseModel.ApplyInfo();
                                    applyInfo.setOrderNo(obj.optString("OrderNO"));
                                    applyInfo.setDate(obj.optString("Date"));
                                    applyInfo.setTime(obj.optString("Time"));
                                    applyInfo.setCommodityID(obj.optString("CommodityID"));
                                    applyInfo.setCommodityName(obj.optString("CommodityName"));
                                    applyInfo.setOrderPrice(obj.optDouble("OrderPrice"));
                                    applyInfo.setTotalMoney(obj.optDouble("TotalMoney"));
                                    applyInfo.setStatus(obj.optInt("Status"));
                                    // OrderQuantity is kept as a string here, while
                                    // parseTradeQuery reads the same key as a double and
                                    // parseGetWeekOrderQuery reads it as an int.
                                    applyInfo.setOrderQuantity(obj.optString("OrderQuantity"));
                                    cqrm.getOrderList().add(applyInfo);
                                }
                            }
                        } else {
                            Logger.e("OrderList");
                            cqrm = null;
                        }
                    } else {
                        Logger.e("没有ResultList");
                        cqrm = null;
                    }
                } else {
                    Logger.e("RetCode不为0:" + retObj.optInt("RetCode"));
                    cqrm = null;
                }
            } else {
                Logger.e("没有Result");
                cqrm = null;
            }
        } catch (Exception e) {
            Logger.e("在解析当日申购查询的返回值时发生错误", e);
            cqrm = null;
        }
        return cqrm;
    }
}

/** END */
