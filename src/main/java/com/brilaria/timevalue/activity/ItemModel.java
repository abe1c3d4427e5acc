/*
 * Pairs a view type with its payload; TradeAdapter reads type to pick a layout and a span width.
 */
package com.brilaria.timevalue.activity;

/**
 * 列表项数据，type 区分条目类型
 */
public class ItemModel {

    public int type;
    public Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
