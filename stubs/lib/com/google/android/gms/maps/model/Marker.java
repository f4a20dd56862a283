// Stand-in for Google Maps' Marker: a marker on the stand-in map, shown as a small view inside
// the MapView; moving it lays the map out again, removing it takes its view off the map.
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.TextView;

public final class Marker {
    private final TextView view;
    private LatLng position;
    private Object tag;

    // Made by GoogleMap.addMarker with the view that shows the marker.
    public Marker(MarkerOptions options, TextView view) {
        this.view = view;
        this.position = options.getPosition();
        // Title always shown; Google Maps shows it only in an info window.
        view.setText(options.getTitle());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.requestLayout();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
