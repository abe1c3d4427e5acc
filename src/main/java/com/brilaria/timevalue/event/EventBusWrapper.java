/*
 * Routes register, unregister and post to the one default EventBus and checks its state first, so
 * callers can use these from any lifecycle point without tracking whether they are registered.
 */
package com.brilaria.timevalue.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * EventBus.getDefault() 的包装：重复注册、无订阅方法的注册、未注册的注销和空事件都被忽略
 */
public class EventBusWrapper {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // Checked first because EventBus throws when the same object is registered twice.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // Thrown for a subscriber without any @Subscribe method.
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
