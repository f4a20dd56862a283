/*
 * Carries one boolean flag, keyboardShown, set by the constructor; the field is public and can
 * also be read through isKeyboardshow.
 */
package com.zalnetor.evntModel;

public final class KeyboardMonitorEvent {
    public boolean keyboardShown;

    public KeyboardMonitorEvent(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public final boolean isKeyboardshow() {
        return keyboardShown;
    }
}
