/*
 * Carries two public boolean flags, deliveryNotification and fromNoti, both set by the constructor
 * in that order and read back through matching getters.
 */
package com.zalnetor.evntModel;

public final class NotificationEvent {
    public boolean deliveryNotification;
    public boolean fromNoti;

    public NotificationEvent(boolean deliveryNotification, boolean fromNoti) {
        this.deliveryNotification = deliveryNotification;
        this.fromNoti = fromNoti;
    }

    public final boolean isDeliveryNotification() {
        return this.deliveryNotification;
    }

    public final boolean isFromNoti() {
        return fromNoti;
    }
}
