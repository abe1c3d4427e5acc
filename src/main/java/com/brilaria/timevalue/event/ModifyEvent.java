/*
 * Event carrying a single modified flag, false by default.
 */
package com.brilaria.timevalue.event;

public class ModifyEvent extends BaseEvent {

    private boolean isModify;

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public boolean isModify() {
        return isModify;
    }

}
