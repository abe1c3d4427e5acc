/*
 * Keeps the bars being drawn together with moving-average series of lengths 5, 10, 20, 30 and 60,
 * plus view state: bar width, a load-finished flag and the selected index, which starts at -1.
 * Bars must enter only through addKLineItemAtFirst or addKLineItemAtLast, which push one empty
 * slot onto every average series, so all six lists keep the same length and share indexes.
 * calculateMA then asks fetchMAValue to fill each slot that has enough bars from its index onward.
 */
package com.brilaria.timevalue.model.detailgraph;

import com.brilaria.timevalue.model.common.KLineInfoModel.KLineItem;

import java.util.LinkedList;

/**
 * K线绘制数据.
 */
public class KLineDrawingData {
    /**
     * 收数据 K 线数据.
     */
    public LinkedList<KLineItem> kLineOriginalData = new LinkedList<>();
    /**
     * 5 日均线数据.
     */
    public LinkedList<KLineCalculateData> ma5Data = new LinkedList<>();
    /**
     * 10 日均线数据.
     */
    public LinkedList<KLineCalculateData> ma10Data = new LinkedList<>();
    /**
     * 20 日均线数据.
     */
    public LinkedList<KLineCalculateData> ma20Data = new LinkedList<>();
    /**
     * 30 日均线数据.
     */
    public LinkedList<KLineCalculateData> ma30Data = new LinkedList<>();
    /**
     * 60 日均线数据.
     */
    public LinkedList<KLineCalculateData> ma60Data = new LinkedList<>();
    /**
     * 当前每个 K 线柱的宽度.
     */
    public int currentBarWidth = 0;
    /**
     * 数据是否已经加载完成.
     */
    public boolean isFetchDataEnd = false;
    /**
     * 当前选中 K 线在 K 线数据中索引.
     */
    public int selectedItemIndex = -1;

    /**
     * 计算数据,用来绘制均线用.
     */
    public static class KLineCalculateData {
        /**
         * 此项是否有数据.
         */
        public boolean hasData = false;
        /**
         * 当前项数据.
         */
        public float data = 0;
    }

    /**
     * 在原始数据中开头追加新的索引.
     * 
     * @param kLineItem
     */
    public void addKLineItemAtFirst(KLineItem kLineItem) {
        // Prepending shifts every existing index by one in all six lists alike, and each filled
        // average still covers the same bars, so its cached value stays valid.
        kLineOriginalData.addFirst(kLineItem);
        ma5Data.addFirst(new KLineCalculateData());
        ma10Data.addFirst(new KLineCalculateData());
        ma20Data.addFirst(new KLineCalculateData());
        ma30Data.addFirst(new KLineCalculateData());
        ma60Data.addFirst(new KLineCalculateData());
    }

    /**
     * 在原始数据中末尾追加新的索引.
     * 
     * @param kLineItem
     */
    public void addKLineItemAtLast(KLineItem kLineItem) {
        kLineOriginalData.add(kLineItem);
        ma5Data.add(new KLineCalculateData());
        ma10Data.add(new KLineCalculateData());
        ma20Data.add(new KLineCalculateData());
        ma30Data.add(new KLineCalculateData());
        ma60Data.add(new KLineCalculateData());
    }

    /**
     * 计算均线.
     */
    public void calculateMA() {
        // Runs i from 0 up to size minus 2 for each of the five lengths; slots already marked
        // hasData are skipped, so repeated calls fill only new ones.
        for (int i = 0; i < (kLineOriginalData.size() - 1); i++) {
            fetchMAValue(i, 5);
            fetchMAValue(i, 10);
            fetchMAValue(i, 20);
            fetchMAValue(i, 30);
            fetchMAValue(i, 60);
        }
    }

    /**
     * 获得对应均线的对应的某个索引的值.
     * 
     * @param begin 多少日均线的初始值
     * @param maLine 哪条日均线
     */
    private void fetchMAValue(int begin, int maLine) {
        // MA 数据
        LinkedList<KLineCalculateData> maData = null;
        if (maLine == 5) {
            maData = ma5Data;
        } else if (maLine == 10) {
            maData = ma10Data;
        } else if (maLine == 20) {
            maData = ma20Data;
        } else if (maLine == 30) {
            maData = ma30Data;
        } else if (maLine == 60) {
            maData = ma60Data;
        }

        // A slot gets a value only if at least maLine bars run from begin to the end and it is
        // still empty. Example: with 7 bars and maLine 5, begins 0, 1 and 2 qualify, and begin 0
        // averages the closes at indexes 0 to 4.
        if (((kLineOriginalData.size() - begin) >= maLine) && (!maData.get(begin).hasData)) {
            float totalP = 0;
            for (int j = begin + maLine - 1; j >= begin; j--) {
                totalP += kLineOriginalData.get(j).closePrice;
            }
            maData.get(begin).hasData = true;
            maData.get(begin).data = totalP / maLine;
        }
    }
}
