/*
 * Shared string constants: one fixed address string, plus a file name and day, month and year keys
 * whose values are their own names.
 */
package com.brilaria.timevalue;

public interface QuoteConst {

    String QUOTE_SERVER_LOGIN_DUMMY_MACADDRESS = "0a0027000000";

    String QUOTE_SP_TRADING_DAY_FILENAME = "QUOTE_SP_TRADING_DAY_FILENAME";
    String QUOTE_SP_TRADING_DAY_KEY_DAY = "QUOTE_SP_TRADING_DAY_KEY_DAY";
    String QUOTE_SP_TRADING_DAY_KEY_MONTH = "QUOTE_SP_TRADING_DAY_KEY_MONTH";
    String QUOTE_SP_TRADING_DAY_KEY_YEAR = "QUOTE_SP_TRADING_DAY_KEY_YEAR";

}
