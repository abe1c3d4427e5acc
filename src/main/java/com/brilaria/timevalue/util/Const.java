/*
 * Holds the constants the app's network and request code shares: page links, the long-connection
 * host and port, the base URLs for quote, news, trade, download and payment requests, a default
 * page size, the expected HTTP status code, request action names and two credential fields. All
 * fields are implicitly public static final because they are declared in an interface.
 */
package com.brilaria.timevalue.util;

/**
 * Description: 常量定义类
 */
public interface Const
{
    // 用户通讯地址
    String ABOUT_APP_INT_URL        = "http://www.quotehost.example/mbzx/about.html";
    String APPOINT_RULE_URL         = "http://www.quotehost.example/mbzx/appointmentRule.html";
    String USE_RULE_URL             = " http://www.quotehost.example/mbzx/userAgreement.html";
    String TRADE_RULE_URL           = "http://www.quotehost.example/mbzx/maimai.html";
    /**
     * The long-connection host is kept apart from its port, so the caller joins the two itself
     * when it opens the socket.
     */
    String LONG_CONNECTION_SERVER_ADDRESS   = "mb1.quotehost.example";
    int LONG_CONNECTION_SERVER_PORT = 7289;

    //行情通讯地址
    String HTTP_REQUEST_BASE_URL = "http://mb3.quotehost.example:7027/";

    /**
     * This is a compile-time constant built by joining strings, so any change to the base URL also
     * changes the URLs derived from it.
     */
    String HTTP_REQUEST_COMMODITY_CHANNEL_URL = HTTP_REQUEST_BASE_URL + "/hqApplet/data/CreateXMLClass.xml";
    String code = "1";
    String success = "true";

    String HTTP_REQUEST_COMMON_HEADER_TRADE_API_FORMAT = "http://mb2.quotehost.example:7027/API/";
    String HTTP_REQUEST_COMMON_HEADER_API_QUOTE_FORMAT = HTTP_REQUEST_BASE_URL + "news/";
    /**
     * DownloadUtil adds a relative split-file path such as "hqApplet/data/split/00/..." to this
     * value, which is the base URL itself.
     */
    String HTTP_REQUEST_COMMON_HEADER_DOWNLOAD_FORMAT  = HTTP_REQUEST_BASE_URL;

    /**
     * HttpCommunicationUtil.getArticleList sends this value when the caller passes a page size of
     * zero or less.
     */
    int HTTP_DEFAULT_PAGESIZE   = 20;
    /**
     * This is the standard HTTP OK status.
     */
    int HTTP_RESPONSE_SUCCESS   = 200;

    String HTTP_BASE_URL        = "http://mb4.quotehost.example/tvmb/receiver/app2mb/";

    String HTTP_REQUEST_PAY_ORDER_FORMAT = "http://mb4.quotehost.example/tvmb/order/pay";
    String HTTP_REQUEST_CHECK_PAY_FORMAT = "http://mb4.quotehost.example/tvmb/order/pay/query";
    String HTTP_REQUEST_IAPPPAY_ORDER_FORMAT = "http://mb4.quotehost.example/tvmb/order/iapppay";

    /**
     * Each action name holds the same text as its constant name, so renaming a constant does not
     * change what is sent.
     */
    String tvmb_register_sms                    = "tvmb_register_sms";
    String tvmb_client_qty                      = "tvmb_client_qty";
    String tvmb_client_insert                   = "tvmb_client_insert";
    String tvmb_client_headpic                  = "tvmb_client_headpic";
    String tvmb_data_dict                       = "tvmb_data_dict";
    String tvmb_client_bank_qty                 = "tvmb_client_bank_qty";
    String tvmb_client_bank_edit                = "tvmb_client_bank_edit";
    String tvmb_client_edit                     = "tvmb_client_edit";
    String tvmb_fundrec_qty                     = "tvmb_fundrec_qty";
    String tvmb_cash_withdrawal                 = "tvmb_cash_withdrawal";
    String tvmb_cash_withcancel                 = "tvmb_cash_withcancel";
    String tvmb_reset_pwd                       = "tvmb_reset_pwd";
    String tvmb_bank                            = "tvmb_bank";
    String tvmb_app_version                     = "tvmb_app_version";

    String key          = "YOUR_KEY";
    String appId        = "YOUR_APP_ID";


}
