package com.brilaria.timevalue.fragment;

/**
 * 交易类 Fragment 的基类。startRefresh 可能在 Fragment 附着到 Activity 之前调用
 */
public abstract class TransactBaseFragment extends CommodityInfoBaseFragment {

    public abstract void startRefresh();

    public abstract void endRefresh();
}
