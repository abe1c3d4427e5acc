package com.brilaria.timevalue.event;

public class BuySellEvent extends BaseEvent {

    /**
     * 买多或卖空 true ：卖空   false：买多
     * */
    private boolean isBuySell;

    public boolean isBuySell() {
        return isBuySell;
    }

    public void setBuySell(boolean buySell) {
        isBuySell = buySell;
    }
}
