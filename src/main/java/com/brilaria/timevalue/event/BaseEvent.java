/*
 * Base class of the app's events. Each construction logs the concrete subclass name at debug
 * level.
 */
package com.brilaria.timevalue.event;

import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class BaseEvent implements Serializable {

    public BaseEvent() {
        Logger.d("event sending..."+getClass().getCanonicalName());
    }
}
