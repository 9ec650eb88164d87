package com.tencent.qcloud.uikit.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers on, and posts Events to, the default EventBus.
 */
public class EventBusUtil {

    /**
     * Registering twice would throw, so an already registered subscriber is skipped.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
