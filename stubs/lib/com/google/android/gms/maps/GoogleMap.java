// Stand-in for Google Maps' GoogleMap: keeps the markers and the camera of its MapView. Each
// marker is a small view inside the MapView (its title on a red label); clicking that view calls
// the marker click listener with the Marker.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final Map<View, Marker> markers = new LinkedHashMap<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        float density = mapView.getResources().getDisplayMetrics().density;
        GradientDrawable label = new GradientDrawable();
        label.setColor(Color.RED);
        label.setCornerRadius(6 * density);
        TextView view = new TextView(mapView.getContext());
        view.setBackground(label);
        view.setTextColor(Color.WHITE);
        view.setMinWidth((int) (12 * density));
        view.setMinHeight((int) (12 * density));
        int padding = (int) (4 * density);
        view.setPadding(padding, padding, padding, padding);

        Marker marker = new Marker(options, view);
        view.setOnClickListener(v -> {
            if (markerClickListener != null) {
                // The listener's result is ignored here; in Google Maps, returning false lets the
                // default behaviour follow, which moves the camera to the marker and opens its
                // info window.
                markerClickListener.onMarkerClick(marker);
            }
        });
        markers.put(view, marker);
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        mapView.requestLayout();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers.values())) {
            marker.remove();
        }
    }
}
