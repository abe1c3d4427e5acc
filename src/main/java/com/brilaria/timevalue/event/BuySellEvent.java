/*
 * Event flagging that a trade or a cancellation happened; the flag stays false until it is set.
 */
package com.brilaria.timevalue.event;

public class BuySellEvent extends BaseEvent {

    /**
     * 是否有成交或撤单 true：持仓、委托列表重新查询
     * */
    private boolean isBuySell;

    public boolean isBuySell() {
        return isBuySell;
    }

    public void setBuySell(boolean buySell) {
        isBuySell = buySell;
    }
}
