/*
 * Holds one instrument's candlestick series: a code plus a list of KLineItem bars, each with open,
 * close, high and low prices as floats, a volume and date-time parts. calculateDate fills the
 * date-time parts by turning an integer offset into calendar fields, counting either days or
 * minutes from a fixed base date string. The list starts empty and non-null, but setkLineData
 * replaces it outright with whatever it is given.
 */
package com.brilaria.timevalue.model.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * K 线数据模型
 */
public class KLineInfoModel {
    /**
     * 商品 id
     */
    private String instrumentCode;
    /**
     * 具体数据
     */
    private List<KLineItem> kLineData = new ArrayList<KLineItem>();

    /**
     * 具体数据
     */
    public static class KLineItem {
        /** 开盘价 **/
        public float openPrice;
        /** 收盘价 **/
        public float closePrice;
        /** 最高价 **/
        public float highPrice;
        /** 最低价 **/
        public float lowPrice;
        /** 交易量 **/
        public int volumn;
        /**
         * Calendar parts written by calculateDate; month is 1-based, and hour and minute are set
         * only in the minute unit.
         */
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;

        public static enum TimeUnit {
            TimeUnit_Minute, TimeUnit_Day
        };

        /**
         * K 线每个值的时间不一样
         * 
         * @param time
         */
        public boolean calculateDate(int time, TimeUnit tu) {
            // Starts true and turns false on a parse failure or when tu is neither enum value,
            // null included; on false the date fields keep their old values, because parsing comes
            // before any assignment.
            boolean result = true;

            if (tu == TimeUnit.TimeUnit_Day) {// time 为 1900-01-01 日的偏移
                String baseDate = "1900-01-01";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                try {
                    Date date = sdf.parse(baseDate);
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(date);
                    // Adds time as a count of days; Calendar rolls over months and years, so a
                    // large offset lands in a later year.
                    cl.add(Calendar.DATE, time);
                    year = cl.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so January reads 0 and is stored as 1.
                    month = cl.get(Calendar.MONTH) + 1;
                    day = cl.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    result = false;
                    e.printStackTrace();
                }
            } else if (tu == TimeUnit.TimeUnit_Minute) {
                String baseDate = "1900-01-01 00:00:00";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(baseDate);
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(date);
                    cl.add(Calendar.MINUTE, time);
                    year = cl.get(Calendar.YEAR);
                    month = cl.get(Calendar.MONTH) + 1;
                    day = cl.get(Calendar.DAY_OF_MONTH);
                    hour = cl.get(Calendar.HOUR_OF_DAY);
                    minute = cl.get(Calendar.MINUTE);
                } catch (ParseException e) {
                    result = false;
                    e.printStackTrace();
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    public String getInstrumentCode() {
        return instrumentCode;
    }

    public void setInstrumentCode(String instrumentCode) {
        this.instrumentCode = instrumentCode;
    }

    public List<KLineItem> getkLineData() {
        return kLineData;
    }

    public void setkLineData(List<KLineItem> kLineData) {
        this.kLineData = kLineData;
    }
}
