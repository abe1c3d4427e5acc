/*
 * Event announcing that the long-lived connection became active or dropped. The status stays null
 * until set, so receivers must handle that third case.
 */
package com.brilaria.timevalue.event;

public class LongConnectionStatusChangeEvent extends BaseEvent {

    public enum LongConnectionStatus {
        LongConnectionStatus_Activated,
        LongConnectionStatus_Disconnected
    }

    private LongConnectionStatus connectionStatus;

    public LongConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(LongConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
