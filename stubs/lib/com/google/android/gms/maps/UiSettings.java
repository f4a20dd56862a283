// Stand-in for Google Maps' UiSettings. The stand-in map has no pan or zoom gestures of its own
// (marker clicks are not gestures), so the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
