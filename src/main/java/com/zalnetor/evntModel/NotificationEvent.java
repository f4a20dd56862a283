package com.zalnetor.evntModel;

public final class NotificationEvent {
    public boolean message;
    public boolean fromNoti;

    public NotificationEvent(boolean message, boolean fromNoti) {
        this.message = message;
        this.fromNoti = fromNoti;
    }

    public final boolean getMessage() {
        return this.message;
    }

    public final boolean isFromNoti() {
        return fromNoti;
    }
}
